/*
 * Builds DownloadItemModel instances and arrays from a Parcel; it is reached through
 * DownloadItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadItemModelCreator implements Parcelable.Creator<DownloadItemModel> {
    @Override
    public DownloadItemModel[] newArray(int size) {
        return new DownloadItemModel[size];
    }

    @Override
    public DownloadItemModel createFromParcel(Parcel source) {
        return new DownloadItemModel(source);
    }
}
