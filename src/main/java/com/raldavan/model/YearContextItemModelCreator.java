/*
 * Backs YearContextItemModel.CREATOR: createFromParcel delegates to the Parcel constructor, and
 * newArray allocates an array of the requested size with null slots.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class YearContextItemModelCreator implements Parcelable.Creator<YearContextItemModel> {

    public YearContextItemModelCreator() {
    }

    public YearContextItemModel[] newArray(int size) {
        return new YearContextItemModel[size];
    }

    public YearContextItemModel createFromParcel(Parcel parcel) {
        return new YearContextItemModel(parcel);
    }
}
