/*
 * Parcelable with no fields whose writeToParcel and Parcel constructor are both empty, so each
 * parcel round trip yields a new empty instance through CREATOR.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动信息（客户端不读取其内容）
 */
public class DoingsModel implements Parcelable {

    public DoingsModel() {
    }

    protected DoingsModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DoingsModel> CREATOR = new Creator<DoingsModel>() {
        public DoingsModel createFromParcel(Parcel source) {
            return new DoingsModel(source);
        }

        public DoingsModel[] newArray(int size) {
            return new DoingsModel[size];
        }
    };
}
