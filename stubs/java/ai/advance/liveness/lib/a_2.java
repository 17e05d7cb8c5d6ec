// Stand-in for the vendor liveness SDK (Advance.ai), a device/vendor service that cannot be had:
// GuardianLivenessDetectionSDK.init under its short name. Nothing to set up here.
package ai.advance.liveness.lib;

import android.app.Application;

public final class a_2 {
    /** init(application, accessKey, secretKey, market) */
    public static void a(Application application, String accessKey, String secretKey, d market) {
    }
}
