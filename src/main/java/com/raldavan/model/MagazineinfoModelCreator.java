/*
 * Serves MagazineinfoModel.CREATOR, turning a Parcel into a new object through its Parcel
 * constructor and giving null-filled arrays of the asked size.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class MagazineinfoModelCreator implements Parcelable.Creator<MagazineinfoModel> {

    public MagazineinfoModelCreator() {
    }

    public MagazineinfoModel[] newArray(int size) {
        return new MagazineinfoModel[size];
    }

    public MagazineinfoModel createFromParcel(Parcel parcel) {
        return new MagazineinfoModel(parcel);
    }
}
