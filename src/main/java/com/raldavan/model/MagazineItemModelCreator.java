/*
 * Backs MagazineItemModel.CREATOR: createFromParcel delegates to the Parcel constructor, and
 * newArray returns an array of the requested size whose every slot is null.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class MagazineItemModelCreator implements Parcelable.Creator<MagazineItemModel> {

    public MagazineItemModelCreator() {
    }

    public MagazineItemModel[] newArray(int size) {
        return new MagazineItemModel[size];
    }

    public MagazineItemModel createFromParcel(Parcel parcel) {
        return new MagazineItemModel(parcel);
    }
}
