/*
 * Holds one received push message and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the six fields in one fixed order: id, status,
 * title, context, datetime, pushid. CREATOR rebuilds an instance through that constructor. The
 * other members are plain getters and setters.
 */
package com.raldavan.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A received push message; status 0 means unread.
 */
public class MessageModel implements Parcelable {

    /**
     * The Parcel framework uses this to rebuild instances; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    private Long id;
    private Integer status;
    private String title;
    private String context;
    private String datetime;
    private String pushid;

    public MessageModel() {
    }

    public MessageModel(Long id, Integer status, String title, String context, String datetime, String pushid) {
        this.id = id;
        this.status = status;
        this.title = title;
        this.context = context;
        this.datetime = datetime;
        this.pushid = pushid;
    }

    /**
     * Reads must mirror writeToParcel exactly; reordering either side shifts every later value
     * into the wrong field.
     */
    protected MessageModel(Parcel in) {
        // The boxed id and status are read with readValue, which restores a null as null, so a
        // null id or status survives the round trip.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.context = in.readString();
        this.datetime = in.readString();
        this.pushid = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which is what lets readValue return null
        // for a null Long or Integer.
        dest.writeValue(this.id);
        dest.writeValue(this.status);
        dest.writeString(this.title);
        dest.writeString(this.context);
        dest.writeString(this.datetime);
        dest.writeString(this.pushid);
    }
}
