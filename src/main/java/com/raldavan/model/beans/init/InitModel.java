/*
 * Holds the initialization response as a set of nested models plus session, device, test and
 * server-time values, and moves it across Android Parcels. The Parcel constructor reads the
 * superclass part and then each field in the same order writeToParcel writes them. Nested models
 * are written with writeParcelable and read back with their own class loader, so each one's
 * CREATOR can be found. The list of MetaModel entries uses the typed-list pair instead. CREATOR
 * sends unparceling through the Parcel constructor.
 */
package com.raldavan.model.beans.init;

import android.os.Parcel;

import com.raldavan.model.ResponseModel;
import com.raldavan.model.UpgradeModel;

import java.util.List;

/**
 * 初始化接口model
 *
 */
public class InitModel extends ResponseModel {

	private DoingsModel doings;
	private int istest;
	private AdvModel adurl;
	private String sessionid;
	private DateModel date;
	private int deviceid;
	private UpgradeModel upgrade;
	private long servertime;
	private List<MetaModel> funcswitch;
	private String challengcode;
	private PayModel pay;

	private ServerModel server;

	private BuyPackageModel buypackage;

	/**
	 * Leaves every field null or zero so the object can be filled through the setters.
	 */
	public InitModel() {
	}

	/**
	 * Reads must mirror writeToParcel one for one: adding, removing or reordering a field on only
	 * one side shifts every following read onto the wrong bytes.
	 */
	protected InitModel(Parcel in) {
		super(in);
		this.doings = in.readParcelable(DoingsModel.class.getClassLoader());
		this.istest = in.readInt();
		this.adurl = in.readParcelable(AdvModel.class.getClassLoader());
		this.sessionid = in.readString();
		this.date = in.readParcelable(DateModel.class.getClassLoader());
		this.deviceid = in.readInt();
		this.upgrade = in.readParcelable(UpgradeModel.class.getClassLoader());
		// A long here pairs with writeLong below; reading it as an int would misalign the fields
		// after it.
		this.servertime = in.readLong();
		// Rebuilds the list through MetaModel.CREATOR, matching writeTypedList on the writing
		// side.
		this.funcswitch = in.createTypedArrayList(MetaModel.CREATOR);
		this.challengcode = in.readString();
		this.pay = in.readParcelable(PayModel.class.getClassLoader());
		this.server = in.readParcelable(ServerModel.class.getClassLoader());
		this.buypackage = in.readParcelable(BuyPackageModel.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public AdvModel getAdurl() {
		return adurl;
	}

	public BuyPackageModel getBuypackage() {
		return buypackage;
	}

	public String getChallengcode() {
		return challengcode;
	}

	public DateModel getDate() {
		return date;
	}

	public int getDeviceid() {
		return deviceid;
	}

	public DoingsModel getDoings() {
		return doings;
	}

	public List<MetaModel> getFuncswitch() {
		return funcswitch;
	}

	public int getIstest() {
		return istest;
	}

	public PayModel getPay() {
		return pay;
	}

	public ServerModel getServer() {
		return server;
	}

	public long getServertime() {
		return servertime;
	}

	public String getSessionid() {
		return sessionid;
	}

	public UpgradeModel getUpgrade() {
		return upgrade;
	}

	public void setAdurl(AdvModel adurl) {
		this.adurl = adurl;
	}

	public void setBuypackage(BuyPackageModel buypackage) {
		this.buypackage = buypackage;
	}

	public void setChallengcode(String challengcode) {
		this.challengcode = challengcode;
	}

	public void setDate(DateModel date) {
		this.date = date;
	}

	public void setDeviceid(int deviceid) {
		this.deviceid = deviceid;
	}

	public void setDoings(DoingsModel doings) {
		this.doings = doings;
	}

	public void setFuncswitch(List<MetaModel> funcswitch) {
		this.funcswitch = funcswitch;
	}

	public void setIstest(int istest) {
		this.istest = istest;
	}

	public void setPay(PayModel pay) {
		this.pay = pay;
	}

	public void setServer(ServerModel server) {
		this.server = server;
	}

	public void setServertime(long servertime) {
		this.servertime = servertime;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUpgrade(UpgradeModel upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Nested models are written with flags 0 rather than the flags passed in by the caller.
		dest.writeParcelable(this.doings, 0);
		dest.writeInt(this.istest);
		dest.writeParcelable(this.adurl, 0);
		dest.writeString(this.sessionid);
		dest.writeParcelable(this.date, 0);
		dest.writeInt(this.deviceid);
		dest.writeParcelable(this.upgrade, 0);
		dest.writeLong(this.servertime);
		dest.writeTypedList(this.funcswitch);
		dest.writeString(this.challengcode);
		dest.writeParcelable(this.pay, 0);
		dest.writeParcelable(this.server, 0);
		dest.writeParcelable(this.buypackage, 0);
	}

	/**
	 * Lets the framework rebuild an InitModel, or an array of them, from a Parcel through the
	 * protected constructor.
	 */
	public static final Creator<InitModel> CREATOR = new Creator<InitModel>() {
		public InitModel createFromParcel(Parcel source) {
			return new InitModel(source);
		}

		public InitModel[] newArray(int size) {
			return new InitModel[size];
		}
	};
}
