// Stand-in for Google Play Games' TurnBasedMatch: a match id, its status, our turn status and the
// turn data. Parcelable, so it can travel in a Bundle (such as the activation hint).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * In this stub, a class built with a public constructor and parcelled in writeToParcel order; in
 * Google Play Games, TurnBasedMatch is an interface that apps do not construct.
 */
public class TurnBasedMatch implements Parcelable {
	public static final int MATCH_STATUS_AUTO_MATCHING = 0;
	public static final int MATCH_STATUS_ACTIVE = 1;
	public static final int MATCH_STATUS_COMPLETE = 2;
	public static final int MATCH_STATUS_EXPIRED = 3;
	public static final int MATCH_STATUS_CANCELED = 4;

	public static final int MATCH_TURN_STATUS_INVITED = 0;
	public static final int MATCH_TURN_STATUS_MY_TURN = 1;
	public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
	public static final int MATCH_TURN_STATUS_COMPLETE = 3;

	private final String matchId;
	private final int status;
	private final int turnStatus;
	private final byte[] data;

	public TurnBasedMatch(String matchId, int status, int turnStatus, byte[] data) {
		this.matchId = matchId;
		this.status = status;
		this.turnStatus = turnStatus;
		this.data = data;
	}

	public String getMatchId() {
		return matchId;
	}

	public int getStatus() {
		return status;
	}

	public int getTurnStatus() {
		return turnStatus;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(matchId);
		out.writeInt(status);
		out.writeInt(turnStatus);
		out.writeByteArray(data);
	}

	public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
		@Override
		public TurnBasedMatch createFromParcel(Parcel in) {
			return new TurnBasedMatch(in.readString(), in.readInt(), in.readInt(), in.createByteArray());
		}

		@Override
		public TurnBasedMatch[] newArray(int size) {
			return new TurnBasedMatch[size];
		}
	};
}
