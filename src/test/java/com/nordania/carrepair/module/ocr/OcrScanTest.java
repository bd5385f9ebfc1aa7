package com.nordania.carrepair.module.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordania.carrepair.Frames;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.ocr.activity.OcrCameraActivity;
import com.nordania.carrepair.module.ocr.view.CameraView;
import com.nordania.carrepair.module.ocr.view.FinderView;
import com.nordania.carrepair.module.ocr.view.RecogTipDialog;
import com.nordania.carrepair.module.ocr.view.ScanCameraView;
import com.nordania.carrepair.util.RecogTextChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import kernal.idcard.android.RecogService;

@RunWith(RobolectricTestRunner.class)
public class OcrScanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<OcrCameraActivity> controller;
    private OcrCameraActivity screen;
    private ScanCameraView scan;

    @Before
    public void setUp() {
        // the tips' layout listener asks for a new layout on every pass
        Frames.pause();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        // The back camera sits at id 1, which the live-scan test expects the screen to open.
        ShadowCamera.addCameraInfo(1, back);
        // Reports a flash, so the torch button has something to switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Android binds the document service through its onBind
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                new RecogService().onBind(new Intent()));
    }

    /** Opens the scan screen, draws its finder and gives the preview a surface. */
    private Camera open() {
        controller = Robolectric.buildActivity(OcrCameraActivity.class).setup();
        screen = controller.get();
        scan = screen.findViewById(R.id.scv_camera_view);
        // The scan view's children are used by index: 0 is the CameraView, 1 the picture and 2 the
        // finder. Here the frame is drawn into a bitmap the same 320x470 size passed to
        // surfaceChanged below.
        FinderView finder = (FinderView) scan.getChildAt(2);
        finder.drawScanFrame(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)), 320, 470, true);
        // Every holder method answers null except getSurface, which returns a Surface built by
        // reflection; a method with a primitive return type would throw on that null, so only
        // reference-returning methods may be called on it.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? ReflectionHelpers.callConstructor(Surface.class) : null);
        CameraView cameraView = (CameraView) scan.getChildAt(0);
        // surfaceCreated comes before surfaceChanged, as on a device, and the 20 ms idle then runs
        // whatever the view posted to start the preview.
        cameraView.surfaceCreated(holder);
        cameraView.surfaceChanged(holder, 0, 320, 470);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The Camera is read from the scan view's private field "camera".
        return ReflectionHelpers.getField(scan, "camera");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<ShadowLog.LogItem> failures() {
        // Failures are the log entries under the activity's tag, in the order they were written.
        return ShadowLog.getLogsForTag("OcrCameraActivity");
    }

    @Test
    public void liveVinScanPreviewsButTheRefusedEngineInitRecognisesNoFrame() {
        Camera camera = open();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        // A frame of 640*480*3/2 = 460800 bytes, the size of a 640x480 NV21 preview frame.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        // The screen stays open and the result code stays 0 (RESULT_CANCELED), so no recognised
        // frame was returned.
        assertEquals(0, shadowOf(screen).getResultCode());
    }

    @Test
    public void controlsSwitchTheTorchAndTheTypeAndGoBack() {
        Camera camera = open();
        screen.findViewById(R.id.iv_light).performClick();
        assertEquals("on", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.light_on, screen.findViewById(R.id.iv_light).getTag());
        screen.findViewById(R.id.iv_light).performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        // The third click turns the torch on again, so the pause and stop below must release the
        // camera and show the torch as off.
        screen.findViewById(R.id.iv_light).performClick();
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R.drawable.light_off, screen.findViewById(R.id.iv_light).getTag());
        controller.start().resume();

        // Choosing the driving-licence type changes the tip and colours its label with
        // colorPrimary.
        screen.findViewById(R.id.ll_d_license_container).performClick();
        assertEquals(screen.getString(R.string.tip_scan_d_license), text(R.id.tv_tips));
        assertEquals(screen.getColor(R.color.colorPrimary), ((TextView) screen.findViewById(R.id.tv_license)).getCurrentTextColor());
        screen.findViewById(R.id.ll_vin_container).performClick();
        assertEquals(screen.getString(R.string.tip_scan_vin), text(R.id.tv_tips));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void licenceScanMeetsTheRefusedAuthorityAsAFailure() throws InterruptedException {
        Camera camera = open();
        // The failure is already logged while open() runs, before any frame arrives.
        assertEquals("vin:授权失败" + RecogService.UNLICENSED, failures().get(0).msg);
        screen.findViewById(R.id.ll_d_license_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // The licence frame must add a second entry with the same text.
        Frames.await(() -> failures().size() == 2);
        assertEquals("vin:授权失败" + RecogService.UNLICENSED, failures().get(1).msg);
        assertFalse(screen.isFinishing());
    }

    /** Picks the app's scan-line picture (300x4) from the gallery. */
    private void pick() throws IOException {
        screen.findViewById(R.id.iv_dcim).performClick();
        // The gallery is reached through a chooser whose EXTRA_INTENT carries the ACTION_PICK
        // request.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] png = app.getResources().openRawResource(R.drawable.scaner_line).readAllBytes();
        // The content resolver serves the drawable's PNG bytes for that uri, and the result is
        // delivered with the uri as its data.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // 50 ms of main-looper time lets the picked picture load and show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String tipAfterDone() throws InterruptedException {
        screen.findViewById(R.id.tv_done).performClick();
        // 300 ms lets the recognition started by Done run before the test waits for the
        // RecogTipDialog to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Frames.await(() -> ShadowDialog.getLatestDialog() instanceof RecogTipDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void galleryPictureIsMovedRotatedResetAndEndsInTheTypesFailureTip() throws Exception {
        open();
        pick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pic_option).getVisibility());
        assertEquals(screen.getString(R.string.tip_select_pic), text(R.id.tv_tips));
        ImageView picture = (ImageView) scan.getChildAt(1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        View reset = screen.findViewById(R.id.tv_reset);
        // Reset stays disabled until the picture has been moved.
        assertFalse(reset.isClickable());
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A drag of 30 px right and 20 px down.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertTrue(reset.isClickable());
        screen.findViewById(R.id.iv_rotate).performClick();
        // A quarter turn makes the 300x4 picture 4 wide; reset brings back the width of 300 and
        // disables reset again.
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        reset.performClick();
        assertEquals(300, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertFalse(reset.isClickable());

        // the first failure already shows the type's text
        assertEquals(screen.getString(R.string.recog_failed_vin_tip), tipAfterDone());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the tip hides the picture and its options and brings back the VIN scan tip.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_pic_option).getVisibility());
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(screen.getString(R.string.tip_scan_vin), text(R.id.tv_tips));

        // After switching to the licence type, a new pick ends in the licence tip instead.
        screen.findViewById(R.id.ll_d_license_container).performClick();
        pick();
        assertEquals(screen.getString(R.string.recog_failed_d_tip), tipAfterDone());
        screen.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the tip shows the scan-type bar again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_scan_type).getVisibility());
    }

    @Test
    public void pictureDraggedRightIsClippedAtTheWindowsRightEdge() throws Exception {
        open();
        pick();
        ImageView picture = (ImageView) scan.getChildAt(1);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 40 px drag to the right, then release, so the picture's left edge ends up inside the
        // scan window.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 10, 0));
        float[] matrix = new float[9];
        picture.getImageMatrix().getValues(matrix);
        Rect window = scan.getScanRect();
        assertTrue(matrix[Matrix.MTRANS_X] > window.left);
        tipAfterDone();
        // The clipped file's path is taken from the last "clipAndRecog picPath: " log line of
        // ScanCameraView.
        String path = ShadowLog.getLogsForTag("ScanCameraView").stream().filter(l -> l.msg.startsWith("clipAndRecog picPath: "))
                .reduce((a, b) -> b).get().msg.substring("clipAndRecog picPath: ".length());
        Bitmap clip = BitmapFactory.decodeFile(path);
        // The clip runs from the picture's left edge to the window's right edge, in bitmap pixels;
        // for example, a right edge of 300, a translation of 100 and a scale of 2 give a width of
        // 100.
        assertEquals((int) ((window.right - matrix[Matrix.MTRANS_X]) / matrix[Matrix.MSCALE_X]), clip.getWidth());
    }

    @Test
    public void vinRule() {
        assertTrue(RecogTextChecker.isValidVin("LSVAU033512345678"));
        assertFalse(RecogTextChecker.isValidVin("LSVAU03351234567"));
        assertFalse(RecogTextChecker.isValidVin("LSVAU0335123456789"));
        assertFalse(RecogTextChecker.isValidVin("LSVAO033512345678"));
        assertFalse(RecogTextChecker.isValidVin("LSVAI033512345678"));
        assertFalse(RecogTextChecker.isValidVin("LSVAQ033512345678"));
        assertFalse(RecogTextChecker.isValidVin("lsvau033512345678"));
        assertFalse(RecogTextChecker.isValidVin(" "));
        assertFalse(RecogTextChecker.isValidVin(null));
    }
}
