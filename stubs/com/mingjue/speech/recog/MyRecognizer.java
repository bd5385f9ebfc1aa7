// Stand-in for the speech SDK's MyRecognizer (a speech engine, not served): Android's own SpeechRecognizer does the
// work; its callbacks are reported to the RecognizeListener. The SDK's tuning params (vad, outfile...) have no
// counterpart here; "pid" 1536 (Mandarin) selects zh-CN.
package com.mingjue.speech.recog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.mingjue.speech.recog.listener.RecognizeListener;

import java.util.List;
import java.util.Map;

public class MyRecognizer {
  private final SpeechRecognizer recognizer;

  public MyRecognizer(Context context, final RecognizeListener listener) {
    recognizer = SpeechRecognizer.createSpeechRecognizer(context);
    recognizer.setRecognitionListener(new RecognitionListener() {
      @Override public void onReadyForSpeech(Bundle params) { listener.onReady(); }
      @Override public void onBeginningOfSpeech() { }
      @Override public void onRmsChanged(float rmsdB) {
        // rmsdB runs about -2..10
        listener.onVolumeChanged(Math.max(0, Math.min(100, (int) ((rmsdB + 2) * 100 / 12))), (int) rmsdB);
      }
      @Override public void onBufferReceived(byte[] buffer) { }
      @Override public void onEndOfSpeech() { }
      @Override public void onError(int error) {
        listener.onRecogError(new Exception("speech recognition error " + error));
        listener.onFinish();
      }
      @Override public void onResults(Bundle results) {
        listener.onSpeechRecogFinal(first(results));
        listener.onFinish();
      }
      @Override public void onPartialResults(Bundle partialResults) { listener.onSpeechRecog(first(partialResults)); }
      @Override public void onEvent(int eventType, Bundle params) { }
    });
  }

  private static String first(Bundle results) {
    List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
    return texts == null || texts.isEmpty() ? null : texts.get(0);
  }

  public void start(Map<String, Object> params) {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
    if (Integer.valueOf(1536).equals(params.get("pid"))) {
      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
    }
    recognizer.startListening(intent);
  }

  public void stop() {
    recognizer.stopListening();
  }

  public void cancel() {
    recognizer.cancel();
  }

  public void release() {
    recognizer.destroy();
  }
}
