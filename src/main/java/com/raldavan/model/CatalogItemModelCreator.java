/*
 * Builds CatalogItemModel instances and arrays from a Parcel; it is reached through
 * CatalogItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CatalogItemModelCreator implements Parcelable.Creator<CatalogItemModel> {
    @Override
    public CatalogItemModel[] newArray(int size) {
        return new CatalogItemModel[size];
    }

    @Override
    public CatalogItemModel createFromParcel(Parcel source) {
        return new CatalogItemModel(source);
    }
}
