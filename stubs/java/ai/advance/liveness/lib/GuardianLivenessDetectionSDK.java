// Stand-in for the vendor liveness SDK (Advance.ai), a device/vendor service that cannot be had:
// GuardianLivenessDetectionSDK.init. Nothing to set up here.
package ai.advance.liveness.lib;

import android.app.Application;

public final class GuardianLivenessDetectionSDK {
    public static void init(Application application, String accessKey, String secretKey, Market market) {
    }
}
