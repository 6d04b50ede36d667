/*
 * Holds one issue's count, guid, id, name, path, two prices, start and toll, so they can pass in a
 * Parcel. All nine fields are written and read in the same fixed order. A field added on one side
 * must be added at the same position on the other, or every later value shifts.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IssuedataModel implements Parcelable{

    public static final Creator<IssuedataModel> CREATOR = new IssuedataModelCreator();

    public int count;
    public int guid;
    public int issueid;
    public String issuename;
    public String path;
    public int price0;
    public int price1;
    public int start;
    public int toll;

    public IssuedataModel() {
    }

    /**
     * guid is read as an int here, matching writeToParcel in this class.
     */
    public IssuedataModel(Parcel source) {
        count = source.readInt();
        guid = source.readInt();
        issueid = source.readInt();
        issuename = source.readString();
        path = source.readString();
        price0 = source.readInt();
        price1 = source.readInt();
        start = source.readInt();
        toll = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(guid);
        dest.writeInt(issueid);
        dest.writeString(issuename);
        dest.writeString(path);
        dest.writeInt(price0);
        dest.writeInt(price1);
        dest.writeInt(start);
        dest.writeInt(toll);
    }
}
