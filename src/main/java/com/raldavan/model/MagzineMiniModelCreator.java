/*
 * Supplies MagzineMiniModel.CREATOR; createFromParcel calls the protected Parcel constructor from
 * within the same package, and newArray allocates null slots.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class MagzineMiniModelCreator implements Parcelable.Creator<MagzineMiniModel> {

    public MagzineMiniModelCreator() {
    }

    public MagzineMiniModel createFromParcel(Parcel parcel) {
        return new MagzineMiniModel(parcel);
    }

    public MagzineMiniModel[] newArray(int size) {
        return new MagzineMiniModel[size];
    }
}
