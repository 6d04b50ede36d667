/*
 * Extends BaseItemModel with a string class id and makes the combined object Parcelable.
 * super.writeToParcel and super(in) handle the inherited part first, and this class appends
 * classid after it, so the subclass field always sits last in the parcel. CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.raldavan.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassContextItemModel extends BaseItemModel {
	/**
	 * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<ClassContextItemModel> CREATOR = new Parcelable.Creator<ClassContextItemModel>() {
        @Override
        public ClassContextItemModel createFromParcel(Parcel source) {
            return new ClassContextItemModel(source);
        }
        @Override
        public ClassContextItemModel[] newArray(int size) {
            return new ClassContextItemModel[size];
        }
    };
	
	private String classid;
	
	public ClassContextItemModel() {}

    /**
     * super(in) must run first so the inherited values are consumed before classid is read from
     * the end of the parcel.
     */
    protected ClassContextItemModel(Parcel in) {
        super(in);
        this.classid = in.readString();
    }
	  
	public ClassContextItemModel(Long id, String classid, Integer issueid, String issuename, Integer magazineid, 
			String magazinename, String picturepath, Integer readcount, String localPath, 
			Integer status, Integer collectId, Integer availableState, Integer userId) {
		// Passes a fixed 0 as the first base constructor argument rather than taking that value
		// from the caller.
		super(0, id, issueid, issuename, magazineid, magazinename, picturepath, readcount, 
				localPath, status, collectId, availableState, userId);
		this.classid = classid;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	/**
	 * Returns 0 since no file descriptors are written.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first and classid last, mirroring the order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.classid);
    }
}
