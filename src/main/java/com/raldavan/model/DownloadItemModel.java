/*
 * Pairs a ClassContextItemModel with a progress value so both can travel in one Parcel. progress
 * is read first and the nested item second, matching writeToParcel. The nested item is rebuilt
 * through its own CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItemModel implements Parcelable {

    public static final Creator<DownloadItemModel> CREATOR = new DownloadItemModelCreator();
    public int progress;
    public ClassContextItemModel item;

    public DownloadItemModel() {
    }

    public DownloadItemModel(Parcel source) {
        progress = source.readInt();
        item = source.readParcelable(ClassContextItemModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeParcelable(item,flags);
    }

    @Override
    public String toString() {
        return DownloadItemModel.class.getName() + ",progress=" + progress;
    }
}
