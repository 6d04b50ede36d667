/*
 * Holds one purchase package record as nullable boxed fields and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order, and that order differs from declaration order: the three fee_ fields
 * come right after packageinfo and before ordertype. CREATOR rebuilds instances through the
 * protected Parcel constructor, and every getter and setter only reads or writes its own field.
 */
package com.raldavan.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BuypackageItemModel implements Parcelable {

    private Long id;
    private String version;
    private Integer packageid;
    private String name;
    private String packagesign;
    private String packageinfo;
    private Integer ordertype;
    private Integer duration;
    private Integer quantity;
    private Integer fee;
    private Integer fee_md;
    private Integer fee_cny;
    private Integer fee_usd;
    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<BuypackageItemModel> CREATOR = new Parcelable.Creator<BuypackageItemModel>() {
        @Override
        public BuypackageItemModel createFromParcel(Parcel source) {
            return new BuypackageItemModel(source);
        }
        @Override
        public BuypackageItemModel[] newArray(int size) {
            return new BuypackageItemModel[size];
        }
    };
    /**
     * Leaves every field null.
     */
    public BuypackageItemModel() {
    }

    /**
     * Sets only id; every other field stays null until a setter is called.
     */
    public BuypackageItemModel(Long id) {
        this.id = id;
    }

    /**
     * Parameter order differs from field declaration order: fee_md, fee_cny and fee_usd come
     * before ordertype, duration, quantity and fee. Positional callers must follow this list, not
     * the field list.
     */
    public BuypackageItemModel(Long id, String version, Integer packageid, String name, String packagesign, String packageinfo, Integer fee_md, Integer fee_cny, Integer fee_usd, Integer ordertype, Integer duration, Integer quantity, Integer fee) {
        this.id = id;
        this.version = version;
        this.packageid = packageid;
        this.name = name;
        this.packagesign = packagesign;
        this.packageinfo = packageinfo;
        this.fee_md = fee_md;
        this.fee_cny = fee_cny;
        this.fee_usd = fee_usd;
        this.ordertype = ordertype;
        this.duration = duration;
        this.quantity = quantity;
        this.fee = fee;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getPackageid() {
        return packageid;
    }

    public void setPackageid(Integer packageid) {
        this.packageid = packageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagesign() {
        return packagesign;
    }

    public void setPackagesign(String packagesign) {
        this.packagesign = packagesign;
    }

    public String getPackageinfo() {
        return packageinfo;
    }

    public void setPackageinfo(String packageinfo) {
        this.packageinfo = packageinfo;
    }

    public Integer getFee_md() {
        return fee_md;
    }

    public void setFee_md(Integer fee_md) {
        this.fee_md = fee_md;
    }

    public Integer getFee_cny() {
        return fee_cny;
    }

    public void setFee_cny(Integer fee_cny) {
        this.fee_cny = fee_cny;
    }

    public Integer getFee_usd() {
        return fee_usd;
    }

    public void setFee_usd(Integer fee_usd) {
        this.fee_usd = fee_usd;
    }

    public Integer getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(Integer ordertype) {
        this.ordertype = ordertype;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getFee() {
        return fee;
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    /**
     * Returns 0 because only plain values are written; no file descriptors go into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed numbers so that a null survives the round trip, and
        // writeString carries null strings as well.
        dest.writeValue(this.id);
        dest.writeString(this.version);
        dest.writeValue(this.packageid);
        dest.writeString(this.name);
        dest.writeString(this.packagesign);
        dest.writeString(this.packageinfo);
        // The fee fields take this slot, before ordertype, and the reader expects them here;
        // moving them in only one method shifts every later value.
        dest.writeValue(this.fee_md);
        dest.writeValue(this.fee_cny);
        dest.writeValue(this.fee_usd);
        dest.writeValue(this.ordertype);
        dest.writeValue(this.duration);
        dest.writeValue(this.quantity);
        dest.writeValue(this.fee);
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them. A new field must go in at the
     * same position in both methods, or every field after it is read into the wrong slot.
     */
    protected BuypackageItemModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.version = in.readString();
        this.packageid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.packagesign = in.readString();
        this.packageinfo = in.readString();
        this.fee_md = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fee_cny = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fee_usd = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ordertype = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fee = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
