/*
 * Holds seven ints: magazine id, issue id, sort id, and separate start and end date and time
 * values. It parcels them in declaration order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleItemModel implements Parcelable{
    public int magazineid;
    public int issueid;
    public int sortid;
    /**
     * The date and time values are plain ints; this class does no conversion or range check on
     * them.
     */
    public int startdate;
    public int starttime;
    public int enddate;
    public int endtime;

    public UserRoleItemModel() {
    }

    /**
     * Reads the seven ints in exactly the order writeToParcel writes them.
     */
    public UserRoleItemModel(Parcel in) {
        magazineid = in.readInt();
        issueid = in.readInt();
        sortid = in.readInt();
        startdate = in.readInt();
        starttime = in.readInt();
        enddate = in.readInt();
        endtime = in.readInt();
    }

    public static final Creator<UserRoleItemModel> CREATOR = new Creator<UserRoleItemModel>() {
        @Override
        public UserRoleItemModel createFromParcel(Parcel in) {
            return new UserRoleItemModel(in);
        }

        @Override
        public UserRoleItemModel[] newArray(int size) {
            return new UserRoleItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Example: startdate 5 and enddate 9 give
        // "com.raldavan.model.UserRoleItemModel,startdate=5,enddate=9". The id and time fields are
        // left out.
        return UserRoleItemModel.class.getName()+",startdate="+startdate+",enddate="+enddate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is an untagged int, so this order must match the constructor's reads
        // exactly.
        dest.writeInt(magazineid);
        dest.writeInt(issueid);
        dest.writeInt(sortid);
        dest.writeInt(startdate);
        dest.writeInt(starttime);
        dest.writeInt(enddate);
        dest.writeInt(endtime);
    }
}
