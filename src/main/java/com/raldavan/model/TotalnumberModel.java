/*
 * Carries two counts, magazine and issue, parcelled as two ints in that order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用杂志数量信息模型
 *
 */
public class TotalnumberModel implements Parcelable {


    public int magazine;             //杂志量
    public int issue;            //期刊量



    public TotalnumberModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(magazine);
        parcel.writeInt(issue);
    }


    public static final Creator<TotalnumberModel> CREATOR = new TotalnumberModelCreator();





    public TotalnumberModel(Parcel in) {
        magazine = in.readInt();
        issue = in.readInt();
    }

    @Override
    public String toString() {
        // The label is a fixed literal here, not the class name; for magazine 12 and issue 340
        // this returns AppinfoModel,magazine=12,issue=340.
        return "AppinfoModel" +
                ",magazine=" + magazine +
                ",issue=" + issue  ;

    }
}
