/*
 * Response that pairs a BuyPackageModel with a PayModel. Unlike the other response types here, it
 * parcels itself on top of ResponseModel's own parcel support. writeToParcel writes the parent's
 * fields first, then the package, then the payment. The Parcel constructor reads in that same
 * order, starting with super(in).
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.model.beans.init.BuyPackageModel;
import com.raldavan.model.beans.init.PayModel;

public class PayInfoResponseModel extends ResponseModel {

    private BuyPackageModel buypackage;
    private PayModel pay;

    public PayInfoResponseModel() {
    }

    protected PayInfoResponseModel(Parcel in) {
        // Must run first, so the parent consumes its own fields before the two nested objects are
        // read.
        super(in);
        // Each read passes the nested class's loader so the framework can locate its CREATOR. An
        // object written as null comes back as null.
        buypackage = in.readParcelable(BuyPackageModel.class.getClassLoader());
        pay = in.readParcelable(PayModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayInfoResponseModel> CREATOR = new Parcelable.Creator<PayInfoResponseModel>() {
        @Override
        public PayInfoResponseModel createFromParcel(Parcel in) {
            return new PayInfoResponseModel(in);
        }

        @Override
        public PayInfoResponseModel[] newArray(int size) {
            return new PayInfoResponseModel[size];
        }
    };

    public BuyPackageModel getBuypackage() {
        return buypackage;
    }

    public PayModel getPay() {
        return pay;
    }

    public void setBuypackage(BuyPackageModel buypackage) {
        this.buypackage = buypackage;
    }

    public void setPay(PayModel pay) {
        this.pay = pay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first to mirror the super(in) call in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(buypackage,0);
        dest.writeParcelable(pay,0);
    }
}
