/*
 * Rebuilds LogModel objects for its CREATOR field by calling the protected Parcel constructor,
 * which is reachable because both classes share one package.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class LogModelCreator implements Parcelable.Creator<LogModel> {

    public LogModelCreator() {
    }

    public LogModel createFromParcel(Parcel parcel) {
        return new LogModel(parcel);
    }

    public LogModel[] newArray(int size) {
        return new LogModel[size];
    }
}
