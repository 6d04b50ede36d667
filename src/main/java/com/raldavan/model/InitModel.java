/*
 * Holds start-up data: four string-keyed maps, a challenge code, a session id, a device id, a test
 * flag, upgrade info and the list of buyable packages. The default constructor gives each map a
 * fresh empty HashMap, so callers can put entries in them straight away. The Parcel constructor
 * reads the ten parcelled fields in exactly writeToParcel's order; servertime is not one of them.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitModel implements Parcelable {
    public static final Parcelable.Creator<InitModel> CREATOR = new InitModelCreator();
    public HashMap<String, Object> date;
    public HashMap<String, Object> doings;
    public HashMap<String, Object> pay;
    public HashMap<String, Object> server;
    public String challengcode;
    public String sessionid;
    public String servertime = "";
    public int deviceid;
    public int istest;
    public UpgradeModel upgradeModel;
    public List<BuypackageItemModel> buypackage_list = new ArrayList<>();

    public InitModel() {
        this.date = new HashMap<>();
        this.doings = new HashMap<>();
        this.pay = new HashMap<>();
        this.server = new HashMap<>();
    }

    /**
     * The maps here come from readHashMap rather than from fresh instances, and upgradeModel reads
     * back as null if it was written as null.
     */
    public InitModel(Parcel source) {
        challengcode = source.readString();
        istest = source.readInt();
        upgradeModel = source.readParcelable(UpgradeModel.class.getClassLoader());
        date = source.readHashMap(HashMap.class.getClassLoader());
        doings = source.readHashMap(HashMap.class.getClassLoader());
        // readArrayList replaces the list the field started with. Each element is rebuilt from its
        // stored class name through the BuypackageItemModel class loader.
        buypackage_list = source.readArrayList(BuypackageItemModel.class.getClassLoader());
        pay = source.readHashMap(HashMap.class.getClassLoader());
        server = source.readHashMap(HashMap.class.getClassLoader());
        deviceid = source.readInt();
        sessionid = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(challengcode);
        dest.writeInt(istest);
        dest.writeParcelable(upgradeModel, flags);
        dest.writeMap(date);
        dest.writeMap(doings);
        dest.writeList(buypackage_list);
        dest.writeMap(pay);
        dest.writeMap(server);
        dest.writeInt(deviceid);
        dest.writeString(sessionid);
    }
}
