/*
 * Backs TotalnumberModel.CREATOR: createFromParcel calls the Parcel constructor, and newArray
 * returns an array of the given size with every entry null.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class TotalnumberModelCreator implements Parcelable.Creator<TotalnumberModel> {

    public TotalnumberModelCreator() {
    }

    public TotalnumberModel[] newArray(int size) {
        return new TotalnumberModel[size];
    }

    public TotalnumberModel createFromParcel(Parcel parcel) {
        return new TotalnumberModel(parcel);
    }
}
