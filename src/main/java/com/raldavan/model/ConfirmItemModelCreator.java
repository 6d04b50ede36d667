/*
 * Builds ConfirmItemModel instances and arrays from a Parcel; it is reached through
 * ConfirmItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfirmItemModelCreator implements Parcelable.Creator<ConfirmItemModel>{
    @Override
    public ConfirmItemModel[] newArray(int size) {
        return new ConfirmItemModel[size];
    }

    @Override
    public ConfirmItemModel createFromParcel(Parcel source) {
        return new ConfirmItemModel(source);
    }
}
