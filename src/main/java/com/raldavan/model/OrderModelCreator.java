/*
 * Implements OrderModel.CREATOR by calling the Parcel constructor and allocating arrays of null
 * slots.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class OrderModelCreator implements Parcelable.Creator<OrderModel> {

    public OrderModelCreator() {
    }

    public OrderModel[] newArray(int size) {
        return new OrderModel[size];
    }

    public OrderModel createFromParcel(Parcel parcel) {
        return new OrderModel(parcel);
    }
}
