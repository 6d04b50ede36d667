/*
 * Pairs a category code with a name and parcels them as an int followed by a string.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeContextModel implements Parcelable {

    public int category;
    public String name;

    public TypeContextModel(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(category);
        parcel.writeString(name);
    }

    public static final Creator<TypeContextModel> CREATOR = new TypeContextModelCreator();

    public TypeContextModel(Parcel in) {
        category = in.readInt();
        name = in.readString();
    }

    @Override
    public String toString() {
        // A space separates the class name from the first pair and commas separate the pairs;
        // category 3 with name news gives com.raldavan.model.TypeContextModel
        // category=3,name=news.
        return TypeContextModel.class.getName() +
                " category=" + category +
                ",name=" + name;

    }
}
