/*
 * Builds ConfirmModel instances and arrays from a Parcel; it is reached through
 * ConfirmModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfirmModelCreator implements Parcelable.Creator<ConfirmModel> {
        @Override
        public ConfirmModel[] newArray(int size) {
            return new ConfirmModel[size];
        }

        @Override
        public ConfirmModel createFromParcel(Parcel source) {
            return new ConfirmModel(source);
        }
    }
