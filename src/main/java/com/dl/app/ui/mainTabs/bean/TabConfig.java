/*
 * Describes one main tab: a title, a URL and an optional TabState holding the normal and selected
 * button looks. TabConfigManager fills it from JSON through Gson, and Parcelable lets it be
 * written to a Parcel.
 */
package com.dl.app.ui.mainTabs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabConfig implements Parcelable {
    public String title;
    public String url;
    public TabState tabState;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        // writeParcelable writes a null marker when tabState is null, so readParcelable in the
        // constructor yields null back. The write order title, url, tabState must match the read
        // order.
        dest.writeParcelable(this.tabState, flags);
    }

    public TabConfig() {
    }

    protected TabConfig(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.tabState = in.readParcelable(TabState.class.getClassLoader());
    }

    public static final Parcelable.Creator<TabConfig> CREATOR = new Parcelable.Creator<TabConfig>() {
        @Override
        public TabConfig createFromParcel(Parcel source) {
            return new TabConfig(source);
        }

        @Override
        public TabConfig[] newArray(int size) {
            return new TabConfig[size];
        }
    };
}
