/*
 * Holds one issue's number and magazine id, plus a list of ClassContextItemModel entries. It
 * parcels the two ints first and then the list as a typed list.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldavan.db.model.ClassContextItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 期数数据模型
 */
public class MagazineDataModel implements Parcelable{
    public int issuenumber;//期数
    public int magazineid;//刊的标志

    /**
     * 期刊的具体内容
     */
    public List<ClassContextItemModel> issueinfo=new ArrayList<>();

    public MagazineDataModel(){
    }

    /**
     * Fills the already created issueinfo list in place rather than replacing it. This depends on
     * the field initializer having made that list non-null before the constructor body runs.
     */
    public MagazineDataModel(Parcel in) {
        issuenumber=in.readInt();
        magazineid=in.readInt();
        // Uses ClassContextItemModel.CREATOR, so every element written by writeTypedList must be
        // of that type.
        in.readTypedList(issueinfo, ClassContextItemModel.CREATOR);

    }

    public static final Creator<MagazineDataModel> CREATOR=new Creator<MagazineDataModel>() {
        @Override
        public MagazineDataModel createFromParcel(Parcel in) {
            return new MagazineDataModel(in);
        }

        @Override
        public MagazineDataModel[] newArray(int size) {
            return new MagazineDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns only the class name; no field values appear.
        return MagazineDataModel.class.getName();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags) {
        // Writes the two ints before the list, matching the read order in the Parcel constructor.
        dest.writeInt(issuenumber);
        dest.writeInt(magazineid);
        dest.writeTypedList(issueinfo);
    }
}
