/*
 * Query request holding a subscriber org id and a list of query items, which can also be passed
 * between Android components as a Parcelable.
 */
package com.raldavan.model.beans.serversent;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.model.MagQueryItemModel;

import java.util.List;

public class MagQueryModel extends BaseBean implements Parcelable{
    private String orgid;//订阅用户标识
    private List<MagQueryItemModel> query;

    public MagQueryModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the implicit super() call
     * refills device from AppUtils, because device is not written to the parcel.
     */
    protected MagQueryModel(Parcel in) {
        orgid = in.readString();
        // Pairs with writeTypedList below, and a null list written there comes back as null.
        query = in.createTypedArrayList(MagQueryItemModel.CREATOR);
    }

    public static final Creator<MagQueryModel> CREATOR = new Creator<MagQueryModel>() {
        @Override
        public MagQueryModel createFromParcel(Parcel in) {
            return new MagQueryModel(in);
        }

        @Override
        public MagQueryModel[] newArray(int size) {
            return new MagQueryModel[size];
        }
    };

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrgid() {
        return orgid;
    }

    public List<MagQueryItemModel> getQuery() {
        return query;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setQuery(List<MagQueryItemModel> query) {
        this.query = query;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgid);
        dest.writeTypedList(query);
    }
}
