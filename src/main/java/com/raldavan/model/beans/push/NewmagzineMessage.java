/*
 * Wraps one IMagzine as its value and moves it across Android Parcels. It extends IMessage, but
 * its Parcel constructor and writeToParcel read and write only the nested IMagzine. That value is
 * written with writeParcelable and read back with IMagzine's class loader.
 */
package com.raldavan.model.beans.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最新杂志接口
 *
 */
public class NewmagzineMessage extends IMessage implements Parcelable {

    private IMagzine value;

    public IMagzine getValue() {
        return value;
    }

    public void setValue(IMagzine value) {
        this.value = value;
    }

    public NewmagzineMessage() {
    }

    protected NewmagzineMessage(Parcel in) {
        // The class loader lets readParcelable locate IMagzine.CREATOR; a null value that was
        // written comes back as null.
        this.value = in.readParcelable(IMagzine.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only value goes into the parcel, which matches the single read in the Parcel
        // constructor.
        dest.writeParcelable(this.value, 0);
    }

    public static final Creator<NewmagzineMessage> CREATOR = new Creator<NewmagzineMessage>() {
        public NewmagzineMessage createFromParcel(Parcel source) {
            return new NewmagzineMessage(source);
        }

        public NewmagzineMessage[] newArray(int size) {
            return new NewmagzineMessage[size];
        }
    };
}
