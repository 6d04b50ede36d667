/*
 * Implements the Creator behind MessageModel.CREATOR by passing each parcel to the Parcel
 * constructor and allocating null-filled arrays.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class MessageModelCreator implements Parcelable.Creator<MessageModel> {

    public MessageModelCreator() {
    }

    public MessageModel[] newArray(int size) {
        return new MessageModel[size];
    }

    public MessageModel createFromParcel(Parcel parcel) {
        return new MessageModel(parcel);
    }
}
