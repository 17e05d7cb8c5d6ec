/*
 * Carries one loan product's display and apply fields, and can be written to and rebuilt from an
 * Android Parcel.
 */
package com.dl.app.ui.mainTabs.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoanData implements Parcelable {

    /**
     * The home adapter compares this with 1: a value of 1 marks a loan that can be applied for,
     * and any other value marks a disabled one.
     */
    public int isApply;

    public String productId;
    public String productName;
    public String level;
    public String loanAmount;
    public String termUnit;
    public String loanTerm;
    public String termLength;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isApply);
        parcel.writeString(productId);
        parcel.writeString(productName);
        parcel.writeString(level);
        parcel.writeString(loanAmount);
        parcel.writeString(termUnit);
        parcel.writeString(loanTerm);
        parcel.writeString(termLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LoanData(Parcel parcel) {
        isApply = parcel.readInt();
        productId = parcel.readString();
        productName = parcel.readString();
        level = parcel.readString();
        loanAmount = parcel.readString();
        termUnit = parcel.readString();
        loanTerm = parcel.readString();
        termLength = parcel.readString();
    }

    public LoanData() {
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor and to allocate arrays
     * of them.
     */
    public static final Creator<LoanData> CREATOR = new Creator<LoanData>() {
        @Override
        public LoanData createFromParcel(Parcel parcel) {
            return new LoanData(parcel);
        }

        @Override
        public LoanData[] newArray(int i) {
            return new LoanData[i];
        }
    };
}
