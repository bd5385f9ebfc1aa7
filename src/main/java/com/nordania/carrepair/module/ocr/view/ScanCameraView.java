/*
 * A camera view that runs OCR on live preview frames in one of two modes chosen by scanType, plus
 * a still-image mode for a clipped picture. With scanType 0, each frame goes to OcrRecogServer on
 * a worker thread for VIN recognition inside the finder rectangle; otherwise frames feed an
 * OcrRecogTask backed by the bound RecogService, whose results come back through a(ResultMessage,
 * ...) and b(ResultMessage, ...). Frames are requested one at a time with
 * setOneShotPreviewCallback, and the next frame is requested only after a failed or invalid
 * result, so scanning is a loop of one frame per recognition that stops on success. Results and
 * errors go to the OcrResultCallback given through setIScan, which must be set before frames or
 * service callbacks arrive. Construction binds the service and initialises the VIN engine; h()
 * unbinds and frees them, and a() releases the camera that a(int) opens.
 */
package com.nordania.carrepair.module.ocr.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.nordania.carrepair.module.ocr.callback.OcrResultCallback;
import com.nordania.carrepair.util.ImageFileUtils;
import com.nordania.carrepair.util.RecogTextChecker;
import com.kernal.passportreader.sdk.OcrRecogTask;
import com.kernal.passportreader.sdk.ThreadManager;
import com.kernal.passportreader.sdk.utils.ManageIDCardRecogResult;
import com.kernal.smartvision.ocr.OcrRecogServer;
import com.kernal.smartvision.utils.CamerResulation;

import kernal.idcard.a.e;
import kernal.idcard.a.g;
import kernal.idcard.android.Frame;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;

public class ScanCameraView extends FrameLayout implements Camera.PreviewCallback, g {
    private final String TAG = ScanCameraView.class.getSimpleName();
    public OcrRecogServer recogServer;
    private RecogService.recogBinder recogBinder;
    private e recogConfig;
    private OCRZoomImageView zoomImageView = null;
    private Camera camera = null;
    /**
     * When true, the next document-mode frame builds a fresh config and task; g() clears it so
     * later frames reuse the existing task, and b() sets it again.
     */
    private volatile boolean shouldPreview = true;
    private Handler mainHandler;
    /**
     * Filled in b() from the SDK error message and read by statusHandler message 0.
     */
    String errorMessage = "";

    // 0 = VIN scan, anything else = document scan
    private int scanType = 0;
    /**
     * Set once a valid VIN is found and never reset in this class, so live VIN scanning delivers
     * at most one result per view.
     */
    private boolean recognized = false;
    private String recogResult = "";
    private CameraView cameraView = null;
    private FinderView finderView = null;
    private OcrResultCallback presenter;
    /**
     * Set true by schedulePreviewCallback; it gates every re-arm of the one-shot callback and
     * document-mode recognition.
     */
    private boolean previewing;
    private OcrRecogTask recogTask;

    /**
     * Arms one preview frame; an exception from a camera in a bad state is printed and swallowed,
     * which leaves the frame loop stopped until something arms it again.
     */
    private Runnable enablePreviewCallback = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                try {
                    camera.setOneShotPreviewCallback(ScanCameraView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private ResultMessage resultMessage;
    /**
     * Shared by resultHandler and statusHandler message 0, both of which read whatever the latest
     * SDK callback stored.
     */
    private String[] picPaths;
    /**
     * Posts to the main thread. resultMessage and picPaths are read here, after a(ResultMessage,
     * ...) sets them, so a later result may overwrite them before this message runs.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.a(resultMessage, picPaths);
        }
    };
    /**
     * Message 0 hands errorMessage to the presenter and requests no new frame, so scanning stops;
     * message 1 requests the next preview frame and keeps document scanning going.
     */
    private Handler statusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //识别失败，有返回值报错
                    presenter.a(errorMessage, picPaths);
                    break;
                case 1:
                    if (camera != null && previewing) {
                        camera.setOneShotPreviewCallback(ScanCameraView.this);
                    }
                    break;
            }
        }
    };

    public ScanCameraView(Context context) {
        super(context);
        init(context);
    }

    public ScanCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScanCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Bound to the looper of the constructing thread; enablePreviewCallback is posted through
        // it.
        mainHandler = new Handler();
        initSdk();
        addViews(context);
    }

    private void addViews(Context context) {
        cameraView = new CameraView(context);
        finderView = new FinderView(context);
        zoomImageView = new OCRZoomImageView(context);
        // The order of addView sets the stacking: preview at the bottom, clip image above it,
        // finder overlay on top.
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        Log.e(TAG, "onPreviewFrame");
        if (scanType != 0) {
            if (previewing) {
                // The config takes the preview width and height and the inverse of the view scale,
                // and the task gets the finder rectangle mapped into preview pixels by
                // getNV21Point.
                if (shouldPreview) {
                    recogConfig = new e.a_2()
                            .a(cameraView.getPreViewSize().x)
                            .b(cameraView.getPreViewSize().y)
                            .a(this)
                            .a(recogBinder)
                            .a(1.0F / cameraView.getScale())
                            .c(1)
                            .a();
                    recogTask = new OcrRecogTask(getContext(), recogConfig);
                    recogTask.setNv21Point(getNV21Point());
                }
                // When shouldPreview is false, the task built earlier is reused with this frame's
                // data.
                recogTask.setData(data).setTakePic(false);
                ThreadManager.getThreadPool().execute(recogTask);
            }
        } else {
            Runnable recognizeRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    // After a success, runnables still queued for older frames return without
                    // recognising or asking for another frame.
                    if (recognized) {
                        return;
                    }
                    if (recogServer != null) {
                        // The region is in preview pixels from getVinPoint; recognition also needs
                        // the preview size and the display orientation to read the raw frame.
                        recogServer.setRegion(getVinPoint());
                        CamerResulation previewSize = new CamerResulation(cameraView.getPreViewSize().x, cameraView.getPreViewSize().y);
                        //VIN识别
                        recogResult = recogServer.startRecognize(previewSize, data, cameraView.getDisplayOrientation());
                    }
                    // Success needs non-empty text that passes isValidVin; no new frame is
                    // requested on this branch, so the preview loop ends here.
                    if (recogResult != null && !recogResult.equals("") && RecogTextChecker.isValidVin(recogResult)) {
                        Log.e(TAG, "识别成功：" + recogResult);
                        recognized = true;
                        firstResult = (String) recogServer.sparseArray.get(0);
                        secondResult = (String) recogServer.sparseArray.get(1);
                        notifyPresenterResult();

                    } else {
                        // A null result with an engine error other than -1 is kept in errorCode,
                        // but the loop still re-arms below and keeps retrying.
                        if (recogResult == null && recogServer.error != -1) {
                            //没有获取到可用结果,证明授权失败
                            errorCode = recogServer.error;
                            Log.e(TAG, "授权错误: " + errorCode);
                        }
                        if (ScanCameraView.this.camera != null) {
                            try {
                                ScanCameraView.this.camera.setOneShotPreviewCallback(ScanCameraView.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            // VIN recognition runs only when the engine init status is 0; otherwise this frame is
            // dropped and no further frame is requested.
            if (recogServer.iTH_InitSmartVisionSDK == 0) {
                //VIN识别
                com.kernal.smartvision.utils.ThreadManager.getInstance().execute(recognizeRunnable);
            }
        }
    }

    @Override
    public void a() {
        try {
            resultHandler.removeCallbacksAndMessages(null);
            statusHandler.removeCallbacksAndMessages(null);
            if (camera != null) {
                cameraView.stopPreview();
                cameraView.setupCamera(null, null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void b() {
        zoomImageView.setVisibility(View.GONE);
        // Live scanning again, also after a clip recognition: preview mode, and a preview task
        // built on the next frame.
        RecogService.isRecogByPath = false;
        RecogService.nMainID = kernal.idcard.a.a_2.a().e;
        shouldPreview = true;
        a(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * The finder rectangle becomes the crop area, so the clipped picture matches what the finder
     * framed.
     */
    public void showClipArea() {
        zoomImageView.setVisibility(VISIBLE);
        finderView.setScanFlag(false);
        zoomImageView.setClipArea(finderView.getScanRect());
    }

    public void hideClipArea() {
        zoomImageView.setVisibility(View.GONE);
        finderView.setScanFlag(true);
    }

    public void setPreviewImage(Bitmap bitmap) {
        if (zoomImageView != null) {
            zoomImageView.setImageBitmap(bitmap);
        }
    }

    public void applyPendingRotation() {
        if (zoomImageView != null) {
            zoomImageView.applyPendingRotation();
        }
    }

    public void rotateLeft() {
        if (zoomImageView != null) {
            zoomImageView.rotateLeft();
        }
    }

    @Override
    public void a(int id) {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == id) {
                try {
                    camera = Camera.open(i);
                    cameraView.setupCamera(camera, this);
                    schedulePreviewCallback();
                } catch (Exception e) {
                    presenter.c(e.toString());
                }
                break;
            }
        }
    }

    @Override
    public void a(boolean on) {
        if (on) {
            cameraView.turnOnFlash();
        } else {
            cameraView.turnOffFlash();
        }
    }

    @Override
    public void setIScan(kernal.idcard.a.c_2 Iscan) {
        // The cast throws ClassCastException unless the argument is an OcrResultCallback; many
        // paths here call presenter without a null check.
        this.presenter = (OcrResultCallback) Iscan;
    }

    @Override
    public void g() {
        shouldPreview = false;
        if (camera != null) {
            if (previewing) {
                try {
                    camera.setOneShotPreviewCallback(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void h() {
        ThreadManager.getThreadPool().cancel(recogTask);
        // Bound in initSdk whether or not the service has connected yet.
        if (serviceIntent != null) {
            this.getContext().unbindService(serviceConnection);
            serviceIntent = null;
            recogBinder = null;
        }
        com.kernal.smartvision.utils.ThreadManager.getInstance().cancal();
        if (null != recogServer) {
            recogServer.freeKernalOpera(this.getContext().getApplicationContext());
        }
    }

    @Override
    public void a(ResultMessage resultMessage, String[] picPaths) {
        this.resultMessage = resultMessage;
        this.picPaths = picPaths;
        String key = "车辆识别代号";
        String[] strFieldName = resultMessage.GetFieldName;
        String[] strResult = resultMessage.GetRecogResult;
        String result = strResult.length > 6 ? strResult[6] : "";
        for (int i = 0; i < strFieldName.length; i++) {
            if (key.equals(strFieldName[i])) {
                result = strResult[i];
                break;
            }
        }
        if (RecogTextChecker.isValidVin(result)) {
            resultHandler.sendEmptyMessage(0);
        } else {
            statusHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void b(ResultMessage errMessage, String[] picPaths) {

        if (errMessage.ReturnRecogIDCard != -6) {
            errorMessage = ManageIDCardRecogResult.managerErrorRecogResult(getContext(), errMessage);
            statusHandler.sendEmptyMessage(0);
        } else {
            statusHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Removing before posting leaves at most one pending arm when a(int) and setScanType both call
     * this.
     */
    private void schedulePreviewCallback() {
        previewing = true;
        mainHandler.removeCallbacks(enablePreviewCallback);
        mainHandler.post(enablePreviewCallback);
    }

    /**
     * Also arms a frame, so changing the mode starts scanning if a camera is open.
     */
    public void setScanType(int type) {
        scanType = type;
        if (finderView != null) {
            finderView.setScanType(type);
        }
        schedulePreviewCallback();
    }

    /**
     * Maps the finder rectangle into preview pixels with one scale for both axes, truncating
     * toward zero: left 100 at scale 1.5 becomes 150.
     */
    private int[] getNV21Point() {
        return new int[]{(int) (finderView.getScanRect().left * cameraView.getScale()),
                (int) (finderView.getScanRect().top * cameraView.getScale()),
                (int) (finderView.getScanRect().right * cameraView.getScale()),
                (int) (finderView.getScanRect().bottom * cameraView.getScale())
        };
    }

    /**
     * Uses separate x and y scales: with scales 1.5 and 0.75, a left of 100 becomes 150 and a top
     * of 200 becomes 150.
     */
    private int[] getVinPoint() {
        int[] point = new int[4];
        float[] array = cameraView.getTwoScale();
        point[0] = (int) (finderView.getScanRect().left * array[0]);
        point[1] = (int) (finderView.getScanRect().top * array[1]);
        point[2] = (int) (finderView.getScanRect().right * array[0]);
        point[3] = (int) (finderView.getScanRect().bottom * array[1]);
        return point;
    }

    private Intent serviceIntent;
    /**
     * -1 means no engine error has been recorded.
     */
    public int errorCode = -1;

    private void initSdk() {
        // These statics are process-wide and must be set before binding, since RecogService reads
        // them. clipAndRecognize later changes them to path mode with main ID 6, and b() sets them
        // back when live scanning resumes.
        RecogService.isOnlyReadSDAuthmodeLSC = false;
        RecogService.nMainID = kernal.idcard.a.a_2.a().e;
        RecogService.isRecogByPath = false;
        // Binding is asynchronous, so recogBinder stays null until onServiceConnected runs, and a
        // document-mode config built before then holds a null binder.
        serviceIntent = new Intent(getContext(), RecogService.class);
        this.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Created synchronously; its init status is checked on every VIN frame.
        recogServer = new OcrRecogServer(getContext().getApplicationContext()).initOcr();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        // 在连接断开的时候会调用该方法
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 当与服务端的连接丢失
            recogBinder = null;
        }

        // 在建立起于Service的连接时会调用该方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recogBinder = (RecogService.recogBinder) service;
            if (recogBinder != null) {
                // A nonzero authority code goes to the presenter with the code appended to the
                // message text.
                if (recogBinder.getReturnAuthority() != 0) {
                    presenter.e("授权失败" + recogBinder.getReturnAuthority());
                }
            }
        }
    };

    private String firstResult = "";
    private String secondResult = "";

    /**
     * Called from the recognition runnable itself, not through a Handler.
     */
    private void notifyPresenterResult() {
        if (presenter != null) {
            presenter.onRecognized(recogResult);

        }
    }

    /**
     * Works on a new thread, so every presenter call here runs off the main thread; document-mode
     * results come back later through the SDK callbacks.
     */
    public void clipAndRecognize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (zoomImageView != null) {
                    String picPath = ImageFileUtils.saveBitmap(zoomImageView.getClippedBitmap(), Bitmap.CompressFormat.JPEG);
                    Log.e(TAG, "clipAndRecog picPath: " + picPath);
                    if (picPath == null) {
                        // The picture could not be saved, so there is nothing to recognize.
                        presenter.onRecognizeFailed("");
                        return;
                    }

                    if (scanType == 0) {
                        String result = recogServer.recogImportPic(picPath);
                        Log.e(TAG, "clipAndRecog result: " + result);
                        if (!TextUtils.isEmpty(result) && RecogTextChecker.isValidVin(result)) {
                            presenter.onRecognized(result);
                        } else {
                            presenter.onRecognizeFailed("");
                        }
                    } else {
                        // A config built here holds only this callback and the binder, with no
                        // preview size or scale.
                        if (recogConfig == null) {
                            recogConfig = new e.a_2()
                                    .a(ScanCameraView.this)
                                    .a(recogBinder)
                                    .a();
                        }
                        RecogService.isRecogByPath = true;
                        RecogService.nMainID = 6;
                        recogTask = new OcrRecogTask(getContext(), recogConfig, true, picPath);
                        ThreadManager.getThreadPool().execute(recogTask);
                    }

                }

            }
        }).start();

    }

    public Rect getScanRect() {
        if (finderView != null) {
            return finderView.getScanRect();
        }
        return null;
    }

    public void setZoomChangeListener(OCRZoomImageView.ZoomChangeListener zoomChangeListener) {
        if (zoomImageView != null) {
            zoomImageView.setZoomChangeListener(zoomChangeListener);
        }
    }

    @Override
    public void a(String s) {
    }

    @Override
    public void a(Frame frame, int width, int height) {
    }
}
