/*
 * Parcelable placeholder with no fields. The Parcel constructor reads nothing and writeToParcel
 * writes nothing, so a parcel round trip through CREATOR yields a new empty instance.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告信息（客户端不读取其内容）
 */
public class AdvModel implements Parcelable {

    public AdvModel() {
    }

    protected AdvModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AdvModel> CREATOR = new Creator<AdvModel>() {
        public AdvModel createFromParcel(Parcel source) {
            return new AdvModel(source);
        }

        public AdvModel[] newArray(int size) {
            return new AdvModel[size];
        }
    };
}
