/*
 * Backs OrderMagzineModel.CREATOR, reaching the protected Parcel constructor from the same package
 * and returning arrays of null entries.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class OrderMagzineModelCreator implements Parcelable.Creator<OrderMagzineModel> {

    public OrderMagzineModelCreator() {
    }

    public OrderMagzineModel createFromParcel(Parcel parcel) {
        return new OrderMagzineModel(parcel);
    }

    public OrderMagzineModel[] newArray(int size) {
        return new OrderMagzineModel[size];
    }
}
