// Stand-in for Google Play services' Task: completes at once with its result, and calls each
// listener straight away on the caller's thread when it applies.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
	private final T result;

	private Task(T result) {
		this.result = result;
	}

	/** A task that has succeeded with the given result (which may be null). */
	public static <T> Task<T> forResult(T result) {
		return new Task<T>(result);
	}

	public boolean isSuccessful() {
		return true;
	}

	public T getResult() {
		return result;
	}

	/** Always null: no task fails here. */
	public Exception getException() {
		return null;
	}

	/** Calls the listener at once; the activity is not used because the task is already complete. */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		listener.onSuccess(result);
		return this;
	}

	/** The listener is kept out: no task fails here. */
	public Task<T> addOnFailureListener(OnFailureListener listener) {
		return this;
	}
}
