/*
 * Reads three flags from a server JSON object and carries them between Android components as a
 * Parcelable. The JSON constructor and the Parcel constructor fill the same three fields.
 * writeToParcel writes one byte per flag, 1 for true, in the same order the Parcel constructor
 * reads them back.
 */
package com.zennetra.sdk.internal.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The server's anti-addiction answer for a user: whether the user's real name is checked, whether
 * the ID says a minor, and whether the user may play now. A missing object means none of these.
 */
public class AntiAddictionInfo implements Parcelable {

    private boolean mRealAuthed;
    private boolean mMinor;
    private boolean mPlayable;

    /**
     * A null object returns early with every flag false. A missing key also leaves its flag false,
     * so an absent answer reads as not real-named, not a minor and not playable.
     */
    public AntiAddictionInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        mRealAuthed = obj.optBoolean("realAuthed");
        mMinor = obj.optBoolean("minor");
        mPlayable = obj.optBoolean("playable");
    }

    public boolean isRealAuthed() {
        return mRealAuthed;
    }

    public boolean isMinor() {
        return mMinor;
    }

    public boolean isPlayable() {
        return mPlayable;
    }

    /**
     * The read order must match writeToParcel exactly; reordering only one side would silently
     * swap flags between instances.
     */
    protected AntiAddictionInfo(Parcel in) {
        mRealAuthed = in.readByte() != 0;
        mMinor = in.readByte() != 0;
        mPlayable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mRealAuthed ? 1 : 0));
        dest.writeByte((byte) (mMinor ? 1 : 0));
        dest.writeByte((byte) (mPlayable ? 1 : 0));
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AntiAddictionInfo> CREATOR = new Creator<AntiAddictionInfo>() {
        @Override
        public AntiAddictionInfo createFromParcel(Parcel in) {
            return new AntiAddictionInfo(in);
        }

        @Override
        public AntiAddictionInfo[] newArray(int size) {
            return new AntiAddictionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AntiAddictionInfo{" +
                "mRealAuthed=" + mRealAuthed +
                ", mMinor=" + mMinor +
                ", mPlayable=" + mPlayable +
                '}';
    }
}
