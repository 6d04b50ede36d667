/*
 * Holds one server entry, a name and a URL, both strings with getters only, and carries it as a
 * Parcelable. writeToParcel writes name then url, and the Parcel constructor used by CREATOR reads
 * them back in the same order.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器地址项：name 为配置键，url 为地址
 */
public class UrlEntyModel implements Parcelable {

    private String name;
    private String url;

    public UrlEntyModel() {
    }

    /**
     * These reads must stay in the order of writeToParcel, or name and url swap.
     */
    protected UrlEntyModel(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    public static final Creator<UrlEntyModel> CREATOR = new Creator<UrlEntyModel>() {
        public UrlEntyModel createFromParcel(Parcel source) {
            return new UrlEntyModel(source);
        }

        public UrlEntyModel[] newArray(int size) {
            return new UrlEntyModel[size];
        }
    };
}
