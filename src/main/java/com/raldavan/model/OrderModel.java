/*
 * Bundles an order check result, a status code, a message text and a nested ConfirmItemModel, and
 * parcels all three together.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *检查杂志购买并生成订单信息
 *
 */
public class OrderModel implements Parcelable {


    public int status;                 //状态
    public String message;               //报错信息
    // OrderItemModel is not Parcelable; ConfirmItemModel carries the same order fields.
    public ConfirmItemModel data;


    public OrderModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(message);
        // Passes the caller's flags on to the nested object, which writes its own fields inside
        // this same parcel.
        parcel.writeParcelable(data, i);

    }


    public static final Creator<OrderModel> CREATOR = new OrderModelCreator();





    public OrderModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // Uses ConfirmItemModel's class loader so the nested object's class can be found while
        // unparcelling.
        data = in.readParcelable(ConfirmItemModel.class.getClassLoader());

    }

    @Override
    public String toString() {
        return OrderModel.class.getName() +
                ",status=" + status  +
                ",message=" + message ;

    }
}
