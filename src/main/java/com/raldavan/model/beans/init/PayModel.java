/*
 * Parcelable placeholder with no fields. Writing and reading are both empty, so CREATOR returns a
 * new empty instance after any round trip.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付信息（客户端不读取其内容）
 */
public class PayModel implements Parcelable {

    public PayModel() {
    }

    protected PayModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        public PayModel createFromParcel(Parcel source) {
            return new PayModel(source);
        }

        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };
}
