/*
 * Shows a live camera preview in a SurfaceView and keeps it in step with the surface. setupCamera
 * stores the camera and callback and turns on auto focus where supported, and surfaceChanged
 * records the surface size, picks a preview size, stops the preview and posts a restart. The
 * previewing flag set by startPreview and stopPreview, together with surfaceReady from the surface
 * callbacks, gates flash changes and refocusing. While the preview runs, autoFocusCallback and
 * autoFocusRunnable trigger each other to refocus again and again, and stopPreview breaks that
 * loop by removing the pending runnable.
 */
package com.nordania.carrepair.module.ocr.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.nordania.carrepair.util.ImageFileUtils;

import java.util.Collection;

/**
 * 相机视图
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = CameraView.class.getSimpleName();

	private Camera camera;                            //预览相机
	/**
	 * Starts true so the first setupCamera only requests a layout and leaves surfaceChanged to
	 * start the preview once the surface has a size.
	 */
	private boolean previewing = true;
	/**
	 * True between surfaceCreated and surfaceDestroyed; flash changes and refocusing both require
	 * it.
	 */
	private boolean surfaceReady = false;
	private Camera.PreviewCallback previewCallback;   //预览回调
	private Point surfaceSize = null;                         //预览控件尺寸
	private Point previewSize = null;                         //预览图像尺寸

	public CameraView(Context context) {
		super(context);
	}

	/**
	 * 设置预览相机
	 * @param camera
	 * @param previewCallback
	 */
	public void setupCamera(Camera camera, Camera.PreviewCallback previewCallback) {
		this.camera = camera;
		this.previewCallback = previewCallback;
		if (null != this.camera) {
			// On a first call surfaceSize is still null, so this returns at once and the size is
			// chosen later in surfaceChanged.
			updatePreviewSize();
			Camera.Parameters parameters = camera.getParameters();
			if (supportsAutoFocus(camera)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			camera.setParameters(parameters);
			getHolder().addCallback(this);
			if (previewing) {
				//正在预览时请求重新布局，由surfaceChanged重新开始预览
				requestLayout();
			} else {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	/**
	 * 预览控件尺寸变化时，更新预览尺寸并重新开始预览
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e(TAG, ("surfaceChanged: width-"+width + ", height-"+height));
		if (holder.getSurface() == null) {
			// Preview surface does not exist
			return;
		}
		surfaceSize = new Point(width, height);
		updatePreviewSize();
		stopPreview();
		// The restart runs on a later pass of the UI thread, after surfaceChanged has returned;
		// startPreview then sets previewing again and re-arms the one-shot callback and the focus
		// loop.
		post(new Runnable() {
			@Override
			public void run() {
				startPreview(); // this will re-attach the preview surface
			}
		});
	}

	/**
	 * 计算适合相机的预览尺寸,并设置预览尺寸
	 */
	private void updatePreviewSize() {
		if (null == camera || null == surfaceSize) {
			return;
		}
		// previewSize is only assigned here, after surfaceSize is known, so a non-null previewSize
		// implies a non-null surfaceSize; when no size comes back the parameters are written back
		// unchanged.
		previewSize = ImageFileUtils.findClosestPreviewSize(camera.getParameters(), surfaceSize);
		Camera.Parameters parameters = camera.getParameters();
		if (null != previewSize) {
			parameters.setPreviewSize(previewSize.x, previewSize.y);
		}
		camera.setParameters(parameters);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopPreview();
	}

	/**
	 * 开始预览
	 */
	public void startPreview() {
		if (null != camera) {
			try {
				// The flag is set before the calls that can throw, so it stays true even when
				// starting fails and the exception is only logged.
				previewing = true;
				camera.setPreviewDisplay(getHolder());
				camera.setDisplayOrientation(getDisplayOrientation());
				// A one-shot callback receives a single preview frame, so each start hands at most
				// one frame to previewCallback.
				camera.setOneShotPreviewCallback(previewCallback);
				camera.startPreview();
				// 首次预览加入自动对焦模式
				camera.autoFocus(autoFocusCallback);
			} catch (Exception exception) {
				Log.e(TAG, exception.toString(), exception);
			}
		}
	}

	/**
	 * 停止预览
	 */
	public void stopPreview() {
		if (null != camera) {
			try {
				// Removing the pending refocus first keeps autoFocusRunnable from calling
				// autoFocus on a stopped preview.
				removeCallbacks(autoFocusRunnable);
				previewing = false;
				camera.cancelAutoFocus();
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
			} catch (Exception exception) {
				Log.e(TAG, exception.toString(), exception);
			}
		}
	}

	/**
	 * 打开闪光灯
	 */
	public void turnOnFlash() {
		if (isFlashAvailable()) {
			turnOnFlash(camera);
		}
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnOffFlash() {
		if (isFlashAvailable()) {
			turnOffFlash(camera);
		}
	}

	private boolean isFlashAvailable() {
		// Outside this state turnOnFlash and turnOffFlash do nothing.
		if (camera != null && previewing && surfaceReady) {
			PackageManager pm = this.getContext().getPackageManager();
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据窗口旋转方向计算预览的显示方向
	 * @return
	 */
	public int getDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Camera id 0 is read here whichever camera was passed to setupCamera.
		android.hardware.Camera.getCameraInfo(0, info);         //默认打开背面摄像头
		int rotation = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();  //获取窗口的旋转方向
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		int result;
		// Back camera with sensor orientation 90: portrait (0) gives (90-0+360)%360=90 and
		// landscape (90) gives 0. Front camera with orientation 270 in portrait gives 270, then
		// (360-270)%360=90 to undo the mirror.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			//front
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	public static boolean supportsAutoFocus(Camera camera) {
		String focusMode = findFirstSupported(camera.getParameters().getSupportedFocusModes(),
				Camera.Parameters.FOCUS_MODE_AUTO);
		return null != focusMode;
	}

	/**
	 * The order of preferenceList decides priority, not the order of array; null when array is
	 * null or nothing matches.
	 */
	private static String findFirstSupported(Collection<String> array, String... preferenceList) {
		String result = null;
		if (null != array) {
			for (String item : preferenceList) {
				if (array.contains(item)) {
					result = item;
					return result;
				}
			}
		}
		return result;
	}

	public void turnOnFlash(Camera camera) {
		this.setFlashMode(camera,true);
	}

	public void turnOffFlash(Camera camera) {
		this.setFlashMode(camera,false);
	}

	/**
	 * Turning on prefers torch over on; when no wanted mode is supported the parameters are
	 * written back unchanged.
	 */
	private void setFlashMode(Camera camera, boolean open) {
		Camera.Parameters parameters = camera.getParameters();
		String flashMode;
		if (open) {
			flashMode =  findFirstSupported(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH,
					Camera.Parameters.FLASH_MODE_ON );
		} else {
			flashMode = findFirstSupported(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
		}
		if (flashMode != null) {
			parameters.setFlashMode(flashMode);
		}
		camera.setParameters(parameters);
	}

	public Point getPreViewSize() {
		return previewSize;
	}

	public float getScale() {
		// Preview height is divided by surface width and preview width by surface height, as for a
		// preview turned 90 degrees against the view, and the smaller ratio wins. Example: preview
		// 1280x720 on a 1080x2160 surface gives 0.667 and 0.593, so 0.593.
		if (null != previewSize) {
			float scale_y = (float)previewSize.y/(float)surfaceSize.x;
			float scale_x = (float)previewSize.x/(float)surfaceSize.y;
			if (scale_y < scale_x) {
				return scale_y;
			} else {
				return scale_x;
			}
		}
		return 1.0f;
	}

	public float[] getTwoScale() {
		// There is no null check, so call this only after surfaceChanged has set both sizes; index
		// 0 is the height ratio and index 1 the width ratio of getScale.
		float[] scales = new float[2];
		float scale_y = (float)previewSize.y/(float)surfaceSize.x;
		float scale_x = (float)previewSize.x/(float)surfaceSize.y;
		scales[0] = scale_y;
		scales[1] = scale_x;
		return scales;
	}

	private Runnable autoFocusRunnable = new Runnable() {

		@Override
		public void run() {
			// If autoFocus throws, no callback arrives to reschedule, so the refocus loop ends.
			if (null != camera && previewing && surfaceReady) {
				try {
					camera.autoFocus(autoFocusCallback);
				} catch (Exception e) {
				}
			}
		}
	};

	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// The next focus runs 1500 ms after a success and 500 ms after a failure.
			if (success) {
				postDelayed(autoFocusRunnable, 1500);
			} else {
				postDelayed(autoFocusRunnable, 500);

			}
		}
	};
}
