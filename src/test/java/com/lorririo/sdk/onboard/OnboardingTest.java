/*
 * Drives the onboarding SDK through its example host activity: init, the check flow with card
 * photos and a liveness check, and the result handed back to the host. The camera and the face
 * detector are fed by hand. photograph and livenessCheck push JPEG bytes in as taken pictures, and
 * face calls the detector's listener with chosen head and eye values. The SDK works on its own
 * threads, so every step waits with waitUntil, which idles the main looper against a wall-clock
 * limit. shown waits until the flow's container holds the expected fragment, resumed.
 */
package com.lorririo.sdk.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.Screens;

import com.google.mlkit.vision.face.Face;
import com.lorririo.sdk.onboard.core.AuthToken;
import com.lorririo.sdk.onboard.core.CheckConfigs;
import com.lorririo.sdk.onboard.core.InitConfig;
import com.lorririo.sdk.onboard.core.TunaWrapper;
import com.lorririo.sdk.onboard.entity.CheckResult;
import com.lorririo.sdk.onboard.entity.OnBoardingResult;
import com.lorririo.sdk.onboard.entity.Size;
import com.lorririo.sdk.onboard.example.OnboardingExample;
import com.lorririo.sdk.onboard.ui.ProcessFlowActivity;
import com.lorririo.sdk.onboard.ui.check.LivenessCheckPreviewFragment;
import com.lorririo.sdk.onboard.ui.docs.CameraDocumentFragment;
import com.lorririo.sdk.onboard.ui.docs.PhotoPreviewFragment;
import com.lorririo.sdk.onboard.ui.docs.SelfieImagePreview;
import com.otaliastudios.cameraview.OnboardingCamera;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The onboarding SDK as an app calls it (OnboardingExample): init, the check flow, its result. The
 * SDK's pictures must be real JPEGs, hence native graphics; that puts this class in a Robolectric
 * sandbox of its own, so it starts no operator server (the SDK calls none, and Screens' server of
 * the other sandbox holds the port).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {

    /**
     * The same number is passed to init and put in the check's token.
     */
    private static final String PHONE = "+359888123456";

    @Before
    public void setUp() {
        // Granting camera and storage permissions up front keeps the flow from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void cardPhotosAndLivenessCheckReturnTheDecisionToTheApp() {
        OnboardingExample app = Robolectric.buildActivity(OnboardingExample.class).setup().get();
        ProcessFlowActivity flow = photographCard(app);
        livenessCheck(flow, jpeg());
        assertManualDecision(app, flow);
    }

    @Test
    public void aRefusedSelfieRetakenWellIsNotDeclined() {
        OnboardingExample app = Robolectric.buildActivity(OnboardingExample.class).setup().get();
        ProcessFlowActivity flow = photographCard(app);
        // ASCII bytes that are no image serve as the first selfie. The retake that follows must
        // still end in a manual decision, not a declined one.
        livenessCheck(flow, "not a picture".getBytes(StandardCharsets.US_ASCII));
        livenessCheck(flow, jpeg());
        assertManualDecision(app, flow);
    }

    /** The flow ends and hands the app a successful check whose decision is left to a person. */
    private static void assertManualDecision(OnboardingExample app, ProcessFlowActivity flow) {
        // Robolectric does not deliver the flow's result to the host by itself, so the result code
        // and intent are handed over once the flow is finishing.
        waitUntil(flow::isFinishing);
        shadowOf(app).receiveResult(flow.getIntent(), shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        assertEquals(CheckResult.Status.Success, app.checkResult.getResultStatus());
        assertEquals(OnBoardingResult.Decision.Manual, app.checkResult.getOnBoardingResult().getDecision());
    }

    @Test
    public void anAddressTheCoreRefusesFailsInitAndACheckStartedAnywayIsCancelled() {
        OnboardingExample app = Robolectric.buildActivity(OnboardingExample.class).setup().get();
        // An ftp address is refused, so init must end with the server-fail status, the SDK not
        // initialized and no activity started.
        app.verify("ftp://id.example/bifrost/mobile", PHONE);
        // The example keeps -1 until an init status arrives.
        waitUntil(() -> app.initStatus != -1);
        assertEquals(TunaWrapper.STATUS_SERVER_FAIL, app.initStatus); // the server cannot be reached
        assertFalse(VivaSdk.isInitialized());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A check started even though init failed must not run: its flow finishes at once with
        // RESULT_CANCELED.
        VivaSdk.startCheck(app, OnboardingExample.REQUEST_CHECK, CheckConfigs.build(new AuthToken(PHONE, "srp", "t"), PHONE)
                .addStep(CheckConfigs.Companion.buildLiveCheckStep()));
        Activity flow = Robolectric.buildActivity(ProcessFlowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(flow.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
    }

    @Test
    public void aScreenRecreatedOnThePhotosPreviewTakesThePhotosAgain() {
        OnboardingExample app = Robolectric.buildActivity(OnboardingExample.class).setup().get();
        ActivityController<ProcessFlowActivity> flow = startCheck(app);
        photograph(flow.get(), "Front side");
        flow.recreate(); // e.g. the screen is turned
        CameraDocumentFragment camera = shown(flow.get(), CameraDocumentFragment.class);
        // After the recreation the camera is back on the front side, so the photo must be taken
        // again.
        waitUntil(() -> "Front side".equals(text(camera, R.id.instruction_tv)));
    }

    /** The app starts the check, whose screen opens. */
    private static ActivityController<ProcessFlowActivity> startCheck(OnboardingExample app) {
        app.verify(InitConfig.DEFAULT_URL, PHONE);
        // peek only waits for the started activity; get then takes it off the queue.
        waitUntil(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
        assertEquals(TunaWrapper.STATUS_OK, app.initStatus);
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ProcessFlowActivity.class, started.intent).setup();
    }

    /** The camera shows this side of the card and takes its photo, whose preview then shows. */
    private static void photograph(ProcessFlowActivity flow, String side) {
        CameraDocumentFragment camera = shown(flow, CameraDocumentFragment.class);
        waitUntil(() -> side.equals(text(camera, R.id.instruction_tv)));
        Screens.click(camera.requireView().findViewById(R.id.button_photo));
        // A 640x480 JPEG is handed to the camera view as the photo just taken.
        OnboardingCamera.pictureTaken(camera.requireView().findViewById(R.id.camera_view), jpeg(), 640, 480);
        shown(flow, PhotoPreviewFragment.class);
    }

    /** The app starts the check; both sides of the card are photographed and the liveness check's promo confirmed. */
    private static ProcessFlowActivity photographCard(OnboardingExample app) {
        ProcessFlowActivity flow = startCheck(app).get();
        // Front, then back. Each photo is confirmed on its preview before the camera moves on to
        // the next side.
        for (String side : new String[]{"Front side", "Back side"}) {
            photograph(flow, side);
            Screens.click(shown(flow, PhotoPreviewFragment.class).requireView().findViewById(R.id.confirmBtn));
        }

        // Confirms the liveness check's promo screen, which the face check follows.
        Screens.click(shown(flow, LivenessCheckPreviewFragment.class).requireView().findViewById(R.id.confirmBtn));
        return flow;
    }

    /** The liveness check with the camera taking this picture as the selfie, confirmed on its preview. */
    private static void livenessCheck(ProcessFlowActivity flow, byte[] picture) {
        GoogleFaceCheckFragment check = shown(flow, GoogleFaceCheckFragment.class);
        GoogleLiveCheckViewModel model = check.getViewModel();
        // A straight face first brings the first instruction, and the selfie is taken while it
        // shows.
        face(model, 0, 0, 0.9f, 0.9f, 0f);
        waitUntil(() -> "Tilt your head to the left".equals(text(check, R.id.instruction_tv)));
        OnboardingCamera.pictureTaken(check.requireView().findViewById(R.id.camera_view), picture, 640, 480);
        // The check's listener must hold exactly one selfie file before the head moves.
        waitUntil(() -> model.getCheckListener().selfieFilesCount() == 1);
        // Tilt -30 brings the second instruction, then tilt 30 answers it. After that come a smile
        // of 0.8, then each eye in turn at 0.1, before the selfie preview shows.
        face(model, 0, -30, 0.9f, 0.9f, 0f);
        waitUntil(() -> "Tilt your head to the right".equals(text(check, R.id.instruction_tv)));
        face(model, 0, 30, 0.9f, 0.9f, 0f);
        face(model, 0, 0, 0.9f, 0.9f, 0.8f);
        face(model, 0, 0, 0.9f, 0.1f, 0f);
        face(model, 0, 0, 0.1f, 0.9f, 0f);
        Screens.click(shown(flow, SelfieImagePreview.class).requireView().findViewById(R.id.confirmBtn));
    }

    /** The detector's callback with one face found in a 640x480 frame, inside the face frame. */
    private static void face(GoogleLiveCheckViewModel model, float turn, float tilt, float leftEyeOpen,
                             float rightEyeOpen, float smiling) {
        // The box from 120,200 to 360,440 is a 240x240 face inside the 640x480 frame.
        model.getListener().onSuccess(Collections.singletonList(new Face(new Rect(120, 200, 360, 440), turn, tilt,
                leftEyeOpen, rightEyeOpen, smiling, Collections.emptyList())), new Size(640, 480), null);
        // Idling runs whatever the callback posted to the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A plain grey frame is enough; what matters is that the bytes are a real JPEG, which
        // needs native graphics.
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String text(Fragment fragment, int id) {
        // String.valueOf turns the CharSequence into a String for equals, and a null text into
        // "null" instead of throwing.
        return String.valueOf(((TextView) fragment.requireView().findViewById(id)).getText());
    }

    /** The fragment the flow shows, once it is on screen. */
    private static <F extends Fragment> F shown(ProcessFlowActivity flow, Class<F> type) {
        // A one-element array lets the lambda pass out the fragment it last found.
        Fragment[] current = new Fragment[1];
        waitUntil(() -> {
            current[0] = flow.getSupportFragmentManager().findFragmentById(R.id.root_container_id);
            // Resumed as well as present, so the caller can click its views.
            return type.isInstance(current[0]) && current[0].isResumed();
        });
        return type.cast(current[0]);
    }

    /** Runs the main looper (its clock stands still) while the SDK's worker threads run, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // The limit uses the wall clock, because idling the paused main looper never moves its
        // clock.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The short sleep gives the SDK's worker threads time to run between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Fails the test if the condition never held within 20 seconds.
        fail("timed out");
    }
}
