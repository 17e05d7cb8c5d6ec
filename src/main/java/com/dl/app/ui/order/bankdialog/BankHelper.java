/*
 * Looks up a supported bank by id in a given list and returns either its name or its position,
 * through one shared instance held in a nested holder class.
 */
package com.dl.app.ui.order.bankdialog;

import android.text.TextUtils;

import com.dl.app.ui.order.loanorder.SupportBankListResponse;

import java.util.List;

public class BankHelper {

    public static BankHelper getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Compares each entry's id as text and scans the whole list, so with duplicate ids the last
     * match wins; no match returns the empty string.
     */
    public String getBankName(String bankId,List<SupportBankListResponse.SupportBank> list){
        String bankName = "";
        for (SupportBankListResponse.SupportBank supportBank : list){
            if(TextUtils.equals(bankId,String.valueOf(supportBank.bankId))){
                bankName = supportBank.bankName;
            }
        }
        return bankName;
    }

    /**
     * Returns -1 when nothing matches, and the last matching position when ids repeat.
     */
    public int getBankIndex(String bankId,List<SupportBankListResponse.SupportBank> list){
        int size = list.size();
        int index = -1;
        for(int i = 0;i<size;i++){
            if(TextUtils.equals(bankId,String.valueOf(list.get(i).bankId))){
                index = i;
            }
        }
        return index;
    }

    static class Holder{
        private static BankHelper INSTANCE = new BankHelper();
    }
}
