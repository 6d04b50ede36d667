/*
 * Holds an array of bonus ids and moves it across Android Parcels as a single int array. It
 * carries no other state, so the Parcel constructor and writeToParcel each touch only that one
 * array.
 */
package com.raldavan.model.beans.push;

import android.os.Parcel;
import android.os.Parcelable;

public class IBonus implements Parcelable {
    private int[] bonusid;

    public IBonus() {
    }

    protected IBonus(Parcel in) {
        // A null array written by writeToParcel comes back as null here, not as an empty array.
        this.bonusid = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public int[] getBonusid() {
        return bonusid;
    }

    public void setBonusid(int[] bonusid) {
        this.bonusid = bonusid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.bonusid);
    }

    public static final Creator<IBonus> CREATOR = new Creator<IBonus>() {
        public IBonus createFromParcel(Parcel source) {
            return new IBonus(source);
        }

        public IBonus[] newArray(int size) {
            return new IBonus[size];
        }
    };
}
