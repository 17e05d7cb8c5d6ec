/*
 * Holds six tracking keys as public static strings. A static initializer fills them once, choosing
 * a set by the name that AppInfo.getAppName() returns. The initializer runs the first time the
 * class is used, so the values exist only from that first access on. Every listed name assigns the
 * same value to all six fields, and a name that is not listed leaves all six null.
 */
package com.dl.app;

import com.dl.app.util.AppInfo;

public class AppKeys {
    /**
     * These fields are not final, so any code can overwrite them after class initialization. Each
     * stays null until a matching case sets it.
     */
    public static String appKeyPrimary;
    public static String appKeySecondary;
    public static String appKeyTertiary;
    public static String appKeyQuaternary;
    public static String appKeyQuinary;
    public static String appKeySenary;

    // keys are chosen by the app name
    static {
        // Switching on a String calls its hashCode, so a null app name throws a
        // NullPointerException here. That surfaces as an ExceptionInInitializerError and leaves
        // the class unusable for the rest of the process.
        switch (AppInfo.getAppName()) {
            // Matching is exact and case-sensitive. For example, "minidana" matches no case and
            // leaves every key null.
            case "MiniDana":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            // The assignment order here differs from the first case but has no effect, because
            // each branch only stores constants into separate fields.
            case "UangKami":
                appKeyTertiary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                appKeyPrimary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                break;
            case "TunaiLancar":
                appKeyTertiary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                appKeyPrimary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                break;
            case "DanaBersama":
                appKeyTertiary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                appKeyPrimary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                break;
            case "CashBeruntun":
                appKeyTertiary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                appKeyPrimary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                break;
            case "KreditYuk":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "DanaCepat":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "PinjamExpress":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "UangKilat":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "RupiahDana":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "RupiahCash":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            case "CashTunai":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";
                break;
            // This last case has no break, which is harmless because nothing follows it in the
            // switch.
            case "CepatUntung":
                appKeyPrimary = "EVENT_TOKEN";
                appKeySecondary = "EVENT_TOKEN";
                appKeyTertiary = "EVENT_TOKEN";
                appKeyQuaternary = "EVENT_TOKEN";
                appKeyQuinary = "EVENT_TOKEN";
                appKeySenary = "EVENT_TOKEN";

        }
    }
}
