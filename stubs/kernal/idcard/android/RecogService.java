// Stand-in for the kernal ID-card SDK's recognition service (recognition engine, not served). It is the SDK without
// a licence: its binder always refuses authorisation with a non-zero code.
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {
  /** The authority code of an SDK that has no licence. */
  public static final int UNLICENSED = -10;
  public static boolean isOnlyReadSDAuthmodeLSC;
  public static int nMainID = 6;
  public static boolean isRecogByPath;

  @Override
  public IBinder onBind(Intent intent) {
    return new recogBinder();
  }

  public static class recogBinder extends Binder {
    /** 0 when the licence is authorised. */
    public int getReturnAuthority() {
      return UNLICENSED;
    }
  }
}
