/*
 * Carries one catalog entry, made of a level, a page and a title, across a Parcel. The Parcel
 * constructor reads level, then page, then title, in the order writeToParcel writes them. Changing
 * either side alone would misalign every later value.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 目录项的model
 */
public class CatalogItemModel implements Parcelable {

    public static final Creator<CatalogItemModel> CREATOR = new CatalogItemModelCreator();
    public int level;
    public int page;
    public String title;

    public CatalogItemModel() {
    }

    public CatalogItemModel(Parcel source) {
        level = source.readInt();
        page = source.readInt();
        title = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(page);
        dest.writeString(title);
    }

    @Override
    public String toString() {
        return CatalogItemModel.class.getName() + ",level=" + level + ",page=" + page;
    }
}
