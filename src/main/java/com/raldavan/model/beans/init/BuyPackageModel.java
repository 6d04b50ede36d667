/*
 * Wraps a list of purchase package items and carries it between Android components as a
 * Parcelable. writeToParcel writes the list with writeTypedList. The Parcel constructor, called
 * from CREATOR, rebuilds it with createTypedArrayList using BuypackageItemModel.CREATOR.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.db.model.BuypackageItemModel;

import java.util.List;

/**
 * 购买套餐列表
 */
public class BuyPackageModel implements Parcelable {

    private List<BuypackageItemModel> data;

    public BuyPackageModel() {
    }

    protected BuyPackageModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, and an empty list comes
        // back as a new empty ArrayList.
        this.data = in.createTypedArrayList(BuypackageItemModel.CREATOR);
    }

    public List<BuypackageItemModel> getData() {
        return data;
    }

    public void setData(List<BuypackageItemModel> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public static final Creator<BuyPackageModel> CREATOR = new Creator<BuyPackageModel>() {
        public BuyPackageModel createFromParcel(Parcel source) {
            return new BuyPackageModel(source);
        }

        public BuyPackageModel[] newArray(int size) {
            return new BuyPackageModel[size];
        }
    };
}
