/*
 * Page URLs delivered by the remote config. Any field may be null or empty, and in that case
 * UrlDefaults substitutes its built-in link.
 */
package com.dl.app.cloudconfig.bean;

import java.io.Serializable;

/**
 * Serialized to JSON, stored by CloudConfigManager and parsed back later, so renaming a field
 * stops earlier stored values from being read into it.
 */
public class CloudUrlConfig implements Serializable {
    //隐私协议
    public String privacyAgreement;
    //关于我们
    public String aboutUS;
    //帮助中心
    public String helpCenter;
    //订单列表
    public String orderList;
    //订单保障
    public String orderGuarantee;

    @Override
    public String toString() {
        return "CloudUrlConfig{" +
                "privacyAgreement='" + privacyAgreement + '\'' +
                ", aboutUS='" + aboutUS + '\'' +
                ", helpCenter='" + helpCenter + '\'' +
                ", orderList='" + orderList + '\'' +
                ", orderGuarantee='" + orderGuarantee + '\'' +
                '}';
    }
}
