/*
 * Backs PostFeedbackModel.CREATOR, delegating each parcel to the Parcel constructor and allocating
 * arrays of null entries.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class PostFeedbackModelCreator implements Parcelable.Creator<PostFeedbackModel> {

    public PostFeedbackModelCreator() {
    }

    public PostFeedbackModel[] newArray(int size) {
        return new PostFeedbackModel[size];
    }

    public PostFeedbackModel createFromParcel(Parcel parcel) {
        return new PostFeedbackModel(parcel);
    }
}
