/*
 * Holds one name and value pair, both strings with getters only, and carries it as a Parcelable.
 * writeToParcel writes name then value, and the Parcel constructor called from CREATOR reads them
 * back in that order.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能开关项：name 与 value
 */
public class MetaModel implements Parcelable {

    private String name;
    private String value;

    public MetaModel() {
    }

    /**
     * Swapping these reads would put the value into name and the name into value.
     */
    protected MetaModel(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public static final Creator<MetaModel> CREATOR = new Creator<MetaModel>() {
        public MetaModel createFromParcel(Parcel source) {
            return new MetaModel(source);
        }

        public MetaModel[] newArray(int size) {
            return new MetaModel[size];
        }
    };
}
