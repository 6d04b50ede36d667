/*
 * Groups a magazine id string, an issue count and a list of ClassContextItemModel entries behind
 * getters and setters, and parcels the list first.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScanIssueModel implements Parcelable {

    private List<ClassContextItemModel> issueinfo;
    private int issuenumber;
    private String magazineid;

    public List<ClassContextItemModel> getIssueinfo () {
        return issueinfo;
    }

    public void setIssueinfo (List<ClassContextItemModel> issueinfo) {
        this.issueinfo = issueinfo;
    }

    public int getIssuenumber () {
        return issuenumber;
    }

    public void setIssuenumber (int issuenumber) {
        this.issuenumber = issuenumber;
    }

    public String getMagazineid () {
        return magazineid;
    }

    public void setMagazineid (String magazineid) {
        this.magazineid = magazineid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes the list size and then each element's own fields with no class
        // names, so the reader must name the element type; a null list is written as a marker and
        // read back as null.
        parcel.writeTypedList(issueinfo);
        parcel.writeInt(issuenumber);
        parcel.writeString(magazineid);
    }

    public ScanIssueModel() {
    }

    public static final Creator<ScanIssueModel> CREATOR = new ScanIssueModelCreator();

    protected ScanIssueModel(Parcel in) {
        // Builds a new ArrayList through ClassContextItemModel.CREATOR; for two entries it reads a
        // count of 2 and calls that creator twice before reading issuenumber.
        issueinfo = in.createTypedArrayList(ClassContextItemModel.CREATOR);
        issuenumber = in.readInt();
        magazineid = in.readString();
    }
}
