/*
 * Holds device, operating-system and app identification values as public fields, and passes
 * between Android components as a Parcelable. The Parcel constructor reads the eleven fields in
 * the same order writeToParcel writes them, so both must change together. toString reports only
 * the class name, machine code and app type id, which keeps the other fields out of any printed
 * form.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * appversion  客户端APP的版本号<br/>
 * bundleid 客户端标志<br/>
 * resolution 系统分辨率<br/>
 * systemverion 系统版本号<br/>
 * system 系统名称<br/>
 * devicetoken_umeng 友盟推送码<br/>
 */
public class DeviceModel implements Parcelable {
    public String machinecode;
    public int clientplatform;
    public int apptypeid;
    /**
     * Stored as an int rather than a dotted version string.
     */
    public int appversion;
    public String bundleid;
    public String devicemodel;
    public String resolution;
    public String systemverion;
    public String system;
    public String devicetoken_umeng;
    public int apiversion;

    public DeviceModel() {
    }

    /**
     * The string-int mix must follow writeToParcel exactly. A mismatch makes readInt and
     * readString consume the wrong slots.
     */
    protected DeviceModel(Parcel in) {
        machinecode = in.readString();
        clientplatform = in.readInt();
        apptypeid = in.readInt();
        appversion = in.readInt();
        bundleid = in.readString();
        devicemodel = in.readString();
        resolution = in.readString();
        systemverion = in.readString();
        system = in.readString();
        devicetoken_umeng = in.readString();
        apiversion = in.readInt();
    }

    /**
     * Writes in declaration order, which is the sequence the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(machinecode);
        dest.writeInt(clientplatform);
        dest.writeInt(apptypeid);
        dest.writeInt(appversion);
        dest.writeString(bundleid);
        dest.writeString(devicemodel);
        dest.writeString(resolution);
        dest.writeString(systemverion);
        dest.writeString(system);
        dest.writeString(devicetoken_umeng);
        dest.writeInt(apiversion);
    }

    public static final Creator<DeviceModel> CREATOR = new Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    @Override
    public String toString() {
        // Example: with machinecode null and apptypeid 3, this returns
        // "com.raldavan.model.DeviceModel,machinecode=null,apptypeid=3".
        return DeviceModel.class.getName()+",machinecode="+machinecode+",apptypeid="+apptypeid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }
}
