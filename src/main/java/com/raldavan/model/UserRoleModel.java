/*
 * Holds a user role reply, made of a status, a whole-library flag and expiry value, two message
 * texts and a list of UserRoleItemModel entries, and parcels all of them.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *用户角色信息
 *
 */
public class UserRoleModel implements Parcelable {


    public int status;                 //状态
    public int iswholelib;               //是否有全部杂志
    public int wholelibexpiredate;               //有杂志的期限

    public String message;
    /**
     * Created when the object is constructed, so the Parcel constructor can fill it in place with
     * readTypedList, because field initialisers run before that constructor body.
     */
    public List<UserRoleItemModel> data = new ArrayList<UserRoleItemModel>();

    public String errormsg;

    public UserRoleModel(){}






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes status, message, errormsg, the two ints and then the list, which is not the
        // declaration order; reading follows this written order.
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeString(errormsg);
        parcel.writeInt(iswholelib);
        parcel.writeInt(wholelibexpiredate);
        parcel.writeTypedList(data);
    }


    public static final Creator<UserRoleModel> CREATOR = new UserRoleModelCreator();





    public UserRoleModel(Parcel in) {
        status = in.readInt();
        message = in.readString();
        errormsg = in.readString();
        iswholelib = in.readInt();
        wholelibexpiredate = in.readInt();
        in.readTypedList(data, UserRoleItemModel.CREATOR);
    }

    @Override
    public String toString() {
        // Relies on data being non-null, since it calls data.toString, which prints each entry
        // through its own toString.
        return UserRoleModel.class.getName() +
                ",data=" + data.toString();

    }
}
