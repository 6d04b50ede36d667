/*
 * Parcelable with no fields: nothing is written or read, so CREATOR always produces a fresh empty
 * instance, whatever the parcel held for it.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日期信息（客户端不读取其内容）
 */
public class DateModel implements Parcelable {

    public DateModel() {
    }

    protected DateModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DateModel> CREATOR = new Creator<DateModel>() {
        public DateModel createFromParcel(Parcel source) {
            return new DateModel(source);
        }

        public DateModel[] newArray(int size) {
            return new DateModel[size];
        }
    };
}
