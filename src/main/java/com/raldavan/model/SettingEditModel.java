/*
 * Describes one editable profile setting and carries it between Android components as a
 * Parcelable. Its five values (icon resource, title, content, validation pattern and view id) are
 * set through setters. writeToParcel writes them and the Parcel constructor reads them back in the
 * same order. CREATOR rebuilds instances from a parcel.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人资料单项编辑的设置：图标、标题、内容、校验正则与对应的视图 id
 */
public class SettingEditModel implements Parcelable {

    private int iconRes;
    private String title;
    private String content;
    /**
     * regExp has a setter but no getter, so it is set and parcelled but cannot be read from
     * outside this class.
     */
    private String regExp;
    private int viewId;

    public SettingEditModel() {
    }

    /**
     * The read order int, string, string, string, int must match writeToParcel; any mismatch
     * shifts values into the wrong fields.
     */
    protected SettingEditModel(Parcel in) {
        this.iconRes = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.regExp = in.readString();
        this.viewId = in.readInt();
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconRes);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.regExp);
        dest.writeInt(this.viewId);
    }

    /**
     * newArray only allocates an array of nulls; createFromParcel does the actual reading through
     * the Parcel constructor.
     */
    public static final Creator<SettingEditModel> CREATOR = new Creator<SettingEditModel>() {
        public SettingEditModel createFromParcel(Parcel source) {
            return new SettingEditModel(source);
        }

        public SettingEditModel[] newArray(int size) {
            return new SettingEditModel[size];
        }
    };
}
