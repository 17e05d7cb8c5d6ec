// Stand-in for the vendor liveness SDK's check screen (Advance.ai), a device/vendor service that cannot be had.
// Every check passes at once: it returns RESULT_OK and leaves behind LivenessResult.getLivenessId() a liveness id of the form
//     "LIV-" followed by 32 lowercase hex digits   (regex ^LIV-[0-9a-f]{32}$)
// which is the form the replacement server accepts; LivenessResult.getErrorMsg() (the error text) is then null.
package ai.advance.liveness.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import ai.advance.liveness.lib.LivenessResult;

import java.util.UUID;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LivenessResult.setResult("LIV-" + UUID.randomUUID().toString().replace("-", ""), null);
        setResult(RESULT_OK);
        finish();
    }
}
