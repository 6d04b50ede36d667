/*
 * Supplies PayChannelItemModel.CREATOR: createFromParcel hands the parcel to the Parcel
 * constructor, and newArray gives an array of the requested size with null slots.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class PayChannelItemModelCreator implements Parcelable.Creator<PayChannelItemModel> {

    public PayChannelItemModelCreator() {
    }

    public PayChannelItemModel[] newArray(int size) {
        return new PayChannelItemModel[size];
    }

    public PayChannelItemModel createFromParcel(Parcel parcel) {
        return new PayChannelItemModel(parcel);
    }
}
