// Stand-in for PickerView's OptionsPickerView (not served): a dialog with a bar (cancel, title, confirm) over one
// list per level of linked options; picking in one list fills the next with the picked option's children, and
// confirm reports the picked index of each level (nothing when a shown level has no option to pick).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
  private final PickerOptions options;
  private final List<Object> levels = new ArrayList<>();
  private final int[] picked = new int[3];
  private final ListView[] lists = new ListView[3];
  private Dialog dialog;

  public OptionsPickerView(PickerOptions options) {
    this.options = options;
  }

  public void setPicker(List<T> options1, List<List<T>> options2) {
    levels.clear();
    levels.add(options1);
    levels.add(options2);
  }

  public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
    setPicker(options1, options2);
    levels.add(options3);
  }

  /**
   * This stub always shows a Dialog and ignores isDialog and decorView, unlike PickerView, which
   * adds the picker to decorView unless isDialog is set.
   */
  public void show() {
    Context context = options.context;
    LinearLayout bar = new LinearLayout(context);
    bar.addView(text(options.textContentCancel, options.textColorCancel), new LinearLayout.LayoutParams(-2, -2));
    bar.addView(text(options.textContentTitle, options.textColorTitle), new LinearLayout.LayoutParams(0, -2, 1));
    bar.addView(text(options.textContentConfirm, options.textColorConfirm), new LinearLayout.LayoutParams(-2, -2));
    bar.getChildAt(0).setOnClickListener(v -> dialog.dismiss());
    bar.getChildAt(2).setOnClickListener(v -> {
      dialog.dismiss();
      for (int level = 0; level < levels.size(); level++) {
        if (column(level).isEmpty()) {
          return;
        }
      }
      options.optionsSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], v);
    });
    LinearLayout columns = new LinearLayout(context);
    for (int level = 0; level < levels.size(); level++) {
      ListView list = new ListView(context);
      list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      final int at = level;
      list.setOnItemClickListener((parent, view, position, id) -> pick(at, position));
      lists[level] = list;
      columns.addView(list, new LinearLayout.LayoutParams(0, 600, 1));
    }
    pick(0, 0);
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(0xFFFFFFFF);
    root.addView(bar);
    root.addView(columns);
    dialog = new Dialog(context);
    dialog.setContentView(root);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.show();
  }

  private void pick(int level, int position) {
    picked[level] = position;
    for (int below = level + 1; below < levels.size(); below++) {
      picked[below] = 0;
    }
    for (int at = level; at < levels.size(); at++) {
      List<String> texts = new ArrayList<>();
      for (Object option : column(at)) {
        texts.add(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option));
      }
      if (at > level || lists[at].getAdapter() == null) {
        lists[at].setAdapter(new ArrayAdapter<>(options.context, android.R.layout.simple_list_item_single_choice, texts));
      }
      if (!texts.isEmpty()) {
        lists[at].setItemChecked(picked[at], true);
      }
    }
  }

  /** The options at this level under the picked ones above it; empty when they give none. */
  private List<?> column(int level) {
    Object column = levels.get(level);
    for (int above = 0; above < level; above++) {
      List<?> list = (List<?>) column;
      column = list == null || picked[above] >= list.size() ? null : list.get(picked[above]);
    }
    return column == null ? new ArrayList<>() : (List<?>) column;
  }

  private TextView text(String text, int color) {
    TextView view = new TextView(options.context);
    view.setText(text);
    view.setTextColor(color);
    view.setGravity(Gravity.CENTER);
    view.setPadding(32, 24, 32, 24);
    return view;
  }
}
