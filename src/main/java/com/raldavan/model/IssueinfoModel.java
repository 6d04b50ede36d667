/*
 * Wraps a list of ClassContextItemModel issues so the whole list travels as one Parcel.
 * writeTypedList stores a count followed by each item. readTypedList fills the already created
 * issueinfo list again through ClassContextItemModel.CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊的期数数据信息
 */
public class IssueinfoModel implements Parcelable {

    public static final Creator<IssueinfoModel> CREATOR = new IssueinfoModelCreator();
    public List<ClassContextItemModel> issueinfo = new ArrayList<>();

    public IssueinfoModel() {
    }

    public IssueinfoModel(Parcel source) {
        source.readTypedList(issueinfo, ClassContextItemModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(issueinfo);
    }

    @Override
    public String toString() {
        return IssueinfoModel.class.getName();
    }
}
