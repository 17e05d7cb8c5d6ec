/*
 * Maps option codes to labels or to list positions by comparing String.valueOf of each
 * InfoSelector's code with the given code string. The holder class creates one shared instance the
 * first time getInstance is called.
 */
package com.dl.app.ui.user.information.credit.personalprofile.util;

import android.text.TextUtils;

import com.dl.app.ui.user.information.credit.personalprofile.bean.InfoSelector;

import java.util.List;

public class OptionLookup {
    private static class OptionLookupHolder{
        private static OptionLookup instance = new OptionLookup();
    }

    public static OptionLookup getInstance(){
        return OptionLookupHolder.instance;
    }

    /**
     * Scans the whole list, so with duplicate codes the last match's value wins. No match returns
     * "".
     */
    public String findValue(String code, List<InfoSelector> list){
        String text = "";
        for (InfoSelector item : list){
            if (TextUtils.equals(code, String.valueOf(item.code))){
                text = item.value;
            }
        }
        return text;
    }

    /**
     * Returns -1 when nothing matches. The loop never stops early, so with duplicates the last
     * matching index is kept.
     */
    public int indexOf(String code, List<InfoSelector> list){
        int index = -1;
        int length = list.size();
        for (int i=0; i<length; i++){
            if (TextUtils.equals(code, String.valueOf(list.get(i).code))){
                index = i;
            }
        }
        return index;
    }
}
