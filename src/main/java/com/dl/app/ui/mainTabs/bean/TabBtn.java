/*
 * Carries the look of one tab button (text, text color, icon URL and an integer icon mode) and
 * makes it Parcelable so it can be nested inside TabState.
 */
package com.dl.app.ui.mainTabs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TabBtn implements Parcelable {

    public String tabText;
    public String tabTextColor;
    public String tabIconUrl;
    public int tabIconMode;

    public TabBtn() {
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (three strings, then the int) must match the order the Parcel constructor
        // reads them in. Reordering one side alone misreads every field after the change.
        dest.writeString(this.tabText);
        dest.writeString(this.tabTextColor);
        dest.writeString(this.tabIconUrl);
        dest.writeInt(this.tabIconMode);
    }

    protected TabBtn(Parcel in) {
        this.tabText = in.readString();
        this.tabTextColor = in.readString();
        this.tabIconUrl = in.readString();
        this.tabIconMode = in.readInt();
    }

    /**
     * readParcelable in TabState finds this static CREATOR field to rebuild a TabBtn.
     */
    public static final Parcelable.Creator<TabBtn> CREATOR = new Parcelable.Creator<TabBtn>() {
        @Override
        public TabBtn createFromParcel(Parcel source) {
            return new TabBtn(source);
        }

        @Override
        public TabBtn[] newArray(int size) {
            return new TabBtn[size];
        }
    };
}
