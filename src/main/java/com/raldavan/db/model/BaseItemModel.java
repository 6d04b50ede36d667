/*
 * Holds the thirteen nullable fields of one issue item and carries them through Android Parcels.
 * The Parcel constructor and writeToParcel form a pair: they read and write the fields in the same
 * order, id first and userid last. CREATOR rebuilds objects through that constructor. The getters
 * and setters are plain, and the boxed types let every field stay null instead of becoming 0.
 */
package com.raldavan.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common fields of one magazine issue, shared by the stored item models (class lists, recent
 * reads, downloads, trolley, issues of a year, scan history). The field names are also the column
 * names, the JSON keys and the names DaoManager.fillMissingFields copies by.
 */
public class BaseItemModel implements Parcelable {

    /**
     * Parcelable requires this creator. createFromParcel calls the Parcel constructor, and
     * newArray only allocates slots, so a size of 3 gives three nulls.
     */
    public static final Parcelable.Creator<BaseItemModel> CREATOR = new Parcelable.Creator<BaseItemModel>() {
        @Override
        public BaseItemModel createFromParcel(Parcel source) {
            return new BaseItemModel(source);
        }

        @Override
        public BaseItemModel[] newArray(int size) {
            return new BaseItemModel[size];
        }
    };

    /**
     * Null for an item not yet stored; a DAO insert fills it from the rowid.
     */
    private Long id;
    private Integer issueid;
    private String issuename;
    private Integer magazineid;
    private String magazinename;
    private String path;
    private Integer count;
    private String guid;
    private Integer price0;
    private Integer price1;
    private Integer start;
    private Integer toll;
    private Integer userid;

    /**
     * Leaves every field null.
     */
    public BaseItemModel() {
    }

    /**
     * userid comes first; the subclasses pass their last constructor argument here.
     */
    public BaseItemModel(Integer userid, Long id, Integer issueid, String issuename, Integer magazineid, String magazinename, String path, Integer count, String guid, Integer price0, Integer price1, Integer start, Integer toll) {
        // After userid, the parameters run in table column order, id through toll, matching
        // positions 0 to 11 in TrollyItemModelDao.
        this.userid = userid;
        this.id = id;
        this.issueid = issueid;
        this.issuename = issuename;
        this.magazineid = magazineid;
        this.magazinename = magazinename;
        this.path = path;
        this.count = count;
        this.guid = guid;
        this.price0 = price0;
        this.price1 = price1;
        this.start = start;
        this.toll = toll;
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Swapping two reads puts one field's
     * value into another or fails a cast with ClassCastException. readValue returns null where
     * null was written.
     */
    protected BaseItemModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.issueid = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString pairs with writeString and also keeps null.
        this.issuename = in.readString();
        this.magazineid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.magazinename = in.readString();
        this.path = in.readString();
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.guid = in.readString();
        this.price0 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.price1 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.start = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toll = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIssueid() {
        return issueid;
    }

    public void setIssueid(Integer issueid) {
        this.issueid = issueid;
    }

    public String getIssuename() {
        return issuename;
    }

    public void setIssuename(String issuename) {
        this.issuename = issuename;
    }

    public Integer getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(Integer magazineid) {
        this.magazineid = magazineid;
    }

    public String getMagazinename() {
        return magazinename;
    }

    public void setMagazinename(String magazinename) {
        this.magazinename = magazinename;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Integer getPrice0() {
        return price0;
    }

    public void setPrice0(Integer price0) {
        this.price0 = price0;
    }

    public Integer getPrice1() {
        return price1;
    }

    public void setPrice1(Integer price1) {
        this.price1 = price1;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getToll() {
        return toll;
    }

    public void setToll(Integer toll) {
        this.toll = toll;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag and so accepts null, unlike writeInt or writeLong. A field
        // added here must be added at the same place in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeValue(this.issueid);
        dest.writeString(this.issuename);
        dest.writeValue(this.magazineid);
        dest.writeString(this.magazinename);
        dest.writeString(this.path);
        dest.writeValue(this.count);
        dest.writeString(this.guid);
        dest.writeValue(this.price0);
        dest.writeValue(this.price1);
        dest.writeValue(this.start);
        dest.writeValue(this.toll);
        dest.writeValue(this.userid);
    }
}
