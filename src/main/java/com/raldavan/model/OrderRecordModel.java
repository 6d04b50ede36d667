/*
 * Holds one order record, including several integer fee amounts, a quantity and an array of
 * magazine ids, and carries it through a Parcel. The constructor reads the fourteen fields in
 * exactly the order writeToParcel writes them.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderRecordModel implements Parcelable {
    public String orderno;
    public String packagename;
    public int ordertype;
    /**
     * Kept as the received string; it is not parsed here.
     */
    public String submitdate;
    public int orderstatus;
    public int fee_usd;
    public int fee_cny;
    public int fee_md;
    public int quantity;
    public int buypackageid;
    public int money;
    public int paychannel;
    /**
     * May be null. writeIntArray and createIntArray carry a null array through as null.
     */
    public int[] magazineid;
    public int fee;

    public OrderRecordModel() {
    }

    protected OrderRecordModel(Parcel in) {
        orderno = in.readString();
        packagename = in.readString();
        ordertype = in.readInt();
        submitdate = in.readString();
        orderstatus = in.readInt();
        fee_usd = in.readInt();
        fee_cny = in.readInt();
        fee_md = in.readInt();
        quantity = in.readInt();
        buypackageid = in.readInt();
        money = in.readInt();
        paychannel = in.readInt();
        // Allocates a new array sized from the length that writeIntArray stored, so the rebuilt
        // object does not share the sender's array.
        magazineid = in.createIntArray();
        fee = in.readInt();
    }

    public static final Creator<OrderRecordModel> CREATOR = new Creator<OrderRecordModel>() {
        @Override
        public OrderRecordModel createFromParcel(Parcel in) {
            return new OrderRecordModel(in);
        }

        @Override
        public OrderRecordModel[] newArray(int size) {
            return new OrderRecordModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderno);
        dest.writeString(packagename);
        dest.writeInt(ordertype);
        dest.writeString(submitdate);
        dest.writeInt(orderstatus);
        dest.writeInt(fee_usd);
        dest.writeInt(fee_cny);
        dest.writeInt(fee_md);
        dest.writeInt(quantity);
        dest.writeInt(buypackageid);
        dest.writeInt(money);
        dest.writeInt(paychannel);
        // The array sits between paychannel and fee. Moving it on only one side would shift fee
        // onto the wrong slot.
        dest.writeIntArray(magazineid);
        dest.writeInt(fee);
    }
}
