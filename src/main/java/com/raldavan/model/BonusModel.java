/*
 * Holds one bonus record as public fields with matching getters and setters, and moves it between
 * Android components through the Parcelable protocol. writeToParcel writes the fourteen fields in
 * a fixed order, and the Parcel constructor reads them back in that same order, so CREATOR can
 * rebuild an equal object on the other side. Ints and strings are interleaved on the stream
 * without tags. Any reordering, addition or removal in one method must be mirrored in the other,
 * or later fields are read from the wrong positions.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusModel implements Parcelable {
    public int id;
    public String bonustype;
    public String bonusname;
    public int uid_src;
    public int platform_src;
    public int uid_bind;
    public String mobile_bind;
    public int bonusstatus;
    /**
     * The four date values stay as the received strings; nothing here parses them or checks their
     * format.
     */
    public String enableddate;
    public String usedate;
    public String expiresdate;
    public String createdate;
    public String remark;
    public int magazineid_bind;

    /**
     * Leaves every int at 0 and every string null until fields are assigned directly or through
     * the setters.
     */
    public BonusModel() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A string written as null comes back as null.
     */
    protected BonusModel(Parcel in) {
        id = in.readInt();
        bonustype = in.readString();
        bonusname = in.readString();
        uid_src = in.readInt();
        platform_src = in.readInt();
        uid_bind = in.readInt();
        mobile_bind = in.readString();
        bonusstatus = in.readInt();
        enableddate = in.readString();
        usedate = in.readString();
        expiresdate = in.readString();
        createdate = in.readString();
        remark = in.readString();
        magazineid_bind = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild instances, and arrays of them, from a Parcel. It
     * has to stay public static final and be named CREATOR.
     */
    public static final Creator<BonusModel> CREATOR = new Creator<BonusModel>() {
        @Override
        public BonusModel createFromParcel(Parcel in) {
            return new BonusModel(in);
        }

        @Override
        public BonusModel[] newArray(int size) {
            // The returned array is filled with nulls, not with empty models.
            return new BonusModel[size];
        }
    };

    public String getBonusname() {
        return bonusname;
    }

    public int getBonusstatus() {
        return bonusstatus;
    }

    public String getBonustype() {
        return bonustype;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getEnableddate() {
        return enableddate;
    }

    public String getExpiresdate() {
        return expiresdate;
    }

    public int getId() {
        return id;
    }

    public int getMagazineid_bind() {
        return magazineid_bind;
    }

    public String getMobile_bind() {
        return mobile_bind;
    }

    public int getPlatform_src() {
        return platform_src;
    }

    public String getRemark() {
        return remark;
    }

    public int getUid_bind() {
        return uid_bind;
    }

    public int getUid_src() {
        return uid_src;
    }

    public String getUsedate() {
        return usedate;
    }

    public void setBonusname(String bonusname) {
        this.bonusname = bonusname;
    }

    public void setBonusstatus(int bonusstatus) {
        this.bonusstatus = bonusstatus;
    }

    public void setBonustype(String bonustype) {
        this.bonustype = bonustype;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setEnableddate(String enableddate) {
        this.enableddate = enableddate;
    }

    public void setExpiresdate(String expiresdate) {
        this.expiresdate = expiresdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMagazineid_bind(int magazineid_bind) {
        this.magazineid_bind = magazineid_bind;
    }

    public void setMobile_bind(String mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setPlatform_src(int platform_src) {
        this.platform_src = platform_src;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUid_bind(int uid_bind) {
        this.uid_bind = uid_bind;
    }

    public void setUid_src(int uid_src) {
        this.uid_src = uid_src;
    }

    public void setUsedate(String usedate) {
        this.usedate = usedate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout, with id first and magazineid_bind last. The
        // flags argument is unused because nothing nested is written.
        dest.writeInt(id);
        dest.writeString(bonustype);
        dest.writeString(bonusname);
        dest.writeInt(uid_src);
        dest.writeInt(platform_src);
        dest.writeInt(uid_bind);
        dest.writeString(mobile_bind);
        dest.writeInt(bonusstatus);
        dest.writeString(enableddate);
        dest.writeString(usedate);
        dest.writeString(expiresdate);
        dest.writeString(createdate);
        dest.writeString(remark);
        dest.writeInt(magazineid_bind);
    }
}
