/*
 * Describes one message with id, read status, title, content and update time, plus string
 * constants naming message kinds. Only the five instance fields go through the Parcel. MSGTYPE is
 * a static field that is not final, so one value is shared by every instance and any code may
 * change it, and it is never written to the Parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 智能阅读机消息模型
 */
public class MessageModel implements Parcelable {



    public static String MSGTYPE = "";                                //信息类型
    public static final String MSG_APPUPDATE = "update";              //信息类型 应用程序升级
    public static final String MSG_NEWBONUS = "newbonus";             //信息类型 新红包
    public static final String MSG_NEWMAGZINE = "newmagazine";        //信息类型 新杂志信息
    public static final String MSG_RACKNEWISSUE = "racknewissue";     //信息类型 书架上有新杂志期刊杂志
    public int id;              //返回的数据的id
    public String title;                 //数据的title
    public String context;                //数据的内容
    public String datetime;              //数据更新时间
    public int status;           //数据的是否已读





    public MessageModel(){}



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes id then status before the three strings, which differs from the declaration
        // order; the Parcel constructor follows this written order, not the field list.
        parcel.writeInt(id);
        parcel.writeInt(status);
        parcel.writeString(title);
        parcel.writeString(context);
        parcel.writeString(datetime);
    }


    public static final Creator<MessageModel> CREATOR = new MessageModelCreator();





    public MessageModel(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        title = in.readString();
        context = in.readString();
        datetime = in.readString();

    }

    @Override
    public String toString() {
        // Prints only title and datetime, leaving id, status and context out.
        return MessageModel.class.getName() +
                ",title=" + title +
                ",datetime=" + datetime;

    }
}
