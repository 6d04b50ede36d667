/*
 * Carries a server response holding two integer fields and a list of UserRoleItemModel entries,
 * and moves it across Android Parcels. The Parcel constructor reads the superclass part first,
 * then the fields in exactly the order writeToParcel writes them. CREATOR routes all unparceling
 * through that constructor.
 */
package com.raldavan.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户分类人群 Model
 *
 */
public class UserRoleResponseModel extends ResponseModel {
	public int iswholelib;
	public int wholelibexpiredate;
	/**
	 * Starts as an empty list so a freshly built instance has a non-null list until setData or
	 * unparceling replaces it.
	 */
	public List<UserRoleItemModel> data = new ArrayList<>();

	public UserRoleResponseModel() {
		super();
	}

	protected UserRoleResponseModel(Parcel in) {
		super(in);
		this.iswholelib = in.readInt();
		this.wholelibexpiredate = in.readInt();
		// Replaces the initial empty list with the one rebuilt through UserRoleItemModel.CREATOR;
		// this read must stay last to match writeToParcel.
		this.data = in.createTypedArrayList(UserRoleItemModel.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// ///////////////////////////////////
	// -------------- getter ----------------
	// ///////////////////////////////////

	public List<UserRoleItemModel> getData() {
		return data;
	}

	public int getIswholelib() {
		return iswholelib;
	}

	public int getWholelibexpiredate() {
		return wholelibexpiredate;
	}

	// ///////////////////////////////////
	// -------------- setter ----------------
	// ///////////////////////////////////

	public void setData(List<UserRoleItemModel> data) {
		this.data = data;
	}

	public void setIswholelib(int iswholelib) {
		this.iswholelib = iswholelib;
	}

	public void setWholelibexpiredate(int wholelibexpiredate) {
		this.wholelibexpiredate = wholelibexpiredate;
	}

	// ///////////////////////////////////
	// -------------- implement interace ----------------
	// ///////////////////////////////////

	public static final Creator<UserRoleResponseModel> CREATOR
			= new Creator<UserRoleResponseModel>() {
		public UserRoleResponseModel createFromParcel(Parcel in) {
			return new UserRoleResponseModel(in);
		}

		public UserRoleResponseModel[] newArray(int size) {
			return new UserRoleResponseModel[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part goes first because the Parcel constructor calls super(in) before
		// reading this class's fields; moving it or reordering the writes below misaligns every
		// later read.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.iswholelib);
		dest.writeInt(this.wholelibexpiredate);
		dest.writeTypedList(data);
	}

}
