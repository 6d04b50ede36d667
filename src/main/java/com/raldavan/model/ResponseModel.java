/*
 * Base for the server responses. It holds an int status and a message, exposed read-only through
 * getters, and is Parcelable. writeToParcel and the Parcel constructor move status, then message,
 * in that order, and CREATOR rebuilds a ResponseModel from a parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回基类：status 为 1 表示成功，message 为服务端提示
 */
public class ResponseModel implements Parcelable {

    private int status;
    private String message;

    public ResponseModel() {
    }

    protected ResponseModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only status and message are written, so a subclass's data field is not carried through a
        // parcel unless that subclass overrides this method.
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }

    public static final Creator<ResponseModel> CREATOR = new Creator<ResponseModel>() {
        public ResponseModel createFromParcel(Parcel source) {
            return new ResponseModel(source);
        }

        public ResponseModel[] newArray(int size) {
            return new ResponseModel[size];
        }
    };
}
