/*
 * Holds the API host as mutable static state and builds request URLs by plain concatenation with a
 * path. setEnvironment maps 20 to the test host and every other value, including 10, to the
 * production host, while setBaseUrl sets the host directly.
 */
package com.dl.app.server;

public class ApiConfig {

    public static String productionHost = "https://api.shop.example";
    public static String testHost = "http://203.0.113.10:16620";
    public static int environment = 10;
    public static String baseUrl = productionHost;


    /**
     * 设置请求的host
     */
    public static void setBaseUrl(String baseUrl) {
        ApiConfig.baseUrl = baseUrl;
    }

    public static String buildUrl(String api) {
        // No separator is added, so paths must start with a slash and the base must not end with
        // one, as in the app config path.
        return baseUrl + api;
    }

    /**
     * 设置环境
     */
    public static void setEnvironment(int requestEnv) {
        environment = requestEnv;
        if (environment == 10) {
            baseUrl = productionHost;
        } else if (environment == 20) {
            baseUrl = testHost;
        } else {
            baseUrl = productionHost;
        }
    }
}
