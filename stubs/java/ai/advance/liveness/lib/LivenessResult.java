// Stand-in for the vendor liveness SDK (Advance.ai), a device/vendor service that cannot be had:
// LivenessResult, the outcome of the last check. See sdk.activity.LivenessActivity for the id form.
package ai.advance.liveness.lib;

public final class LivenessResult {
    private static String livenessId;
    private static String errorMsg;

    public static String getLivenessId() {
        return livenessId;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    /** Set by the stand-in LivenessActivity when a check ends. */
    public static void setResult(String id, String error) {
        livenessId = id;
        errorMsg = error;
    }
}
