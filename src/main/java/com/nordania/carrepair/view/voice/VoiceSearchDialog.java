/*
 * Bottom-anchored dialog that records speech through MyRecognizer, moves a WaveView with the input
 * volume and returns the recognized text through VoiceSearchListener. show starts recording and
 * arms a 5.5 s timeout message. Partial and final results cancel that timeout, store the text and
 * display it. The recognizer's onFinish then either hands back the stored text and dismisses, or
 * switches to the failed state so the user can retry. The recognizer is built in onStart and
 * released in onStop, which ties its lifetime to each showing of the dialog.
 */
package com.nordania.carrepair.view.voice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.util.ApiClient;
import com.mingjue.speech.recog.MyRecognizer;
import com.mingjue.speech.recog.listener.RecognizeListener;

import java.util.HashMap;
import java.util.Map;

public class VoiceSearchDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private static final String TAG = VoiceSearchDialog.class.getSimpleName();
    private Context context = null;
    private WaveView waveView = null;
    private TextView recognizeText = null;
    private TextView titleText = null;
    private TextView contentText = null;
    private TextView operationTipText = null;
    private ImageView recordIcon = null;
    private RelativeLayout tipContainer = null;
    /**
     * Passed to the recognizer as its "outfile" parameter; the path is built from the external
     * storage root when the dialog object is created.
     */
    private String outFilePath = Environment.getExternalStorageDirectory() + "/outfile.pcm";
    private VoiceSearchListener callback;

    /**
     * 语音识别回调接口
     */
    public interface VoiceSearchListener {
        /**
         * 返回语音识别的字符串
         * @param text 识别字符串
         */
        void onResult(String text);

        /**
         * 取消语音识别
         */
        void onCancel();
    }

    public VoiceSearchDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // Touching outside or pressing back cancels the dialog, which reaches onCancel and then
        // the listener's onCancel.
        this.setCanceledOnTouchOutside(true);
        this.setOnCancelListener(this);
        this.setCancelable(true);
    }

    /**
     * callback may stay null; every place that uses it checks for null first.
     */
    public VoiceSearchDialog(Context context, VoiceSearchListener callback) {
        this(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_input);
        initViews();
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        waveView = (WaveView) findViewById(R.id.wave_view);
        recognizeText = (TextView) findViewById(R.id.tv_recong);
        titleText = (TextView) findViewById(R.id.tv_tip_title);
        contentText = (TextView) findViewById(R.id.tv_tip_content);
        recordIcon = (ImageView) findViewById(R.id.iv_record_icon);
        operationTipText = (TextView) findViewById(R.id.tv_operation_tip);
        tipContainer = (RelativeLayout) findViewById(R.id.tv_tip_container);
        findViewById(R.id.iv_close).setOnClickListener(this);
        waveView.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        // Views start in the recording state even before show begins recording.
        showRecordingState();
    }

    private void showRecordingState() {
        operationTipText.setText(R.string.recording_operation_tip);
        titleText.setText(R.string.recording_title);
        contentText.setText(R.string.voice_tip);
        recognizeText.setText("");
        recognizeText.setVisibility(View.VISIBLE);
        tipContainer.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.GONE);
        waveView.setVisibility(View.VISIBLE);
    }

    /**
     * Title and content are left untouched here; they are hidden along with their container
     * instead.
     */
    private void showResultState(String text) {
        operationTipText.setText(R.string.recording_operation_tip);
        recognizeText.setText(text);
        tipContainer.setVisibility(View.GONE);
        recordIcon.setVisibility(View.GONE);
        waveView.setVisibility(View.VISIBLE);
    }

    private void showFailedState() {
        operationTipText.setText(R.string.recong_failed_operation_tip);
        titleText.setText(R.string.recong_failed_title);
        contentText.setText(R.string.voice_tip);
        // Enabled so a tap can retry; showNoNetState disables the icon, and onClick ignores taps
        // on a disabled icon.
        recordIcon.setEnabled(true);
        recognizeText.setText("");
        tipContainer.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.GONE);
    }

    private void showNoNetState() {
        //无网络
        operationTipText.setText("");
        titleText.setText(R.string.no_net_title);
        contentText.setText(R.string.no_net_hint);
        recordIcon.setEnabled(false);
        // INVISIBLE rather than GONE keeps the text's space in the layout.
        recognizeText.setVisibility(View.INVISIBLE);
        tipContainer.setVisibility(View.VISIBLE);
        recordIcon.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // super.show runs onStart (and onCreate on the first show) before it returns, so the views
        // and recognizer exist when startRecording runs below.
        super.show();
        VdsAgent.showDialog(this);
        startRecording();
        if (waveView != null) {
            waveView.startAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Cancels recognition, stops the wave and drops any pending timeout, so a late timeout
        // cannot switch the view state after the dialog closes.
        super.dismiss();
        Log.e(TAG, "dismiss");
        if (recognizer != null) {
            recognizer.cancel();
        }
        if (waveView != null) {
            waveView.stopAnimation();
        }
        handler.removeMessages(MSG_TIMEOUT);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        // dismiss does not raise onCancel, so the callback is told here directly.
        case R.id.iv_close:
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
            break;
        // Tapping the wave removes the timeout and calls stop, not the cancel used on dismiss and
        // timeout.
        case R.id.wave_view:
            handler.removeMessages(MSG_TIMEOUT);
            recognizer.stop();
            break;
        case R.id.iv_record_icon:
            if (recordIcon.isEnabled()) {
                startRecording();
            }
            break;
        default:
            break;
        }

    }

    protected MyRecognizer recognizer;

    /**
     * A failed construction is only printed and leaves the field as it was.
     */
    private void initRecognizer() {
        try {
            recognizer = new MyRecognizer(App.context, recognizeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built fresh on each start; volume callbacks are switched on because onVolumeChanged is what
     * drives WaveView.
     */
    private Map<String, Object> buildRecognizeParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        //开启后才会有音量回调
        params.put("accept-audio-volume", true);
        params.put("accept-audio-data", false);
        //断句速度
        params.put("vad.endpoint-timeout", 2000);
        params.put("vad", "dnn"); //前端点检测方式
        params.put("outfile", outFilePath);
        params.put("pid", 1536);
        return params;
    }

    /**
     * Paired with onStart: the recognizer is released on every stop, and a new one is built on the
     * next start.
     */
    @Override
    public void onStop() {
        if (recognizer != null) {
            recognizer.release();
        }
    }

    @Override
    public void onStart() {
        initRecognizer();
    }

    private static final int MSG_TIMEOUT = 1;

    private RecognizeTimeoutHandler handler = new RecognizeTimeoutHandler();

    /**
     * Without network, the no-net state is shown and nothing is started, so no timeout is armed.
     */
    private void startRecording() {
        if (ApiClient.isNetworkAvailable()) {
            showRecordingState();
            // Cleared so that text from an earlier attempt cannot be returned by this attempt's
            // onFinish.
            recognizedText = null;
            Map<String, Object> params = buildRecognizeParams();
            recognizer.start(params);
            // 超时仍未识别到结果则取消
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5500);
        } else {
            showNoNetState();
        }
    }

    /**
     * Reached from back presses and outside touches through the listener set in the constructor.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Log.e(TAG, "cancel");
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Latest partial or final text; onFinish reads it to decide between success and failure.
     */
    private String recognizedText = null;

    private RecognizeListener recognizeListener = new RecognizeListener() {

        @Override
        public void onVolumeChanged(int percent, int volume) {
            if (waveView != null) {
                // The raw percent is passed on, and WaveView caps it at 50.
                waveView.setVoicePercent(percent);
            }
        }

        @Override
        public void onReady() {
            Log.e(TAG, "onReady");
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish");
            String recong = recognizedText;
            // Null or empty text keeps the dialog open in the failed state, where the record icon
            // lets the user retry.
            if (TextUtils.isEmpty(recong)) {
                showFailedState();
            } else {
                if (callback != null) {
                    // The callback gets the text before dismiss cancels the recognizer.
                    callback.onResult(recong);
                }
                dismiss();
            }
        }

        @Override
        public void onSpeechRecog(String recog) {
            Log.e(TAG, "onSpeechRecog");
            // Any partial result cancels the timeout, so once speech is heard the recognizer's own
            // finish ends the session.
            handler.removeMessages(MSG_TIMEOUT);
            recognizedText = recog;
            showResultState(recognizedText);
        }

        @Override
        public void onSpeechRecogFinal(String recog) {
            Log.e(TAG, "onSpeechRecogFinal");
            handler.removeMessages(MSG_TIMEOUT);
            recognizedText = recog;
            showResultState(recognizedText);
        }

        @Override
        public void onRecogError(Exception e) {
            // Errors are only logged and change no view state here.
            Log.e(TAG, "error = " + e.getMessage());
        }
    };

    /**
     * Overrides dispatchMessage, so only MSG_TIMEOUT messages have any effect and posted runnables
     * are ignored. The handler is created with the dialog, on the looper of the constructing
     * thread.
     */
    public class RecognizeTimeoutHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_TIMEOUT) {
                if (recognizer != null) {
                    recognizer.cancel();
                }
                showFailedState();
            }
        }
    }
}
