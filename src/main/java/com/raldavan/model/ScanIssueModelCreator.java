/*
 * Implements ScanIssueModel.CREATOR by calling the protected Parcel constructor and returning
 * null-filled arrays.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class ScanIssueModelCreator implements Parcelable.Creator<ScanIssueModel> {

    public ScanIssueModelCreator() {
    }

    public ScanIssueModel createFromParcel(Parcel parcel) {
        return new ScanIssueModel(parcel);
    }

    public ScanIssueModel[] newArray(int size) {
        return new ScanIssueModel[size];
    }
}
