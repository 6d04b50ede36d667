/*
 * Builds InitModel instances and arrays from a Parcel; it is reached through InitModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InitModelCreator implements Parcelable.Creator<InitModel> {
    @Override
    public InitModel[] newArray(int size) {
        return new InitModel[size];
    }

    @Override
    public InitModel createFromParcel(Parcel source) {
        return new InitModel(source);
    }
}
