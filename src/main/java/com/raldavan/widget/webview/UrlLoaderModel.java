/*
 * Carries a page's address, title and view id between screens as a Parcelable. writeToParcel
 * writes the three fields, and CREATOR rebuilds them through the Parcel constructor.
 */
package com.raldavan.widget.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页界面的配置：地址、标题（为空时用网页标题）和统计用的页面id
 */
public class UrlLoaderModel implements Parcelable {

    private String url;
    private String title;
    private int viewId;

    public UrlLoaderModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: url, title, then viewId. Changing one order
     * without the other shifts the values into the wrong fields.
     */
    protected UrlLoaderModel(Parcel in) {
        url = in.readString();
        title = in.readString();
        viewId = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public int describeContents() {
        // 0 marks that no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(viewId);
    }

    /**
     * Android looks up this static CREATOR by name to unparcel the class, and newArray serves
     * typed arrays.
     */
    public static final Creator<UrlLoaderModel> CREATOR = new Creator<UrlLoaderModel>() {
        @Override
        public UrlLoaderModel createFromParcel(Parcel in) {
            return new UrlLoaderModel(in);
        }

        @Override
        public UrlLoaderModel[] newArray(int size) {
            return new UrlLoaderModel[size];
        }
    };
}
