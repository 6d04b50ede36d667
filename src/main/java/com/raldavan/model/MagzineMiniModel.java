/*
 * Holds the magazines int array behind a getter and setter and parcels it as one int array, which
 * is read back into a new array.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MagzineMiniModel implements Parcelable {


    public MagzineMiniModel(){}

    //和magazineid:[1","3","4","5]里输出对应。
    private int[] magazines;

    public int[] getMagazines () {
        return magazines;
    }

    public void setMagazines (int[] magazines) {
        this.magazines = magazines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null array is written as a null marker and createIntArray then returns null, so
        // callers of getMagazines must allow null.
        parcel.writeIntArray(magazines);
    }


    public static final Creator<MagzineMiniModel> CREATOR = new MagzineMiniModelCreator();

    protected MagzineMiniModel(Parcel in) {
        magazines = in.createIntArray();
    }
}
