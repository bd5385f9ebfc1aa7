// Stand-in for PickerView's PickerOptions (not served): the settings an options picker is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
  public static final int TYPE_PICKER_OPTIONS = 1;

  public final int type;
  public OnOptionsSelectListener optionsSelectListener;
  public Context context;
  public ViewGroup decorView;
  public String textContentConfirm;
  public String textContentCancel;
  public String textContentTitle;
  public int textColorConfirm;
  public int textColorCancel;
  public int textColorTitle;
  public boolean isDialog;

  /**
   * Unset colors stay 0, transparent, here; PickerView presets defaults.
   */
  public PickerOptions(int type) {
    this.type = type;
  }
}
