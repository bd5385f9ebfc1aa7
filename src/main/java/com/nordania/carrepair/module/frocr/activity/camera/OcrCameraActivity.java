/*
 * Runs a camera screen that reads a VIN from a photo: it shows a live preview, focuses on a tap,
 * zooms on a pinch and toggles the flash. On capture it rotates the JPEG, crops the region under
 * the location frame view, and sends it base64-encoded to the presenter for recognition. The
 * readyToCapture flag ties the flow together: the shutter sets it false, and the first of
 * onRecognitionSuccess, onRecognitionFailure or the 8-second handler timeout to find it false
 * opens OcrCheckActivity and sets it true again. onAfterResume opens the camera; onPause and
 * surfaceDestroyed release it; the surface callbacks and the autofocus chain reconfigure it.
 */
package com.nordania.carrepair.module.frocr.activity.camera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.module.frocr.activity.ocrcheck.OcrCheckActivity;
import com.nordania.carrepair.module.frocr.bean.OcrBean;
import com.nordania.carrepair.module.frocr.cache.OcrCache;
import com.mj.library.keyboard.KeyboardDimens;
import com.mj.library.util.Base64Utils;
import com.mj.library.util.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import me.jessyan.autosize.utils.LogUtils;

/**
 * Gets recognition outcomes through the OnRecognizeListener callbacks, preview frames through
 * PreviewCallback, and surface lifecycle events through SurfaceHolder.Callback.
 */
public class OcrCameraActivity extends IBaseActivity<OcrCameraPresenter> implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener,
    KeyboardDimens.OnRecognizeListener
{
    public static final String TAG = "OcrActivity";
    private Context context2;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceView surfaceView;
    private OcrCameraPresenter ocrPresenter;
    /**
     * The last ACTION_DOWN position; a tap on the preview focuses at this point, because the click
     * listener gets no coordinates of its own.
     */
    private float touchDownY;
    private float touchDownX;
    /**
     * Set to 1 on any single-finger down or finger up, and to TOUCH_MODE_ZOOM when a second finger
     * lands far enough away; only zoom mode makes ACTION_MOVE change the zoom.
     */
    private int touchMode;
    static final int TOUCH_MODE_ZOOM = 2;
    private ImageView flashImage;
    /**
     * Finger spacing when the second finger went down; every later move in the same gesture
     * measures its zoom rate against this fixed value.
     */
    private float startDistance;

    /**
     * Shared parameter object: focusAt fills it before setMeteringArea edits it and focusAt pushes
     * it back, so setMeteringArea must not run on its own.
     */
    private Camera.Parameters cameraParams;
    private ImageView takePhotoButton;
    /**
     * Accumulated zoom step, clamped by zoomCamera to the range 0 to getMaxZoom.
     */
    int zoomLevel = 0;
    /**
     * Starts false, so the first tap on the flash button turns the flash on.
     */
    private boolean flashOn;
    private ImageView scanImage;
    private ImageView showImage;
    /**
     * True while idle, when the shutter is allowed; false from a shutter press until a recognition
     * outcome, the timeout, a capture error or onDestroy sets it back.
     */
    private boolean readyToCapture = true;
    private ValueAnimator scanAnimator;

    private ImageView locationImage;
    /**
     * The crop under the location frame; written on the capture worker thread, then compressed on
     * the UI thread.
     */
    private Bitmap resultBitmap;
    private Camera.Size pictureSize;
    static final int MSG_RECOGNIZE_TIMEOUT = 1;

    /**
     * Created with no looper argument, so it binds to the thread that builds the activity, the
     * main thread; it only acts on the recognition timeout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RECOGNIZE_TIMEOUT) {
                // If buffered image is not used yet, it means automatic VIN recognition failed.
                // Manually enter VIN.
                if (!readyToCapture) {
                    // Stores a bean whose VIN is empty in the shared cache before opening the
                    // check screen, since no recognition result arrived.
                    OcrBean ocrBean = new OcrBean();
                    ocrBean.setVin("");
                    OcrCache.getInstance().setOcrBean(ocrBean);
                    OcrCache.getInstance().setSource("DiDi");
                    // Unlike the failure path, the timeout finishes this screen after opening the
                    // check screen, which answers this screen's caller in its place.
                    startActivity(new Intent(OcrCameraActivity.this, OcrCheckActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();

                    if (scanAnimator != null && scanAnimator.isRunning())
                    {
                        scanAnimator.end();
                    }
                }

                // Reset even when the flag was already true, so a stale timeout message always
                // leaves the shutter usable.
                readyToCapture = true;
            }
        }
    };

    @Override
    protected void handleExtras()
    {

    }

    @Override
    protected void initView()
    {
        // The presenter gets this activity; its recognize method is called once a capture has been
        // cropped and encoded.
        ocrPresenter = new OcrCameraPresenter(this);
    }

    @Override
    protected void initListener()
    {
        surfaceView = findViewById(R.id.sfv_camera);
        flashImage = findViewById(R.id.img_light);
        takePhotoButton = findViewById(R.id.img_takephoto);
        scanImage = findViewById(R.id.ocr_img_scann);
        showImage = findViewById(R.id.ocr_img_show);
        locationImage = findViewById(R.id.ocr_img_location);

        takePhotoButton.setOnClickListener(this);
        flashImage.setOnClickListener(this);

    }

    @Override
    protected void initData()
    {
        surfaceHolder = surfaceView.getHolder();
        // Needed only on old platform versions; later versions set this type automatically and
        // ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // From here on, surfaceCreated, surfaceChanged and surfaceDestroyed drive preview start,
        // restart and camera release.
        surfaceHolder.addCallback(this);

        // Parks the scan line one screen width to the left, off screen; the scan animation later
        // sweeps it from there to 0.
        scanImage.setTranslationX(ScreenUtil.getScreenWidth(context2) * -1);
    }

    @Override
    protected void initObserver()
    {

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below keeps the event flowing to the view's own handling, so a
                // plain tap still reaches the click listener that focuses.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMode = 1;
                        break;
                    // A second finger records the start spacing; only a spacing above 10 pixels
                    // enters zoom mode, so an almost coincident second touch is ignored.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startDistance = getFingerSpacing(event);
                        if (getFingerSpacing(event) > 10) {
                            touchMode = TOUCH_MODE_ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any finger ends zoom mode, so getFingerSpacing is never asked for a
                    // second pointer that is gone.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH_MODE_ZOOM) {
                            float currentDis = getFingerSpacing(event);
                            if (currentDis > 10) {
                                // The rate is relative to the start spacing and applies again on
                                // every move event, so holding the fingers apart keeps zooming.
                                // Example: start 200, now 500 gives 1.5, so the level rises by 1;
                                // now 150 gives -0.25, times 10 is -2.5, so it falls by 2.
                                // Shrinking can never go below -1, so the factor of 10 makes
                                // zooming out respond.
                                float rate = (currentDis - startDistance) / startDistance;
                                if (rate < 0) {
                                    rate = rate * 10;
                                }
                                // The cast truncates toward zero, so a small spread such as 0.5
                                // leaves the zoom unchanged.
                                zoomCamera((int)rate);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    // Uses the coordinates saved at ACTION_DOWN; any exception, such as a null
                    // camera after release, is caught so a tap cannot crash the screen.
                    focusAt((int)touchDownX, (int)touchDownY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Adds the rate to the stored level and clamps it. Example: maximum 30, level 29, rate 5 gives
     * 34, stored as 30; level 1, rate -3 gives -2, stored as 0. Any failure, including a released
     * camera, is caught and logged.
     */
    private void zoomCamera(int rate) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Log.d("Camera", "Is support Zoom " + parameters.isZoomSupported());
            if (parameters.isZoomSupported() == false) return;

            zoomLevel += rate;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > parameters.getMaxZoom()) {
                zoomLevel = parameters.getMaxZoom();
            }

            // Smooth zoom animates toward the target level; otherwise the level is written
            // straight into the parameters.
            if (parameters.isSmoothZoomSupported()) {
                camera.startSmoothZoom(zoomLevel);
            } else {
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any focus pass in progress, reads fresh parameters into the shared field, adds a
     * metering area, applies it, then starts the delayed autofocus chain.
     */
    private void focusAt(int x, int y) {
        camera.cancelAutoFocus();

        cameraParams = camera.getParameters();

        // Metering areas exist only from API level 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setMeteringArea(x, y);
        }
        camera.setParameters(cameraParams);
        startAutoFocus();
    }

    private float getFingerSpacing(MotionEvent event) {
        // A null event gives 0; otherwise the event must carry at least two pointers, or reading
        // pointer index 1 fails.
        if (event == null) return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps a screen tap into the camera's fixed -1000 to 1000 area space, with the horizontal
     * extent taken from t and the vertical from l. Example: screen 1080 by 1920, tap at (540, 960)
     * gives l = 0 and t = 0, so the box is (-100, -100, 100, 100). Tap at (0, 0) gives l = 1000
     * and t = -1000, so the box is (-1000, 900, -900, 1000), clamped at the edges.
     */
    private void setMeteringArea(int x, int y) {
        if (cameraParams.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            int l = -x * 2000 / CameraHelper.screenWidth + 1000;
            int t = y * 2000 / CameraHelper.screenHeight - 1000;
            int left = -1000;
            if (t >= -900)
                left = t - 100;
            int top = -1000;
            if (l >= -900)
                top = l - 100;
            int right = 1000;
            if (t <= 900)
                right = t + 100;
            int bottom = 1000;
            if (l <= 900)
                bottom = l + 100;

            Rect areaRect = new Rect(left, top, right, bottom);
            // Weight 800 on the camera's 1 to 1000 scale for area priority.
            areas.add(new Camera.Area(areaRect, 800));
            cameraParams.setMeteringAreas(areas);
        }

        // The focus mode is set whether or not the device supports metering areas.
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /**
     * Waits 100 ms on a background thread, then checks whether the camera was released in the
     * meantime before starting a focus pass. The camera delivers the callback on the thread that
     * opened it, here the main thread through onAfterResume. On success it cancels the pass, runs
     * configureCamera again, which sets focus mode back to auto and reapplies sizes, layout and
     * preview callback, and then runs restartAutoFocus.
     */
    private void startAutoFocus() {
        new Thread() {
            public void run() {
                try {
                    sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (camera == null) {
                    return;
                }

                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            OcrCameraActivity.this.camera.cancelAutoFocus();
                            configureCamera(camera);
                            restartAutoFocus();
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Forces AUTO mode and runs one focus pass. On success, the single named model stays in AUTO,
     * and every other device switches to continuous picture focus so the preview keeps refocusing
     * by itself.
     */
    private void restartAutoFocus() {
        cameraParams = camera.getParameters();
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(cameraParams);

        //表示在指定的区域中聚焦
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();
                    if (Build.MODEL.equals("KORIDY H30"))//部分机型要在聚焦后再改变聚焦模式
                    {
                        cameraParams = camera.getParameters();
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(cameraParams);
                    } else {
                        cameraParams = camera.getParameters();
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(cameraParams);
                    }
                }
            }
        });
    }

    /**
     * Frees the crop's pixel memory and clears the field; setting readyToCapture false also blocks
     * the shutter until an outcome resets it.
     */
    private void recycleResultBitmap() {
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;
        readyToCapture = false;
    }

    /**
     * The camera is null before onAfterResume opens it or after a release, and then nothing is
     * restarted. Otherwise the preview restarts on the resized surface and focus goes to the
     * surface centre, for example (540, 960) on a 1080 by 1920 surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        startPreview(camera, holder);

        int x = width / 2;
        int y = height / 2;
        focusAt(x, y);
    }

    /**
     * The camera may still be null here; startPreview then returns, and onAfterResume starts the
     * preview once the camera opens.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        startPreview(camera, holder);
    }

    /**
     * onPause releases the camera as well; releaseCamera's null check makes whichever call comes
     * second do nothing.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        // Call stopPreview() to stop updating the preview surface.
        releaseCamera();
    }

    @Override
    public void onRecognitionSuccess() {
        // The flag and the timeout message are touched only on the UI thread, so the guard below
        // cannot race the handler or the other callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);

                // Ignore a late result once the timeout, another callback or onDestroy has already
                // reset the flag; this keeps the check screen from opening twice.
                if (!readyToCapture) {
                    OcrCache.getInstance().setSource("DiDi");

                    Intent intent = new Intent(OcrCameraActivity.this, OcrCheckActivity.class);
                    // Request code 1; the check screen's answer arrives in onActivityResult.
                    startActivityForResult(intent, 1);
                    readyToCapture = true;
                }
            }
        });
    }


    /**
     * Only an OK result with data is passed on to this screen's caller, and then the screen
     * closes. A cancel or an empty result leaves the camera open for another shot. The request
     * code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onRecognitionFailure(Exception e)
    {
        // The exception is not examined; every failure takes the same path as a success apart from
        // the log line.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);
                LogUtils.d("OcrActivity recognitionFailure-----------------------------");
                // Same guard and hand-over as onRecognitionSuccess: the typed VIN comes back through
                // onActivityResult.
                if (!readyToCapture)
                {
                    OcrCache.getInstance().setSource("DiDi");
                    startActivityForResult(new Intent(OcrCameraActivity.this, OcrCheckActivity.class), 1);
                    readyToCapture = true;
                }
            }
        });
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera openCamera(int id) {
        // Camera id 0 is what every caller passes.
        Camera c = null;
        try {
            c = Camera.open(id); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Starts camera preview.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        // No camera (busy in another app or no permission): nothing to preview until a later
        // resume opens it.
        if (camera == null) {
            return;
        }
        // The camera is configured before the display is attached and the preview started. An
        // IOException from setPreviewDisplay is only logged, and the preview then does not start.
        try {
            configureCamera(camera);
            camera.setPreviewDisplay(holder);

            // Camera id 0 here matches the id that onAfterResume opens.
            CameraHelper.getInstance().bindCamera(this, 0, camera);

            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview callback is cleared before stopping, so no frame reaches onPreviewFrame once
     * release begins. Nulling the field turns later release calls into no-ops and makes
     * startAutoFocus and surfaceChanged see the camera as gone.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Configures camera.
     */
    private void configureCamera(Camera camera) {
        // Keeps the device default focus mode if AUTO is not supported.
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        int w = ScreenUtil.getScreenWidth(context2);
        int h = ScreenUtil.getScreenHeight(context2);

        previewSize = CameraHelper.getPreviewSize(camera);
        params.setPreviewSize(previewSize.width, previewSize.height);

        // The picture size is chosen against the screen dimensions, and the capture crop scales
        // from screen to picture pixels.
        pictureSize = CameraHelper.getInstance().chooseSize(params.getSupportedPictureSizes(), ScreenUtil.getScreenWidth(context2), ScreenUtil.getScreenHeight(context2));
        params.setPictureSize(pictureSize.width, pictureSize.height);

        camera.setParameters(params);

        // The preview size is in the sensor's landscape orientation, so its width sets the view's
        // height in portrait. Example: screen width 1080 and preview 1920 by 1080 give 1080 * 1920
        // / 1080 = 1920. The multiply comes before the divide, so integer rounding happens only
        // once.
        int surfaceHeight = (CameraHelper.screenWidth * previewSize.width / previewSize.height);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CameraHelper.screenWidth,
            surfaceHeight);

        surfaceView.setLayoutParams(lp);

        // Every preview frame now calls onPreviewFrame, which refreshes scanBounds.
        camera.setPreviewCallback(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_light:
                // Toggles in step with the icon; flashOn flips only after the helper call, so the
                // icon and flag stay paired even if the camera is null.
                if (flashOn) {
                    CameraHelper.getInstance().turnOffFlash(camera);//关闭闪光灯
                    flashImage.setImageResource(R.drawable.flashauto_close);
                } else {
                    CameraHelper.getInstance().turnOnFlash(camera);//开启闪光灯
                    flashImage.setImageResource(R.drawable.flashauto_open);
                }
                flashOn = !flashOn;
                break;
            case R.id.img_takephoto:
                // Clearing the flag before takePicture makes extra taps while a picture is pending
                // do nothing.
                if (readyToCapture && camera != null) {
                    readyToCapture = false;
                    if (pictureCallback != null && camera != null) {
                        // Shutter and raw callbacks are null; only the JPEG callback is used.
                        camera.takePicture(null, null, pictureCallback);
                    }
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the key is still passed to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Both calls run before super.onCreate, so context2 is already set if the base class's
        // creation steps reach initData or configureCamera, which read it.
        context2 = this;
        CameraHelper.attach(this);
        super.onCreate(savedInstanceState);
        setGestureEnabled(false);
    }

    @Override
    protected void onAfterResume()
    {
        super.onAfterResume();
        // Clears the shared cache on every resume, so nothing from an earlier capture carries into
        // the next one.
        OcrCache.getInstance().reset();

        showImage.setImageBitmap(null);

        // onPause released the camera, so it is normally reopened here; if it is still open, the
        // preview is only restarted.
        if (camera == null) {
            camera = openCamera(0);
            if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        } else {
            camera.stopPreview();
            camera.startPreview();
        }

        // Stops a scan animation left over from an earlier capture; the lines below then reset the
        // overlay to the idle state.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
            scanImage.setVisibility(View.INVISIBLE);
        }

        // Corner markers go back to dim at 0.25, the description to full opacity, and the scan
        // line to its off-screen start.
        scanImage.setVisibility(View.GONE);
        findViewById(R.id.ocr_img_scann_left).setAlpha(0.25F);
        findViewById(R.id.ocr_img_scann_top).setAlpha(0.25F);
        findViewById(R.id.ocr_img_scann_right).setAlpha(0.25F);
        findViewById(R.id.ocr_img_scann_bottom).setAlpha(0.25F);
        findViewById(R.id.ocr_img_scann_description).setAlpha(1.0F);
        scanImage.setTranslationX(ScreenUtil.getScreenWidth(context2) * -1);
        flashImage.setVisibility(View.VISIBLE);
        locationImage.setVisibility(View.VISIBLE);

        // The scan animation removed these listeners when it started, so the shutter and flash
        // buttons work again only from here.
        takePhotoButton.setOnClickListener(this);
        flashImage.setOnClickListener(this);
        takePhotoButton.setAlpha(1.0F);
        flashImage.setAlpha(1.0F);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here lets other apps use the camera while this screen is paused; onAfterResume
        // reopens it.
        releaseCamera();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frocr;
    }

    /**
     * Runs for every preview frame and ignores the image data; it only refreshes scanBounds from
     * the location view's position on screen.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        int[] location = new int[2];
        locationImage.getLocationOnScreen(location);

        int l = location[0];
        int t = location[1];
        // Right is the screen width minus the view's left edge. Example: left 60 on a 1080 screen
        // gives 1020, which is the true right edge only when the view is centred horizontally.
        int r = ScreenUtil.getScreenWidth(context2) - location[0];
        int b = locationImage.getHeight() + location[1];

        scanBounds[0] =  l;
        scanBounds[1] =  t;
        scanBounds[2] =  r;
        scanBounds[3] =  b;

        Log.e("rot", "l = " + l + " ，t = " + t + " ,r = " + r + " ,b = " + b);
    }

    /**
     * Decoding, rotating and cropping run on a new worker thread to keep the UI thread free;
     * encoding, the recognize call, the animations and the timeout run back on the UI thread.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Undecodable data gives a null bitmap, and the resulting exception is
                        // caught below.
                        Bitmap loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);

                        Matrix rotateMatrix = new Matrix();
                        // A 90-degree turn makes the landscape sensor image upright for the
                        // portrait screen; a 4000 by 3000 picture becomes 3000 by 4000.
                        rotateMatrix.preRotate(90);

                        int width1 = ScreenUtil.getScreenWidth(context2);
                        int height1 = ScreenUtil.getScreenHeight(context2);
                        int h1 = ScreenUtil.getRealScreenHeight(context2);
                        LogUtils.d("OcrActivity width : " + loadedImage.getWidth() + "  height : " + loadedImage.getHeight());
                        LogUtils.d("OcrActivity width1 : " + width1 + "  height1 : " + height1 + " " + h1);
                        //得到旋转90度后的图片
                        Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), rotateMatrix, true);
                        LogUtils.d("OcrActivity mResultBitmap width : " + rotatedBitmap.getWidth() + "  height : " + rotatedBitmap.getHeight());

                        // The whole rotated picture and the crop are cached separately.
                        OcrCache.getInstance().setBitmap(rotatedBitmap);

                        int[] location = new int[2];
                        locationImage.getLocationOnScreen(location);

                        LogUtils.d("OcrActivity mImgLocation width : " + locationImage.getWidth() + "  ,height : " + locationImage.getHeight() + " ,x : " + location[0] + " ,y: " + location[1]);
                        LogUtils.d("OcrActivity mScaleBitmap width : " + rotatedBitmap.getWidth() + "  ,height : " + rotatedBitmap.getHeight());

                        // Bitmap pixels per screen pixel on each axis. Example: bitmap 3000 by
                        // 4000 on a 1080 by 1920 screen gives about 2.78 and 2.08. A frame at (60,
                        // 500) of size 960 by 300 then crops x 166, y 1041, width 2666, height
                        // 625. A crop that leaves the bitmap throws, and the exception is caught
                        // below.
                        double scaleX = rotatedBitmap.getWidth() * 1.0 / width1;
                        double scaleY = rotatedBitmap.getHeight() * 1.0 / height1;

                        //得到当前位置的图片
                        resultBitmap = Bitmap.createBitmap(rotatedBitmap, (int)(location[0] * scaleX), (int)(location[1] * scaleY), (int)(locationImage.getWidth() * scaleX), (int)(locationImage.getHeight() * scaleY), new Matrix(), true);

                        OcrCache.getInstance().setCropBitmap(resultBitmap);

                        LogUtils.d("OcrActivity mBitmap width : " + resultBitmap.getWidth() + "  height : " + resultBitmap.getHeight());
                        Log.d(TAG, "mBitmap---" + resultBitmap + "    size===" + resultBitmap.getRowBytes());
                        // Switches to the UI thread to compress the crop as JPEG at quality 80,
                        // base64-encode it for the presenter, start the scan animations and arm
                        // the timeout.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                                try {
                                    baos.flush();
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                byte[] buffer = baos.toByteArray();

                                ocrPresenter.recognize(Base64Utils.encodeToString(buffer));

                                // Sweeps the scan line from one screen width left of the start to
                                // 0 in 500 ms. A repeat count of 24 means 25 runs, about 12.5 s in
                                // total, longer than the 8 s timeout.
                                ValueAnimator line = ValueAnimator.ofFloat(ScreenUtil.getScreenWidth(context2) * -1, 0.0F);
                                line.setDuration(500L);//动画播放的时长
                                line.setRepeatCount(24);
                                line.setRepeatMode(ValueAnimator.RESTART);//重复模式
                                line.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float translationX = (float)animation.getAnimatedValue();
                                        scanImage.setTranslationX(translationX);//为图片设置新坐标
                                    }
                                });

                                // Pulses the scan line's alpha between 0.2 and 1 on the same 500
                                // ms, 25-run schedule. Its start listener starts the sweep,
                                // brightens the corners, dims the buttons and detaches their
                                // listeners, so neither a new shot nor a flash toggle is possible
                                // during recognition.
                                scanAnimator = ValueAnimator.ofFloat(0.2F, 1.0F);
                                scanAnimator.setDuration(500L);//时间
                                scanAnimator.setRepeatCount(24);
                                scanAnimator.setRepeatMode(ValueAnimator.RESTART);
                                scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float alpha = (float)animation.getAnimatedValue();
                                        scanImage.setAlpha(alpha);
                                    }
                                });
                                scanAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        findViewById(R.id.ocr_img_scann_left).setAlpha(1.0F);
                                        findViewById(R.id.ocr_img_scann_top).setAlpha(1.0F);
                                        findViewById(R.id.ocr_img_scann_right).setAlpha(1.0F);
                                        findViewById(R.id.ocr_img_scann_bottom).setAlpha(1.0F);
                                        findViewById(R.id.ocr_img_scann_description).setAlpha(0.5F);
                                        takePhotoButton.setOnClickListener(null);
                                        flashImage.setOnClickListener(null);
                                        takePhotoButton.setAlpha(0.5F);
                                        flashImage.setAlpha(0.5F);
                                        // Hides the frame outline while the scan runs;
                                        // onAfterResume shows it again.
                                        locationImage.setVisibility(View.INVISIBLE);
                                        line.start();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                scanImage.setVisibility(View.VISIBLE);
                                scanAnimator.start();

                                // Recognition timeout. onRecognitionSuccess and onRecognitionFailure remove
                                // this message, so only a call with no answer within 8 s reaches
                                // the handler.
                                handler.sendEmptyMessageDelayed(MSG_RECOGNIZE_TIMEOUT, 8000);
                            }
                        });
                    } catch (Exception e)
                    {
                        // Covers decode, crop and thread errors before the UI step; the shutter
                        // becomes usable even though no picture went to the presenter.
                        e.printStackTrace();
                        // No recognition and no timeout follow, so the capture button works again.
                        readyToCapture = true;
                    }
                }
            }).start();
        }
    };
    /**
     * Left, top, right and bottom of the location view on screen, overwritten by onPreviewFrame on
     * every frame.
     */
    private int[] scanBounds = {0,0,0,0};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed while recognition is pending: neither the timeout nor a late answer opens the
        // check screen.
        handler.removeMessages(MSG_RECOGNIZE_TIMEOUT);
        readyToCapture = true;
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar)
    {
        // Black status bar with light icons, and content laid out to fit below it.
        mImmersionBar.statusBarColor(R.color.black);
        mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(false);
        mImmersionBar.init();
    }

}
