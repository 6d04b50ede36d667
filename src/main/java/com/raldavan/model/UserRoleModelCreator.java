/*
 * Implements UserRoleModel.CREATOR by handing parcels to the Parcel constructor and allocating
 * null-filled arrays.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表实体对象CREATOR
 * 
 */
final class UserRoleModelCreator implements Parcelable.Creator<UserRoleModel> {

    public UserRoleModelCreator() {
    }

    public UserRoleModel[] newArray(int size) {
        return new UserRoleModel[size];
    }

    public UserRoleModel createFromParcel(Parcel parcel) {
        return new UserRoleModel(parcel);
    }
}
