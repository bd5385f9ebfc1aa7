// Stand-in for the speech SDK's RecognizeListener (not served): what the recogniser reports.
package com.mingjue.speech.recog.listener;

public interface RecognizeListener {
  void onVolumeChanged(int percent, int volume);

  void onReady();

  void onFinish();

  void onSpeechRecog(String partial);

  void onSpeechRecogFinal(String text);

  void onRecogError(Exception e);
}
