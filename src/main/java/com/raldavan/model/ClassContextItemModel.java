/*
 * Describes one magazine issue: ids, names, storage path, prices, start, toll and owning user.
 * TrolleyFragment builds cover URLs from its path, magazineid and issueid, and shows magazinename.
 * The object moves through a Parcel field by field, and the protected constructor reads the fields
 * in writeToParcel's order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/*
通用的图片数据Model
 */
public class ClassContextItemModel implements Parcelable {
    public static final Creator<ClassContextItemModel> CREATOR = new ClassContextItemModelCreator();
    public int magazineid;
    public String magazinename;
    public int count;
    public String guid;
    public int issueid;
    public String issuename;
    public String path;
    public int price0;
    public int price1;
    public int start;
    public int toll;
    public int userid;


    /**
     * TrolleyFragment appends an instance built this way as its trailing add tile, with every
     * field left at zero or null.
     */
    public ClassContextItemModel() {
    }

    @Override
    public String toString() {

        return ClassContextItemModel.class.getName() + ",issueid=" + issueid + ",issuename=" + issuename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values whose order the Parcel constructor below must mirror one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.magazineid);
        dest.writeString(this.magazinename);
        dest.writeInt(this.count);
        dest.writeString(this.guid);
        dest.writeInt(this.issueid);
        dest.writeString(this.issuename);
        dest.writeString(this.path);
        dest.writeInt(this.price0);
        dest.writeInt(this.price1);
        dest.writeInt(this.start);
        dest.writeInt(this.toll);
        dest.writeInt(this.userid);

    }

    /**
     * Protected, so code in this package, including the creator, can call it to rebuild an
     * instance. It reads each field in the order writeToParcel wrote it.
     */
    protected ClassContextItemModel(Parcel in) {
        this.magazineid = in.readInt();
        this.magazinename = in.readString();
        this.count = in.readInt();
        this.guid = in.readString();
        this.issueid = in.readInt();
        this.issuename = in.readString();
        this.path = in.readString();
        this.price0 = in.readInt();
        this.price1 = in.readInt();
        this.start = in.readInt();
        this.toll = in.readInt();
        this.userid = in.readInt();

    }

}
