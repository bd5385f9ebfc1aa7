// Stand-in for PickerView's IPickerViewData (not served): an option that gives the text a picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
  String getPickerViewText();
}
