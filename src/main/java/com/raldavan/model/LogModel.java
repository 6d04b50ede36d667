/*
 * Holds one reading-log record as seven public string fields and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order, and CREATOR hands incoming parcels to that constructor. toString joins the same
 * fields with commas.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读日志组成模块
 */
public class LogModel implements Parcelable {


    public String time;                 //切换到该issue或该page的时间
    public String sessionid;            //阅读会话标识符
    public String userid;               //杂志客户端唯一标识符
    public String viewid;               //杂志的一期issue或一个page的标识符
    public String screenorientation;    //横竖屏切换
    public String action;               //阅读操作分类，access、done
    public String remark;               //备注



    public LogModel() {
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order with no quoting, so a field that is null shows as
        // the text null, for example a missing remark ends the line with ",null".
        return time + ","
                + sessionid + ","
                + userid + ","
                + viewid + ","
                + screenorientation + ","
                + action + ","
                + remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogModel> CREATOR = new LogModelCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(time);
        parcel.writeString(sessionid);
        parcel.writeString(userid);
        parcel.writeString(viewid);
        parcel.writeString(screenorientation);
        parcel.writeString(action);
        parcel.writeString(remark);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, because a Parcel carries values by position,
     * not by field name.
     */
    protected LogModel(Parcel in) {
        time = in.readString();
        sessionid = in.readString();
        userid = in.readString();
        viewid = in.readString();
        screenorientation = in.readString();
        action = in.readString();
        remark = in.readString();
    }
}
