/*
 * Holds an integer version and flag plus a URL and a notes string. It passes through a Parcel in
 * the order version, upgradeflag, url, notes.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeModel implements Parcelable {
    public int version;
    public int upgradeflag;
    public String url;
    public String notes;

    public UpgradeModel() {
    }

    /**
     * Public, so code outside this class's package can rebuild it straight from a Parcel. The
     * reads must stay in write order.
     */
    public UpgradeModel(Parcel in) {
        version = in.readInt();
        upgradeflag = in.readInt();
        url = in.readString();
        notes = in.readString();
    }

    public static final Creator<UpgradeModel> CREATOR = new Creator<UpgradeModel>() {
        @Override
        public UpgradeModel createFromParcel(Parcel in) {
            return new UpgradeModel(in);
        }

        @Override
        public UpgradeModel[] newArray(int size) {
            return new UpgradeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor's reads; the two ints come before the two strings.
        dest.writeInt(version);
        dest.writeInt(upgradeflag);
        dest.writeString(url);
        dest.writeString(notes);
    }
}
