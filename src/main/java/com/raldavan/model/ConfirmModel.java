/*
 * Wraps an order confirmation as a status code, a message and a nested ConfirmItemModel. The
 * nested data goes through writeParcelable, which stores its class name first. On reading, the
 * class is resolved through the given class loader and then rebuilt by its CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认订单的model
 */
public class ConfirmModel implements Parcelable{

    public static final Creator<ConfirmModel> CREATOR = new ConfirmModelCreator();
    public int status;
    public String message;
    public ConfirmItemModel data;

    public ConfirmModel() {

    }


    /*
    注意读取的顺序
     */
    public ConfirmModel(Parcel source) {
        status = source.readInt();
        message = source.readString();
        data = source.readParcelable(OrderItemModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        // writeParcelable accepts a null data, and that value reads back as null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public String toString() {
        return ConfirmModel.class.getName() + ",status=" + status + ",message=" + message;
    }
}
