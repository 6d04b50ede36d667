/*
 * Wraps one IBonus as its value and moves it across Android Parcels. It implements Parcelable
 * directly with no superclass part, so its parcel holds only the nested IBonus, written with
 * writeParcelable and read back with IBonus's class loader.
 */
package com.raldavan.model.beans.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分到账接口
 *
 */
public class NewbonusMessage implements Parcelable {

    private IBonus value;

    public IBonus getValue() {
        return value;
    }

    public void setValue(IBonus value) {
        this.value = value;
    }

    public NewbonusMessage() {
    }

    protected NewbonusMessage(Parcel in) {
        // IBonus's class loader lets readParcelable find IBonus.CREATOR; a null value written by
        // writeToParcel reads back as null.
        this.value = in.readParcelable(IBonus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags 0 rather than the caller's flags when writing the nested IBonus.
        dest.writeParcelable(this.value, 0);
    }

    public static final Creator<NewbonusMessage> CREATOR = new Creator<NewbonusMessage>() {
        public NewbonusMessage createFromParcel(Parcel source) {
            return new NewbonusMessage(source);
        }

        public NewbonusMessage[] newArray(int size) {
            return new NewbonusMessage[size];
        }
    };
}
