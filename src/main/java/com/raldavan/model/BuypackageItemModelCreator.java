/*
 * Builds BuypackageItemModel instances and arrays when Android unparcels them; it is reached
 * through BuypackageItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BuypackageItemModelCreator implements Parcelable.Creator<BuypackageItemModel> {
    @Override
    public BuypackageItemModel[] newArray(int size) {
        return new BuypackageItemModel[size];
    }

    @Override
    public BuypackageItemModel createFromParcel(Parcel source) {
        return new BuypackageItemModel(source);
    }
}
