// Stand-in for the kernal ID-card SDK's scan callback (recognition engine, not served): the results and errors that
// the SDK reports to the app.
package kernal.idcard.a;

import kernal.idcard.android.ResultMessage;

public interface c_2 {
  /** A document was recognised; picPath holds the saved pictures. */
  void a(ResultMessage resultMessage, String[] picPath);

  /** The camera could not be opened. */
  void c(String error);

  /** Recognition failed with the SDK's message. */
  void a(String error, String[] picPath);

  /** The licence was authorised. */
  void d(String certification);

  /** The licence was refused. */
  void e(String error);
}
