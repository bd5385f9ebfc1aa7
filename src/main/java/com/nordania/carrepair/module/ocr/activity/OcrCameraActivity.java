/*
 * Drives a full-screen scanning screen: the user either scans live through the camera view or
 * picks a gallery picture and recognizes a clipped area of it, in one of two scan types (0 or 1).
 * Views found in initListener are used by initData, the click handlers and the callbacks, so that
 * setup must come first. The showingPicture flag splits live mode from preview mode and decides
 * which camera-view calls the lifecycle methods make. A successful recognition returns the code as
 * the "vin" extra with RESULT_OK and finishes. A failure in preview mode shows a tip dialog whose
 * confirm returns to live scanning. Several views keep toggle state in their tags.
 */
package com.nordania.carrepair.module.ocr.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.module.ocr.callback.OcrResultCallback;
import com.nordania.carrepair.module.ocr.view.OCRZoomImageView;
import com.nordania.carrepair.module.ocr.view.RecogTipDialog;
import com.nordania.carrepair.module.ocr.view.ScanCameraView;

import java.io.IOException;
import java.io.InputStream;

/**
 * @description : OCR扫描
 */
public class OcrCameraActivity extends IBaseActivity implements View.OnClickListener {

    private final String logTag = OcrCameraActivity.class.getSimpleName();
    private TextView vinText, licenseText;
    private ImageView vinIcon, licenseIcon, lightIcon, rotateIcon;
    private ScanCameraView scanCameraView = null;
    private LinearLayout scanTypeLayout;
    private RelativeLayout picOptionLayout, bannerLayout;
    private TextView tipsText, resetText;
    /**
     * True only between showPreview and exitPreview; it makes onResume and onPause skip the
     * camera-view calls, and it decides whether the result callbacks hide the loading dialog.
     */
    private boolean showingPicture = false;
    private static final int REQUEST_PICK_IMAGE = 1;
    private RecogTipDialog scanTipDialog = null;
    /**
     * Created with the activity, so capture's delayed recognition is posted to the thread that
     * built the activity.
     */
    private Handler handler = new Handler();
    /**
     * 0 selects the first scan type with the VIN tip, and any other value selects the second; the
     * failure dialog reads it to pick its message.
     */
    private int scanType = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void handleExtras() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ocr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        scanCameraView = findViewById(R.id.scv_camera_view);
        vinText = findViewById(R.id.tv_vin);
        licenseText = findViewById(R.id.tv_license);
        vinIcon = findViewById(R.id.iv_vin);
        licenseIcon = findViewById(R.id.iv_license);
        lightIcon = findViewById(R.id.iv_light);
        scanTypeLayout = findViewById(R.id.ll_scan_type);
        picOptionLayout = findViewById(R.id.rl_pic_option);
        bannerLayout = findViewById(R.id.rl_banner);
        tipsText = findViewById(R.id.tv_tips);
        rotateIcon = findViewById(R.id.iv_rotate);
        resetText = findViewById(R.id.tv_reset);
        // Runs on every layout pass because it is never removed, so the tips text stays just below
        // the scan rectangle, e.g. a rect bottom of 900 px gives a top margin of 900 px. While
        // getScanRect returns null, the margin is left unchanged.
        scanCameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
                Rect scanRect = scanCameraView.getScanRect();
                if (scanRect != null) {
                    layoutParams.topMargin = scanRect.bottom;
                    tipsText.setLayoutParams(layoutParams);
                }
            }
        });
        // dialogListener is a field initializer, so it is already set when this runs; the dialog
        // is built once and reused for each failure.
        scanTipDialog = new RecogTipDialog(this, dialogListener);
    }

    @Override
    protected void initData() {
        // Applying type 0 here sets the initial highlight and tip and pushes the type to the
        // camera view, before the callbacks are registered.
        setScanType(0);
        scanCameraView.setIScan(ocrCallback);
        scanCameraView.setZoomChangeListener(zoomListener);
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void initObserver() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_dcim).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        findViewById(R.id.ll_vin_container).setOnClickListener(this);
        findViewById(R.id.ll_d_license_container).setOnClickListener(this);
        resetText.setOnClickListener(this);
        rotateIcon.setOnClickListener(this);
        lightIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, including the return from the gallery chooser, so the
        // full-screen flags hold again.
        setFullScreen();
        /*
         * resume the camera only while no picked picture is shown
         */
        if (!showingPicture) {
            scanCameraView.b();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: in preview mode showPreview has already called a(), and exitPreview
        // calls b() when leaving it.
        if (!showingPicture) {
            scanCameraView.a();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turning the light off on stop also resets the icon tag, so the next toggle starts from
        // off.
        turnOffLight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanCameraView.h();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each clickable view registered in initObserver maps to one action; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_dcim:
                pickImageFromGallery();
                break;
            case R.id.tv_cancel:
                exitPreview();
                break;
            case R.id.tv_done:
                capture();
                break;
            case R.id.ll_vin_container:
                setScanType(0);
                break;
            case R.id.ll_d_license_container:
                setScanType(1);
                break;
            case R.id.iv_light:
                toggleLight();
                break;
            case R.id.tv_reset:
                resetScan();
                break;
            case R.id.iv_rotate:
                rotateImage();
                break;
        }
    }

    /**
     * Highlights the chosen type, dims the other and sets the matching tip; the camera view gets
     * the type only once it has been found.
     */
    private void setScanType(int type) {
        if (type == 0) {
            vinText.setTextColor(getResources().getColor(R.color.colorPrimary));
            vinIcon.setImageResource(R.drawable.v_code_selected);
            licenseText.setTextColor(getResources().getColor(R.color.white_50));
            licenseIcon.setImageResource(R.drawable.d_license);
            tipsText.setText(R.string.tip_scan_vin);
        } else {
            vinText.setTextColor(getResources().getColor(R.color.white_50));
            vinIcon.setImageResource(R.drawable.v_code);
            licenseText.setTextColor(getResources().getColor(R.color.colorPrimary));
            licenseIcon.setImageResource(R.drawable.d_license_selected);
            tipsText.setText(R.string.tip_scan_d_license);
        }
        scanType = type;
        if (scanCameraView != null) {
            scanCameraView.setScanType(scanType);
        }
    }

    private void toggleLight() {
        // The tag holds the drawable id of the current icon; a null tag means the light was never
        // toggled and counts as off, so the first tap passes true.
        if (lightIcon.getTag() == null || (int) lightIcon.getTag() == R.drawable.light_off) {
            scanCameraView.a(true);
            lightIcon.setImageResource(R.drawable.light_on);
            lightIcon.setTag(R.drawable.light_on);
        } else {
            scanCameraView.a(false);
            lightIcon.setTag(R.drawable.light_off);
            lightIcon.setImageResource(R.drawable.light_off);
        }
    }

    private void turnOffLight() {
        // Acts only when the tag says light_on; a null tag (never toggled) is left alone.
        if (lightIcon.getTag() != null && (int) lightIcon.getTag() == R.drawable.light_on) {
            scanCameraView.a(false);
            lightIcon.setTag(R.drawable.light_off);
            lightIcon.setImageResource(R.drawable.light_off);
        }
    }


    /**
     * The loading shown here is hidden by the result callbacks only while showingPicture is true.
     */
    private void capture() {
        if (scanCameraView != null) {
            showLoading();
            // Recognition runs 300 ms after the loading dialog is shown, so it can appear
            // before the clip is processed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanCameraView.clipAndRecognize();
                }
            }, 300);
        }
    }

    private void resetScan() {
        if (scanCameraView != null) {
            // After the pending rotation is applied, reset stays disabled until the next zoom
            // change re-enables it through zoomListener.
            scanCameraView.applyPendingRotation();
            setResetEnabled(false);
        }
    }

    private void rotateImage() {
        if (scanCameraView != null) {
            scanCameraView.rotateLeft();
        }
    }

    /**
     * Any exception from building or starting the chooser is caught and replaced by a toast asking
     * for a picture manager.
     */
    private void pickImageFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent wrapperIntent = Intent.createChooser(intent, getString(R.string.select_pic));
            startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            ToastUtils.showToastResId(this, R.string.install_pic_manager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled pick, are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (REQUEST_PICK_IMAGE == requestCode) {
            Uri originalUri = data.getData();
            try {
                // A newly loaded picture has not been zoomed, so reset starts disabled. On
                // IOException the error is only printed and the screen stays as it was.
                Bitmap bm = loadBitmap(getContentResolver(), originalUri);
                showPreview(bm);
                setResetEnabled(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void exitPreview() {
        if (scanCameraView != null) {
            scanCameraView.b();
            scanCameraView.hideClipArea();
            // Restores the tip that showPreview saved in the tag, so this relies on a prior
            // showPreview call.
            tipsText.setText((String) tipsText.getTag());
            showingPicture = false;
            scanTypeLayout.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.VISIBLE);
            picOptionLayout.setVisibility(View.GONE);
            rotateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the live controls (banner, scan-type selector) for the picture options and rotate
     * button, and saves the current tip in the tag before replacing it.
     */
    private void showPreview(Bitmap bitmap) {
        if (scanCameraView != null) {
            scanCameraView.a();
            scanCameraView.showClipArea();
            scanCameraView.setPreviewImage(bitmap);
            showingPicture = true;
            bannerLayout.setVisibility(View.GONE);
            scanTypeLayout.setVisibility(View.GONE);
            picOptionLayout.setVisibility(View.VISIBLE);
            rotateIcon.setVisibility(View.VISIBLE);
            tipsText.setTag(tipsText.getText());
            tipsText.setText(R.string.tip_select_pic);
        }
    }

    /**
     * Decodes the whole stream at full size and closes it afterwards; decodeStream gives null for
     * data it cannot decode.
     */
    private Bitmap loadBitmap(ContentResolver resolver, Uri uri) throws IOException {
        InputStream input = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        input.close();
        return bitmap;

    }

    /**
     * OCR扫描回调
     */
    private OcrResultCallback ocrCallback = new OcrResultCallback() {
        @Override
        public void onRecognized(String vinCode) {
            Log.e(logTag, "vin:" + vinCode);
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            Intent intent = new Intent();
            intent.putExtra("vin", vinCode);
            setResult(Activity.RESULT_OK, intent);
            finish();

            if (showingPicture) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }

        @Override
        public void onRecognizeFailed(String msg) {
            Log.e(logTag, "vin:" + msg);
            // Failures during live scanning are only logged; in preview mode the UI work is posted
            // with runOnUiThread, and the dialog is shown only while the activity is still alive.
            if (showingPicture) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (!isFinishing() && !isDestroyed()) {
                            scanTipDialog.show();
                        }
                        // The tip text depends on the scan type chosen when the dialog is shown;
                        // the dialog takes it once show() has built its view.
                        if (scanType == 0) {
                            scanTipDialog.setContent(R.string.recog_failed_vin_tip);
                        } else {
                            scanTipDialog.setContent(R.string.recog_failed_d_tip);
                        }
                    }
                });
            }
        }
    };

    /**
     * 弹窗回调
     */
    private RecogTipDialog.OnConfirmListener dialogListener = new RecogTipDialog.OnConfirmListener() {
        @Override
        public void onConfirm() {
            if (scanTipDialog != null) {
                scanTipDialog.dismiss();
            }
            setFullScreen();
            exitPreview();
        }
    };

    private OCRZoomImageView.ZoomChangeListener zoomListener = new OCRZoomImageView.ZoomChangeListener() {
        @Override
        public void onZoomChanged() {
            setResetEnabled(true);
        }
    };

    /**
     * 根据当前缩放情况更新重置扫描框按钮
     */
    private void setResetEnabled(boolean enableStatus) {
        if (resetText != null) {
            // The tag caches the last applied state, so a repeated call with the same value
            // returns early; the tag starts as null, so the first call always applies.
            if (resetText.getTag() != null && (boolean) resetText.getTag() == enableStatus) {
                return;
            }
            int color = enableStatus ? R.color.white : R.color.white_50;
            resetText.setTextColor(getResources().getColor(color));
            resetText.setClickable(enableStatus);
            resetText.setTag(enableStatus);
        }
    }


    protected void setFullScreen() {
        // Below API 16 only FLAG_FULLSCREEN is set; API 19 and up add immersive system UI flags
        // that hide the navigation bar, plus translucent navigation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
