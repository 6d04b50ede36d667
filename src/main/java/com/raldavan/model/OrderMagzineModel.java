/*
 * Holds one magazine subscription record in private fields reached through plain getters and
 * setters, and parcels all nine fields. writeToParcel and the Parcel constructor share one fixed
 * order that mixes ints and strings, so any added field must go into both at the same position.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订阅杂志信息
 */
public class OrderMagzineModel implements Parcelable{

    //订阅服务器杂志ID
    private int magazineid;

    //订阅服务器杂志期数
    private int days;

    //杂志名字（文本）
    private String remark;

    //杂志期数
    private int issueid;

    //服务是否开通
    private int servicestatus;

    //此帐号用户ID
    private int userid;

    //杂志结束日期
    private String finishDate;

    //订单号
    private String orderno;

    //杂志开通日期
    private String createDate;

    public int getMagazineid () {
        return magazineid;
    }

    public void setMagazineid (int magazineid) {
        this.magazineid = magazineid;
    }

    public int getDays () {
        return days;
    }

    public void setDays (int days) {
        this.days = days;
    }

    public String getRemark () {
        return remark;
    }

    public void setRemark (String remark) {
        this.remark = remark;
    }

    public int getIssueid () {
        return issueid;
    }

    public void setIssueid (int issueid) {
        this.issueid = issueid;
    }

    public int getServicestatus () {
        return servicestatus;
    }

    public void setServicestatus (int servicestatus) {
        this.servicestatus = servicestatus;
    }

    public int getUserid () {
        return userid;
    }

    public void setUserid (int userid) {
        this.userid = userid;
    }

    public String getFinishDate () {
        return finishDate;
    }

    public void setFinishDate (String finishDate) {
        this.finishDate = finishDate;
    }

    public String getOrderno () {
        return orderno;
    }

    public void setOrderno (String orderno) {
        this.orderno = orderno;
    }

    public String getCreateDate () {
        return createDate;
    }

    public void setCreateDate (String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is magazineid, days, remark, issueid, servicestatus, userid, finishDate, orderno,
        // createDate: five ints and four strings interleaved. Dates travel as plain strings with
        // no parsing or format check here, so whatever text a setter stored is passed on
        // unchanged.
        parcel.writeInt(magazineid);
        parcel.writeInt(days);
        parcel.writeString(remark);
        parcel.writeInt(issueid);
        parcel.writeInt(servicestatus);
        parcel.writeInt(userid);
        parcel.writeString(finishDate);
        parcel.writeString(orderno);
        parcel.writeString(createDate);
    }

    /**
     * Leaves every int at 0 and every string at null until the setters run; a record parcelled in
     * that state comes back with the same zeros and nulls.
     */
    public OrderMagzineModel() {
    }

    public static final Creator<OrderMagzineModel> CREATOR = new OrderMagzineModelCreator();


    /**
     * Mirrors writeToParcel step by step; if, for example, remark were read before days, the int
     * written for days would be taken as part of a string and every field after it would be
     * misread.
     */
    protected OrderMagzineModel(Parcel in) {
        magazineid = in.readInt();
        days = in.readInt();
        remark = in.readString();
        issueid = in.readInt();
        servicestatus = in.readInt();
        userid = in.readInt();
        finishDate = in.readString();
        orderno = in.readString();
        createDate = in.readString();
    }
}
