/*
 * Holds one issue entry with ids, a name, a count, a guid, two int price fields, a start value, a
 * path and a toll value, all parcelled in declaration order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YearContextItemModel implements Parcelable {



    public int issueid;
    public String issuename;
    public int count;
    public String guid;
    public int price0;
    public int price1;
    public int start;
    public String path;
    public int toll;




    public YearContextItemModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nine values alternate between ints and strings, and the Parcel constructor repeats the
        // same sequence, so adding a field means changing both methods at the same position.
        parcel.writeInt(issueid);
        parcel.writeString(issuename);
        parcel.writeInt(count);
        parcel.writeString(guid);
        parcel.writeInt(price0);
        parcel.writeInt(price1);
        parcel.writeInt(start);
        parcel.writeString(path);
        parcel.writeInt(toll);
    }

    public static final Creator<YearContextItemModel> CREATOR = new YearContextItemModelCreator();




    public YearContextItemModel(Parcel in) {
        issueid = in.readInt();
        issuename = in.readString();
        count = in.readInt();
        guid = in.readString();
        price0 = in.readInt();
        price1 = in.readInt();
        start = in.readInt();
        path = in.readString();
        toll = in.readInt();
    }

    @Override
    public String toString() {
        // Prints only issueid and issuename out of the nine fields.
        return YearContextItemModel.class.getName() +
                ",issueid=" + issueid +
                ",issuename=" + issuename ;

    }
}
