/*
 * Carries a magazine's id, name, category code and category name through a Parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 杂志信息
 *
 */
public class MagazineinfoModel implements Parcelable {


    public int magazineid;
    public String magazinename;
    public int category;
    public String categoryname;

    public MagazineinfoModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(magazineid);
        parcel.writeString(magazinename);
        parcel.writeInt(category);
        parcel.writeString(categoryname);

    }


    public static final Creator<MagazineinfoModel> CREATOR = new MagazineinfoModelCreator();





    public MagazineinfoModel(Parcel in) {
        magazineid = in.readInt();
        magazinename = in.readString();
        category = in.readInt();
        categoryname = in.readString();
    }

}
