package com.lorririo.sdk.onboard.example;

import android.app.Activity;
import android.content.Intent;

import com.lorririo.sdk.onboard.VivaSdk;
import com.lorririo.sdk.onboard.core.AuthToken;
import com.lorririo.sdk.onboard.core.CheckConfigs;
import com.lorririo.sdk.onboard.core.InitConfig;
import com.lorririo.sdk.onboard.entity.CheckResult;

/**
 * How an app uses the onboarding SDK: it initialises the SDK against the identification server,
 * starts a check (both sides of an identity card, then the liveness check) and reads the result.
 */
public class OnboardingExample extends Activity {

    public static final int REQUEST_CHECK = 1;

    /** What init returned, 0 when the SDK is ready; -1 until it returns. */
    public volatile int initStatus = -1;
    /** The result of the last check, null until one comes back. */
    public CheckResult checkResult;

    /** Init reads and writes files, so it runs on a worker thread; the check starts on the main one. */
    public void verify(String serverUrl, String phone) {
        new Thread(() -> {
            int status = VivaSdk.init(getApplicationContext(), InitConfig.Companion.byUrl(serverUrl));
            runOnUiThread(() -> {
                initStatus = status;
                if (status != 0) return;
                CheckConfigs configs = CheckConfigs.build(new AuthToken(phone, "srp", "token-" + phone), phone)
                        .addStep(CheckConfigs.Companion.buildIdCheckStep("all"))
                        .addStep(CheckConfigs.Companion.buildLiveCheckStep());
                VivaSdk.startCheck(this, REQUEST_CHECK, configs);
            });
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK && resultCode == RESULT_OK && data != null) {
            checkResult = VivaSdk.getCheckResult(data);
        }
    }
}
