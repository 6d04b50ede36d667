/*
 * Gathers a feedback submission, made of device details, user id, user hash, organisation id and
 * the feedback text, and parcels it with the device object nested first.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送智能阅读机用户意见反馈模型
 */
public class PostFeedbackModel implements Parcelable {



    public DeviceModel device = null;                               //设备信息
    public String userid;                                           //用户ID
    public String userhash;                                         //用户hash值
    public String orgid;                                            //机构ID
    public String content;                                          //用户反馈内容





    public PostFeedbackModel(){}




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // device starts as null and may still be null here; writeParcelable then records a null
        // marker and readParcelable returns null, so the fields after it keep their positions.
        parcel.writeParcelable(device, i);
        parcel.writeString(userid);
        parcel.writeString(userhash);
        parcel.writeString(orgid);
        parcel.writeString(content);

    }


    public static final Creator<PostFeedbackModel> CREATOR = new PostFeedbackModelCreator();





    public PostFeedbackModel(Parcel in) {
        device = in.readParcelable(DeviceModel.class.getClassLoader());
        userid = in.readString();
        userhash = in.readString();
        orgid = in.readString();
        content = in.readString();
    }

    @Override
    public String toString() {
        // Shows only userid and content, so userhash and orgid are not part of the returned
        // string.
        return PostFeedbackModel.class.getName() +
                ",userid=" + userid +
                ",content=" + content ;

    }
}
