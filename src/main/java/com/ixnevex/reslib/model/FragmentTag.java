/*
 * Gives each fragment instance a distinct id that survives a Parcel round trip, so results
 * addressed to it still match after a restore.
 */
package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/** A fragment instance's unique tag: results meant for that fragment carry its TagID. */
public class FragmentTag implements Parcelable {

    private static final AtomicInteger NEXT = new AtomicInteger();

    public String TagID;

    public FragmentTag() {
        // The third tag made in a process at time 1000 ms is "FG3_1000". The time part keeps ids
        // apart once a new process restarts the counter.
        TagID = "FG" + NEXT.incrementAndGet() + "_" + System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagID);
    }

    public static final Creator<FragmentTag> CREATOR = new Creator<FragmentTag>() {
        @Override
        public FragmentTag createFromParcel(Parcel source) {
            FragmentTag tag = new FragmentTag();
            // Overwrites the freshly made id, which still uses up one counter value.
            tag.TagID = source.readString();
            return tag;
        }

        @Override
        public FragmentTag[] newArray(int size) {
            return new FragmentTag[size];
        }
    };
}
