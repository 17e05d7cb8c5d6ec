/*
 * The serializable status payload for the personal information steps. It holds a lock flag and
 * message plus one UserDataItem per step. The activity reads isLock and dataItem in applyStatus.
 */
package com.dl.app.ui.user.information.infomationlist.model;

import java.io.Serializable;
import java.util.List;

public class UserStatus implements Serializable {

    /**
     * Besides the lock message check, the activity copies this value into every status slot after
     * the first.
     */
    public int isLock;//是否被拉黑，1：拉黑

    public String lockMsg;//拉黑的提示信息

    public int isPushOrder;

    /**
     * Only the first entries, up to the number of pager fragments, are used for status slots;
     * applyStatus treats a null list as a failed load.
     */
    public List<UserDataItem> dataItem;//各项状态

    @Override
    public String toString() {
        return "UserStatus{" +
                ", isLock=" + isLock +
                ", lockMsg='" + lockMsg + '\'' +
                ", isPushOrder=" + isPushOrder +
                ", dataItem=" + dataItem +
                '}';
    }

    /**
     * 单项状态
     */
    public class UserDataItem implements Serializable {
        /**
         * 名称
         */
        public String itemName;

        /**
         * For the first entry, this value is passed to checkCertification to get the step
         * status.
         */
        public int itemStatus;

        public int itemCode;

        @Override
        public String toString() {
            return "Userdata{" +
                    "itemName='" + itemName + '\'' +
                    ", itemStatus='" + itemStatus + '\'' +
                    ", itemCode='" + itemCode + '\'' +
                    '}';
        }
    }
}
