/*
 * Builds ClassContextItemModel instances and arrays from a Parcel; it is reached through
 * ClassContextItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassContextItemModelCreator implements Parcelable.Creator<ClassContextItemModel> {
    @Override
    public ClassContextItemModel createFromParcel(Parcel source) {
        return new ClassContextItemModel(source);
    }

    @Override
    public ClassContextItemModel[] newArray(int size) {
        return new ClassContextItemModel[size];
    }
}
