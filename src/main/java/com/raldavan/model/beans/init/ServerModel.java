/*
 * Wraps the list of server address entries and carries it as a Parcelable. writeToParcel uses
 * writeTypedList, and the Parcel constructor, reached through CREATOR, rebuilds the list with
 * createTypedArrayList and UrlEntyModel.CREATOR.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 服务器地址列表
 */
public class ServerModel implements Parcelable {

    private List<UrlEntyModel> data;

    public ServerModel() {
    }

    protected ServerModel(Parcel in) {
        // A null list that was written out is read back as null, so getData can return null after
        // a round trip.
        this.data = in.createTypedArrayList(UrlEntyModel.CREATOR);
    }

    public List<UrlEntyModel> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public static final Creator<ServerModel> CREATOR = new Creator<ServerModel>() {
        public ServerModel createFromParcel(Parcel source) {
            return new ServerModel(source);
        }

        public ServerModel[] newArray(int size) {
            return new ServerModel[size];
        }
    };
}
