/*
 * Builds IssuedataModel instances and arrays from a Parcel; it is reached through
 * IssuedataModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class IssuedataModelCreator implements Parcelable.Creator<IssuedataModel> {
    @Override
    public IssuedataModel[] newArray(int size) {
        return new IssuedataModel[size];
    }

    @Override
    public IssuedataModel createFromParcel(Parcel source) {
        return new IssuedataModel(source);
    }
}
