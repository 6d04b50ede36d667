/*
 * Wraps a single int magazineid so it can travel in a Parcel: writeToParcel writes that one int,
 * the Parcel constructor reads it back, and toString prints the class name with the id.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据模块
 */
public class MagazineItemModel implements Parcelable {


    public int magazineid;

    public MagazineItemModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(magazineid);
    }


    public static final Creator<MagazineItemModel> CREATOR = new MagazineItemModelCreator();





    public MagazineItemModel(Parcel in) {
        magazineid = in.readInt();
    }

    @Override
    public String toString() {
        return MagazineItemModel.class.getName() +
                ",magazineid=" + magazineid;

    }
}
