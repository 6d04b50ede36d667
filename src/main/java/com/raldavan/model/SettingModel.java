/*
 * Holds one settings entry with a title, a description text and a title id, and names database
 * column keys as constants.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设置信息模型
 */
public class SettingModel implements Parcelable {

    /**
     * Column name keys; the parcel code never uses them, because it writes the fields by position.
     */
    public static final String DB_ID = "id";                      //数据列 ID
    public static final String DB_TITLE = "title";                //数据列 设置名
    public static final String DB_CONTEXT = "context";            //数据列设置简介


    public String title;                 //数据的title 设置名（用户补充此id与新闻消息id的对应）
    public String context;               //数据的内容设置简介
    public int titleid;                  //数据的titleid (用户补充此id与新闻消息id的对应）


    public SettingModel(){}

    /**
     * Sets title and context only; titleid stays 0 until it is assigned directly.
     */
    public SettingModel(String title, String context, String url) {

        this.title = title;
        this.context = context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Two strings, then the int titleid; the Parcel constructor reads them back in this order.
        parcel.writeString(title);
        parcel.writeString(context);
        parcel.writeInt(titleid);
    }


    public static final Creator<SettingModel> CREATOR = new SettingModelCreator();





    public SettingModel(Parcel in) {
        title = in.readString();
        context = in.readString();
        titleid = in.readInt();

    }

}
