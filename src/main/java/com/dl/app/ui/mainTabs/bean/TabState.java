/*
 * Pairs the unselected and selected TabBtn looks of one tab and parcels them as two nested
 * Parcelables, normal first, then select.
 */
package com.dl.app.ui.mainTabs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabState implements Parcelable {

    public TabBtn normal;
    public TabBtn select;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.normal, flags);
        dest.writeParcelable(this.select, flags);
    }

    public TabState() {
    }

    protected TabState(Parcel in) {
        // TabBtn's class loader lets the nested CREATOR be found. Reading select before normal
        // would swap the two looks.
        this.normal = in.readParcelable(TabBtn.class.getClassLoader());
        this.select = in.readParcelable(TabBtn.class.getClassLoader());
    }

    public static final Parcelable.Creator<TabState> CREATOR = new Parcelable.Creator<TabState>() {
        @Override
        public TabState createFromParcel(Parcel source) {
            return new TabState(source);
        }

        @Override
        public TabState[] newArray(int size) {
            return new TabState[size];
        }
    };
}
