// Stand-in for Google Play services' Task: completes at once with its result, and calls each
// listener straight away on the caller's thread when it applies.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	/** A task that has succeeded with the given result (which may be null). */
	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result, null);
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	/** The result of a successful task; a failed task throws, carrying its exception as the cause. */
	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException("Task failed", exception);
		}
		return result;
	}

	/** The exception of a failed task, or null if it succeeded. */
	public Exception getException() {
		return exception;
	}

	/** Calls the listener at once; the activity is not used because the task is already complete. */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}
}
