/*
 * Describes one payment channel by id, name and money type, parcelled as int, string, string.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预支付服务
 */
public class PayChannelItemModel implements Parcelable {

    //交易货币国家
    public String moneytype;
    //交易渠道标识符
    public int itemid;
    //交易渠道名称
    public String name;

    public PayChannelItemModel(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes itemid first although moneytype is declared first; the Parcel constructor reads
        // in this written order, not in declaration order.
        parcel.writeInt(itemid);
        parcel.writeString(name);
        parcel.writeString(moneytype);
    }

    public static final Creator<PayChannelItemModel> CREATOR = new PayChannelItemModelCreator();

    public PayChannelItemModel(Parcel in) {
        itemid = in.readInt();
        name = in.readString();
        moneytype = in.readString();
    }

    @Override
    public String toString() {
        // Prints the class name, itemid and name; moneytype does not appear in the text.
        return PayChannelItemModel.class.getName() +
                ",itemid=" + itemid +
                ",name=" + name;

    }
}
