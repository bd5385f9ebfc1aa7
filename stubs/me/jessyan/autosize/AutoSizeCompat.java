// Stand-in for AutoSize's AutoSizeCompat (not served). AutoSize rescales the density to a design width that this
// project sets nowhere, so here the resources keep the device's own density.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
  private AutoSizeCompat() {
  }

  public static void autoConvertDensityOfGlobal(Resources resources) {
  }
}
