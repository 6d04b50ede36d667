/*
 * Serves SettingModel.CREATOR, turning a parcel into a new object through the Parcel constructor
 * and allocating null slots.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class SettingModelCreator implements Parcelable.Creator<SettingModel> {

    public SettingModelCreator() {
    }

    public SettingModel[] newArray(int size) {
        return new SettingModel[size];
    }

    public SettingModel createFromParcel(Parcel parcel) {
        return new SettingModel(parcel);
    }
}
