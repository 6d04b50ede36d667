/*
 * Builds IssueinfoModel instances and arrays from a Parcel; it is reached through
 * IssueinfoModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class IssueinfoModelCreator implements Parcelable.Creator<IssueinfoModel> {
    @Override
    public IssueinfoModel[] newArray(int size) {
        return new IssueinfoModel[size];
    }

    @Override
    public IssueinfoModel createFromParcel(Parcel source) {
        return new IssueinfoModel(source);
    }
}
