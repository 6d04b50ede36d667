/*
 * Holds a confirmed order's money amount, order number and finish value. Only money and orderno
 * travel through the Parcel, and they are written and read in that order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单的model
 */
public class ConfirmItemModel implements Parcelable{

    public static final Creator<ConfirmItemModel> CREATOR = new ConfirmItemModelCreator();

    public int money;
    public String orderno;
    public int finish;
    public ConfirmItemModel() {
    }

    public ConfirmItemModel(Parcel source) {
        money = source.readInt();
        orderno = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(money);
        dest.writeString(orderno);
    }

    @Override
    public String toString() {
        return ConfirmItemModel.class.getName() + ",money=" + money + ",orderno=" + orderno;
    }
}
