/*
 * Robolectric tests of VIN capture by photo. OcrCameraActivity takes a picture and sends it to the
 * test server. OcrCheckActivity shows the recognised VIN in seventeen cells that can be edited
 * with an in-app keyboard, and the checked VIN travels back through activity results. Frames.pause
 * stops animation time, so each test advances the main looper explicitly, for example across the
 * 8-second recognition timeout. The DeviceCamera shadow can make opening the camera fail and
 * counts pictures taken. The helpers open the camera and shoot, press keyboard keys by touch, and
 * read cells. A final test checks the key codes in the keyboard XML layouts and the plate
 * keyboard's special keys.
 */
package com.nordania.carrepair.module.frocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.library.keyboard.KeyboardFactory;
import com.nordania.carrepair.Frames;
import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.frocr.activity.camera.OcrCameraActivity;
import com.nordania.carrepair.module.frocr.activity.camera.OcrCameraPresenter;
import com.nordania.carrepair.module.frocr.activity.ocrcheck.OcrCheckActivity;
import com.nordania.carrepair.module.frocr.bean.OcrBean;
import com.nordania.carrepair.module.frocr.cache.OcrCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OcrPhotoTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // the scan animation runs 12.5 s: time moves only when the test moves it
        Frames.pause();
        // Registers a back camera with id 0 and orientation 90 so that opening camera 0 finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The shadow's fields are static and outlive a single test, so they are reset here.
        DeviceCamera.busy = false;
        DeviceCamera.pictures = 0;
    }

    /** The device's camera: busy in another app while busy is set; counts the pictures taken. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, because the tests set and read these values on the class rather than on a shadow
         * instance.
         */
        static boolean busy;
        static int pictures;

        @Implementation
        protected static Camera open(int id) {
            // Makes open fail the way it does when another app holds the camera, so the screen's
            // handling of that failure can be tested.
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Counts every shutter request before delegating, including pictures whose data later
            // fails to decode.
            pictures++;
            super.takePicture(shutter, raw, jpeg);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the photo screen and takes a photo. */
    private OcrCameraActivity photo() {
        OcrCameraActivity camera = Robolectric.buildActivity(OcrCameraActivity.class).setup().get();
        // Lets the camera setup posted during creation run before the shutter is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        camera.findViewById(R.id.img_takephoto).performClick();
        return camera;
    }

    private static KeyboardView.OnKeyboardActionListener keys(KeyboardFactory keyboard) {
        // Reads KeyboardFactory's private listener so tests can send key codes straight to onKey
        // without touching the view.
        return ReflectionHelpers.getField(keyboard, "listener");
    }

    /** Presses keys of the check screen's keyboard with a finger, at each key's centre. */
    private static void type(OcrCheckActivity check, int... codes) {
        // Two reflective steps reach the view: the activity's keyboard field, then that object's
        // keyboardView.
        KeyboardView view = ReflectionHelpers.getField(ReflectionHelpers.getField(check, "keyboard"), "keyboardView");
        for (int code : codes) {
            // Picks the first key whose primary code matches. get() throws if the layout has no
            // such key, which fails the test.
            Keyboard.Key key = view.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == code).findFirst().get();
            // Worked example: a key at x 30 with width 40 under left padding 10 is pressed at 10 +
            // 30 + 20 = 60.
            float x = view.getPaddingLeft() + key.x + key.width / 2f;
            float y = view.getPaddingTop() + key.y + key.height / 2f;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Advances the main looper 16 ms before each down and each up, so anything the
                // view posted runs between the events.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            }
        }
    }

    private static void type(OcrCheckActivity check, String text) {
        // Uses each character's code as the key code, so "L" presses the key with code 76.
        type(check, text.chars().toArray());
    }

    private static String cell(Activity check, int n) {
        // Cell ids are looked up by name at runtime, from ocr_check_et1 to ocr_check_et17.
        int id = check.getResources().getIdentifier("ocr_check_et" + n, "id", check.getPackageName());
        return ((EditText) check.findViewById(id)).getText().toString();
    }

    @Test
    public void photoRecognisedByTheServerIsCorrectedOnTheCheckScreenAndReturned() throws Exception {
        // The server's answer has G in cell 15. The test types 6 over it, giving
        // LSVAU033512345678.
        server.ocr.vinBeforeCamera = "LSVAU033512345G78";
        OcrCameraActivity camera = photo();
        Camera lens = ReflectionHelpers.getField(camera, "camera");
        View preview = camera.findViewById(R.id.sfv_camera);
        // A tap on the preview must request autofocus, which the first await checks.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
        }
        Frames.await(() -> shadowOf(lens).hasRequestedAutoFocus());
        Frames.await(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult open = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(OcrCheckActivity.class.getName(), open.intent.getComponent().getClassName());
        assertNotNull(OcrCache.getInstance().getCropBitmap());

        OcrCheckActivity check = Robolectric.buildActivity(OcrCheckActivity.class, open.intent).setup().get();
        assertEquals("识别完成，请核对信息！", ShadowToast.getTextOfLatestToast());
        // When a VIN was recognised, the first child of the keyboard container is hidden. With an
        // empty VIN it is shown, as a later test checks.
        assertEquals(View.GONE, ((ViewGroup) check.findViewById(R.id.ocr_check_key)).getChildAt(0).getVisibility());
        // An ACTION_UP touch on cell 15 selects it as the cell that the next key fills.
        check.onTouch(check.findViewById(R.id.ocr_check_et15), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        type(check, "6");
        assertEquals("6", cell(check, 15));
        check.findViewById(R.id.ocr_check_tv_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        Intent result = shadowOf(check).getResultIntent();
        assertEquals("LSVAU033512345678", result.getStringExtra("vin"));

        // Feeding the check screen's result back makes the camera screen finish and pass the same
        // vin on to its own caller.
        shadowOf(camera).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertTrue(camera.isFinishing());
        assertEquals("LSVAU033512345678", shadowOf(camera).getResultIntent().getStringExtra("vin"));
    }

    @Test
    public void nothingRecognisedOpensTheCheckScreenToTypeTheVin() throws Exception {
        // No VIN is set on the server, so nothing is recognised. The check screen still opens for
        // a result, and the camera stays open.
        OcrCameraActivity camera = photo();
        Frames.await(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult open = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(OcrCheckActivity.class.getName(), open.intent.getComponent().getClassName());
        assertFalse(camera.isFinishing());
        shadowOf(camera).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("vin", "LSVAU033512345678"));
        assertEquals("LSVAU033512345678", shadowOf(camera).getResultIntent().getStringExtra("vin"));
        assertEquals(null, OcrCache.getInstance().getOcrBean().getVin());
    }

    @Test
    public void noAnswerWithinEightSecondsOpensTheCheckScreenWithAnEmptyVin() throws Exception {
        // Binds a free loopback port with a backlog of 5 but never accepts, so the upload connects
        // and then waits for an answer that never comes.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ApiUrls.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            OcrCameraActivity camera = photo();
            Frames.await(() -> camera.findViewById(R.id.ocr_img_scann).getVisibility() == View.VISIBLE);
            // At 7.9 s the timeout has not fired yet. The next 200 ms carries the looper past 8 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
            assertFalse(camera.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent check = shadowOf(camera).getNextStartedActivity();
            assertEquals(OcrCheckActivity.class.getName(), check.getComponent().getClassName());
            // The check screen is started with FORWARD_RESULT, so its result goes to the camera
            // screen's caller once the camera screen finishes.
            assertTrue((check.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
            assertTrue(camera.isFinishing());
            assertEquals("", OcrCache.getInstance().getOcrBean().getVin());
        }
    }

    @Test
    public void closedWhileTheServerStillReadsThePhotoOpensNoCheckScreen() throws Exception {
        server.ocr.vinBeforeCamera = "LSVAU033512345678";
        // Keeps the server's original OCR route so the wrapper can answer with it after the latch
        // opens.
        AppServer.Route answer = ReflectionHelpers.<Map<String, AppServer.Route>>getField(server, "routes").get(OcrCameraPresenter.OCR_PATH);
        CountDownLatch closed = new CountDownLatch(1);
        server.route(OcrCameraPresenter.OCR_PATH, request -> {
            try {
                // Holds the request open until the screen has been closed, waiting at most 10 s.
                closed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return answer.handle(request);
        });
        ActivityController<OcrCameraActivity> controller = Robolectric.buildActivity(OcrCameraActivity.class).setup();
        OcrCameraActivity camera = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        camera.findViewById(R.id.img_takephoto).performClick();
        Frames.await(() -> camera.findViewById(R.id.ocr_img_scann).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.img_previous).performClick();
        // The screen is fully destroyed before the server is allowed to answer.
        controller.pause().stop().destroy();
        closed.countDown();
        // The answer still reaches OcrCache, which shows the request did finish after the screen
        // was gone.
        Frames.await(() -> "LSVAU033512345678".equals(OcrCache.getInstance().getOcrBean().getVin()));
        // Nine seconds covers the 8-second timeout too, so neither the late answer nor the timer
        // may start the check screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void cameraBusyInAnotherAppLeavesTheScreenUpAndTheNextResumeTakesThePhoto() throws Exception {
        server.ocr.vinBeforeCamera = "LSVAU033512345678";
        DeviceCamera.busy = true;
        ActivityController<OcrCameraActivity> controller = Robolectric.buildActivity(OcrCameraActivity.class).setup();
        OcrCameraActivity camera = controller.get();
        // The surface callbacks are driven by hand, so camera start-up runs while open is failing.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.sfv_camera)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 320, 470);
        camera.findViewById(R.id.img_takephoto).performClick();
        // While the camera is busy, the shutter takes no picture, yet the screen stays up.
        assertEquals(0, DeviceCamera.pictures);

        DeviceCamera.busy = false;
        // Pausing and resuming opens the camera again now that it is free, and the next click
        // carries the photo through to the check screen.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        camera.findViewById(R.id.img_takephoto).performClick();
        Frames.await(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void pictureThatCannotBeDecodedLeavesTheShutterWorking() throws Exception {
        // Makes BitmapFactory return no bitmap for the shadow camera's picture data, so every
        // decode fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        OcrCameraActivity camera = photo();
        // Keeps clicking the shutter until a second picture is counted. If the first failed decode
        // had locked the shutter, the count would never reach 2 and the await would fail.
        Frames.await(() -> {
            if (DeviceCamera.pictures < 2) {
                camera.findViewById(R.id.img_takephoto).performClick();
            }
            return DeviceCamera.pictures == 2;
        });
    }

    @Test
    public void recognisedVinLongerThanSeventeenFillsTheSeventeenCells() {
        OcrBean bean = new OcrBean();
        // Eighteen characters are given. Cell 17 shows the 17th character, 8, and the trailing 9
        // is dropped from the result.
        bean.setVin("LSVAU0335123456789");
        OcrCache.getInstance().setOcrBean(bean);
        OcrCheckActivity check = Robolectric.buildActivity(OcrCheckActivity.class).setup().get();
        assertEquals("8", cell(check, 17));
        check.findViewById(R.id.ocr_check_tv_sure).performClick();
        assertEquals("LSVAU033512345678", shadowOf(check).getResultIntent().getStringExtra("vin"));
    }

    @Test
    public void vinIsTypedCellByCellWithoutQIOStepsBackOnDeleteAndNeedsSeventeen() {
        // An empty bean means nothing was recognised, so the keyboard is shown at once.
        OcrCache.getInstance().setOcrBean(new OcrBean());
        OcrCheckActivity check = Robolectric.buildActivity(OcrCheckActivity.class).setup().get();
        assertEquals(View.VISIBLE, ((ViewGroup) check.findViewById(R.id.ocr_check_key)).getChildAt(0).getVisibility());
        type(check, "LSVQIOAU0X");
        assertEquals("LSVAU0X", cell(check, 1) + cell(check, 2) + cell(check, 3) + cell(check, 4) + cell(check, 5)
                + cell(check, 6) + cell(check, 7));
        assertEquals(R.drawable.border_ocr_blue_middle, shadowOf(check.findViewById(R.id.ocr_input_ll2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_ocr_black_left, shadowOf(check.findViewById(R.id.ocr_input_ll1).getBackground()).getCreatedFromResId());
        // Two deletes remove only the X: cells 1 to 6 keep LSVAU0, and the eleven characters typed
        // later fill cells 7 to 17.
        type(check, -12345, -12345);
        assertEquals("", cell(check, 7));
        check.findViewById(R.id.ocr_check_tv_sure).performClick();
        // The custom toast is shown through the main looper, so it is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("VIN码不足17位", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        assertFalse(check.isFinishing());

        type(check, "33512345678");
        check.findViewById(R.id.ocr_check_tv_sure).performClick();
        assertEquals("LSVAU033512345678", shadowOf(check).getResultIntent().getStringExtra("vin"));
    }

    @Test
    public void fourKeyboardsHoldTheHandledCodesAndPlateKeysSwitchToLettersClearAndHide() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        int[] layouts = {R.xml.symbols_vin, R.xml.symbols_ocr_vin, R.xml.symbols_ocr_normal, R.xml.symbols_ocr_plate};
        Set<Integer> codes = new HashSet<>();
        for (int layout : layouts) {
            // Every key's primary code must be a digit (48 to 57), an upper-case letter (65 to
            // 90), a code from -100238 to -100201, or one of the four listed special codes.
            for (Keyboard.Key key : new Keyboard(screen, layout).getKeys()) {
                int code = key.codes[0];
                assertTrue("" + code, code >= 48 && code <= 57 || code >= 65 && code <= 90 || code <= -100201 && code >= -100238
                        || code == -12345 || code == -12344 || code == -3 || code == -100001);
                codes.add(code);
            }
        }
        assertTrue(codes.containsAll(Set.of(-12345, -12344, -3, -100001, -100231, -100201, -100238)));

        LinearLayout panel = new LinearLayout(screen);
        EditText plate = new EditText(screen);
        panel.addView(plate);
        screen.setContentView(panel);
        // The factory adds the key view to the panel after the EditText, which is why it is the
        // panel's second child.
        KeyboardFactory keyboard = new KeyboardFactory(screen, panel, KeyboardFactory.KeyboardType.KeyBoardOcrPlate);
        keyboard.showKeyboard(screen, plate);
        View keysView = panel.getChildAt(1);
        assertEquals(View.VISIBLE, keysView.getVisibility());
        KeyboardView.OnKeyboardActionListener keys = keys(keyboard);
        // -100201 types 京, and -100231 adds no text. Q then follows, giving 京Q. After that, -12344
        // clears the field and -3 hides the keys.
        keys.onKey(-100201, null);
        keys.onKey(-100231, null);
        keys.onKey('Q', null);
        assertEquals("京Q", plate.getText().toString());
        keys.onKey(-12344, null);
        assertEquals("", plate.getText().toString());
        keys.onKey(-3, null);
        assertEquals(View.GONE, keysView.getVisibility());
    }
}
