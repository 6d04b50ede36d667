/*
 * Carries three integer query values: a start index, an issue number and a magazine id. It can be
 * passed through a Parcel. The fields are private and reached through getters and setters.
 * writeToParcel and the Parcel constructor both use the order issueindexstart, issuenumber,
 * magazineid, and that order must stay identical in both.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MagQueryItemModel implements Parcelable{
    private int issueindexstart;
    private int issuenumber;
    private int magazineid;

    /**
     * All three values default to 0 until a setter is called.
     */
    public MagQueryItemModel() {
    }

    /**
     * Reads the three ints back in write order. Swapping any two would silently exchange their
     * values, because the parcel holds only untyped ints.
     */
    protected MagQueryItemModel(Parcel in) {
        issueindexstart = in.readInt();
        issuenumber = in.readInt();
        magazineid = in.readInt();
    }

    /**
     * Framework entry point for recreating instances, or arrays of nulls, from a Parcel.
     */
    public static final Creator<MagQueryItemModel> CREATOR = new Creator<MagQueryItemModel>() {
        @Override
        public MagQueryItemModel createFromParcel(Parcel in) {
            return new MagQueryItemModel(in);
        }

        @Override
        public MagQueryItemModel[] newArray(int size) {
            return new MagQueryItemModel[size];
        }
    };

    public int getIssueindexstart() {
        return issueindexstart;
    }

    public int getIssuenumber() {
        return issuenumber;
    }

    public int getMagazineid() {
        return magazineid;
    }

    public void setIssueindexstart(int issueindexstart) {
        this.issueindexstart = issueindexstart;
    }

    public void setIssuenumber(int issuenumber) {
        this.issuenumber = issuenumber;
    }

    public void setMagazineid(int magazineid) {
        this.magazineid = magazineid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(issueindexstart);
        dest.writeInt(issuenumber);
        dest.writeInt(magazineid);
    }
}
