/*
 * Holds one purchasable package (its id, name, info, sign, three fee values, order type, duration,
 * quantity, paper price and fee) and carries it between components as a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. compareTo orders
 * packages by the text form of packageid.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购买包对应的数据模型
 */
public class BuypackageItemModel implements Parcelable, Comparable {

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BuypackageItemModel> CREATOR = new BuypackageItemModelCreator();
    public int packageid;
    public String name;
    public String packageinfo;
    public String packagesign;
    public int fee_md;
    public int fee_usd;
    public int fee_cny;
    public int ordertype;
    public int duration;
    public int quantity;
    public int paperprice;
    public int fee;

    public int getPackageid() {
        return packageid;
    }

    public void setPackageid(int packageid) {
        this.packageid = packageid;
    }


    public BuypackageItemModel() {
    }

    /**
     * Reads the twelve fields in writeToParcel's order. Moving or adding a field on only one side
     * would shift every later value.
     */
    public BuypackageItemModel(Parcel source) {
        packageid = source.readInt();
        name = source.readString();
        packageinfo = source.readString();
        packagesign = source.readString();
        fee_md = source.readInt();
        fee_usd = source.readInt();
        fee_cny = source.readInt();
        ordertype = source.readInt();
        duration = source.readInt();
        quantity = source.readInt();
        paperprice = source.readInt();
        fee = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract that the Parcel constructor follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageid);
        dest.writeString(name);
        dest.writeString(packageinfo);
        dest.writeString(packagesign);
        dest.writeInt(fee_md);
        dest.writeInt(fee_usd);
        dest.writeInt(fee_cny);
        dest.writeInt(ordertype);
        dest.writeInt(duration);
        dest.writeInt(quantity);
        dest.writeInt(paperprice);
        dest.writeInt(fee);
    }

    @Override
    public String toString() {
        return BuypackageItemModel.class.getName() + ",packageid=" + packageid + ",name=" + name;
    }

    /**
     * Compares packageid values as strings, so the order is lexicographic rather than numeric:
     * "10" sorts before "9", so 10 comes before 9. Any argument that is not a BuypackageItemModel
     * fails the cast with ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        final BuypackageItemModel anotherModel = (BuypackageItemModel) another;
        final String key = String.valueOf(anotherModel.getPackageid());
        final String originKey = String.valueOf(this.packageid);
        return originKey.compareTo(key);
    }
}
