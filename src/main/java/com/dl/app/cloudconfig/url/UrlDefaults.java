/*
 * Resolves each of five page URLs from the current cloud URL config and substitutes a fixed
 * built-in link when the configured value is empty. Each nested class reads one CloudUrlConfig
 * field through CloudConfigManager.getInstance().getUrlConfig() and tests it with
 * StringUtils.isEmpty before falling back. The lookup runs on every getUrl call, so a later
 * successful config load changes the result at once.
 */
package com.dl.app.cloudconfig.url;

import com.dl.app.cloudconfig.CloudConfigManager;
import com.utils.common.StringUtils;

public class UrlDefaults {
    public static class PrivacyUrl {
        public String getUrl() {
            // Read fresh on each call: from the in-memory config if a load has succeeded,
            // otherwise from the stored JSON.
            String url = CloudConfigManager.getInstance().getUrlConfig().privacyAgreement;
            if (StringUtils.isEmpty(url)) {
                url = "hybrid://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2fcontract_list.html";
            }
            return url;
        }
    }

    public static class AboutUsUrl {
        public String getUrl() {
            String url = CloudConfigManager.getInstance().getUrlConfig().aboutUS;
            if (StringUtils.isEmpty(url)) {
                url = "hybrid://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2fcompany.html";
            }
            return url;
        }
    }

    public static class HelpCenterUrl {
        public String getUrl() {
            String url = CloudConfigManager.getInstance().getUrlConfig().helpCenter;
            if (StringUtils.isEmpty(url)) {
                url = "hybrid://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2fhelpcenter.html";
            }
            return url;
        }
    }

    public static class OrderListUrl {
        public String getUrl() {
            String url = CloudConfigManager.getInstance().getUrlConfig().orderList;
            if (StringUtils.isEmpty(url)) {
                url = "hybrid://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2forder.html";
            }
            return url;
        }
    }

    public static class OrderGuaranteeUrl {
        public String getUrl() {
            String url = CloudConfigManager.getInstance().getUrlConfig().orderGuarantee;
            if (StringUtils.isEmpty(url)) {
                url = "hybrid://yinni0001.app?url=https%3a%2f%2fh5.shop.example%2fpublic%2fcontract.html%3fintroductionId%3d5";
            }
            return url;
        }
    }

}
