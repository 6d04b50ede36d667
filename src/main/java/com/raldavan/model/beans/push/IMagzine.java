/*
 * Holds an array of magazine ids and moves it across Android Parcels as a single int array. The
 * Parcel constructor reads back exactly the one array that writeToParcel writes.
 */
package com.raldavan.model.beans.push;

import android.os.Parcel;
import android.os.Parcelable;

public class IMagzine implements Parcelable {
    private int[] magazineid;

    public IMagzine() {
    }

    protected IMagzine(Parcel in) {
        // A null array written by writeToParcel is returned as null, so callers of getMagazineid
        // must allow for that.
        this.magazineid = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public int[] getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(int[] magazineid) {
        this.magazineid = magazineid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.magazineid);
    }

    public static final Creator<IMagzine> CREATOR = new Creator<IMagzine>() {
        public IMagzine createFromParcel(Parcel source) {
            return new IMagzine(source);
        }

        public IMagzine[] newArray(int size) {
            return new IMagzine[size];
        }
    };
}
