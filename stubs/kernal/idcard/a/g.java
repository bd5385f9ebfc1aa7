// Stand-in for the kernal ID-card SDK's camera interface (recognition engine, not served): what the SDK asks of the
// view that hosts the camera.
package kernal.idcard.a;

import kernal.idcard.android.Frame;
import kernal.idcard.android.ResultMessage;

public interface g {
  /** Stops the camera. */
  void a();

  /** Starts the back camera. */
  void b();

  /** Starts the camera facing id. */
  void a(int id);

  /** Turns the light on or off. */
  void a(boolean on);

  void setIScan(c_2 scan);

  /** Asks for the next preview frame. */
  void g();

  /** Frees the service and the engine. */
  void h();

  /** A frame was recognised. */
  void a(ResultMessage resultMessage, String[] picPath);

  /** A frame was not recognised. */
  void b(ResultMessage resultMessage, String[] picPath);

  /** Takes a picture to recognise. */
  void i();

  /** Stops the preview. */
  void j();

  /** Recognises a saved picture. */
  void a(String picPath);

  /** The detected document frame. */
  void a(Frame frame, int confirmSideSuccess, int detectLightspot);
}
