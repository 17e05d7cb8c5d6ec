/*
 * Plain holder for a liveness id and a path, with two static string values declared alongside
 * them.
 */
package com.dl.app.ui.liveness.bean;

public class LivenessResult {

    public static String SUCCESS_KEY = "LIVING_SUCCESS";
    public static String SUCCESS_PATH_KEY = "LIVING_SUCCESS_PATH";

    public String livenessId;
    public String path;

    public String getLivenessId() {
        return livenessId;
    }

    public String getPath() {
        return path;
    }

}
