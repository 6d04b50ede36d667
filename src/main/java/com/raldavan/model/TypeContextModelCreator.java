/*
 * Supplies TypeContextModel.CREATOR, passing each parcel to the Parcel constructor and allocating
 * arrays whose slots start as null.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class TypeContextModelCreator implements Parcelable.Creator<TypeContextModel> {

    public TypeContextModelCreator() {
    }

    public TypeContextModel[] newArray(int size) {
        return new TypeContextModel[size];
    }

    public TypeContextModel createFromParcel(Parcel parcel) {
        return new TypeContextModel(parcel);
    }
}
