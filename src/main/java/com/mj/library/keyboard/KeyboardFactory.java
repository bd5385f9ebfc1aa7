/*
 * Builds an in-app key panel for Android EditText fields and routes its key presses into whichever
 * field is current. The constructor inflates the panel, hidden, into a given LinearLayout, builds
 * four Keyboard layouts from XML and picks one by KeyboardType; setKeyboardType can swap it later.
 * showKeyboard suppresses the system input method for the field and then makes the panel visible,
 * while hideKeyboard hides the panel and drops the current field, after which the key listener
 * ignores presses. The chosen type and keyboard sit in static fields, so every instance shares
 * them, and the listener reads the type to decide which keys are blocked.
 */
package com.mj.library.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mj.library.R;
import com.mj.library.util.KeyboardUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class KeyboardFactory {
    private PpKeyBoardView keyboardView;
    private Keyboard vinKeyboard;
    private Keyboard ocrVinKeyboard;
    private Keyboard ocrNormalKeyboard;
    private Keyboard ocrPlateKeyboard;
    /**
     * Static, so the keyboard chosen by the most recently configured instance is what
     * getActiveKeyboard returns for all instances.
     */
    private static Keyboard activeKeyboard;
    public static boolean enabled = true;

    private ViewGroup rootView;
    private EditText editText;
    private Handler handler;
    private OnEmptyBackspaceListener emptyBackspaceListener;
    private OnVisibilityChangeListener visibilityListener;

    private Context context;
    /**
     * Static and shared across instances; onPress and onKey read it to decide whether the VIN-only
     * key filtering applies.
     */
    public static KeyboardType type;

    public static Keyboard getActiveKeyboard() {
        return activeKeyboard;
    }

    /**
     * The four Keyboard objects are built in initView, so this only swaps among already-built
     * layouts; calling it repeatedly creates nothing new.
     */
    public void setKeyboardType(KeyboardType type) {
        this.type = type;
        layoutView(keyboardView);
        switch (type) {
            case KeyBoardVin:
                activeKeyboard = vinKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrNormal:
                activeKeyboard = ocrNormalKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrVin:
                activeKeyboard = ocrVinKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrPlate:
                activeKeyboard = ocrPlateKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            default:
                break;
        }
        keyboardView.invalidate();
    }

    /**
     * 自定义布局方式的构造方法
     */
    public KeyboardFactory(Context context, LinearLayout ll, KeyboardType type) {
        // context and type must be set before initView, because initView inflates through context
        // and switches on type to choose the first layout.
        this.context = context;
        KeyboardFactory.type = type;
        initView(ll);
    }

    /**
     * 增加一个header view，显示在输入栏上面
     */
    public void addHeaderView(View headerView, ViewGroup.LayoutParams lp) {
        // A null LayoutParams makes this a no-op, so the header view is silently not added.
        if (lp == null) {
            return;
        }
        ViewGroup headerContainer = (ViewGroup) rootView.findViewById(R.id.input_header);
        // Index -1 appends after any headers already present, so repeated calls stack them in call
        // order.
        headerContainer.addView(headerView, -1, lp);
        rootView.getRootView().requestLayout();
    }

    /**
     * 增加一个footer view，显示在footer
     */
    public void addFooterView(View footerView, ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return;
        }
        ViewGroup footerContainer = (ViewGroup) rootView.findViewById(R.id.input_footer);
        footerContainer.addView(footerView, -1, lp);
        rootView.getRootView().requestLayout();
    }

    /**
     * 初始化系统键盘View
     */
    private void initView(LinearLayout ll) {
        // Inflated without a parent and attached to ll only at the end of initView, so the panel
        // lives inside the caller's layout rather than in a separate window.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.input, null, false);
        // Starts hidden; only showFor makes the panel visible.
        rootView.setVisibility(View.GONE);
        rootView.setBackgroundColor(context.getResources().getColor(R.color.keyboard_background));
        keyboardView =  rootView.findViewById(R.id.keyboard_view_abc_sym);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
        keyboardView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View paramView, MotionEvent event) {
                // Move events are consumed here and never reach the KeyboardView; down and up
                // events return false and pass through to it.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }

        });
        // All four layouts are parsed once and kept, so switching types later costs only a
        // setKeyboard call.
        vinKeyboard = new Keyboard(context, R.xml.symbols_vin);
        ocrVinKeyboard = new Keyboard(context, R.xml.symbols_ocr_vin);
        ocrNormalKeyboard = new Keyboard(context, R.xml.symbols_ocr_normal);
        ocrPlateKeyboard = new Keyboard(context, R.xml.symbols_ocr_plate);
        switch (type) {
            case KeyBoardVin:
                activeKeyboard = vinKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrNormal:
                activeKeyboard = ocrNormalKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrVin:
                activeKeyboard = ocrVinKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            case KeyBoardOcrPlate:
                activeKeyboard = ocrPlateKeyboard;
                keyboardView.setKeyboard(activeKeyboard);
                break;
            default:
                break;
        }
        layoutView(keyboardView);
        ll.addView(rootView);
    }

    public void layoutView(View view) {
        // the params are created but never applied to the view
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps the large negative key codes from the XML layouts to the text inserted for them; onKey
     * consults it only for codes at or below -100100.
     */
    private Map<Long, String> keyLabels = new HashMap<Long, String>() {
        {
            put(-100101L, "返回");
            put(-100201L, "京");
            put(-100202L, "津");
            put(-100203L, "渝");
            put(-100204L, "沪");
            put(-100205L, "冀");
            put(-100206L, "晋");
            put(-100207L, "辽");
            put(-100208L, "吉");
            put(-100209L, "黑");
            put(-100210L, "苏");
            put(-100211L, "浙");
            put(-100212L, "皖");
            put(-100213L, "闽");
            put(-100214L, "赣");
            put(-100215L, "鲁");
            put(-100216L, "豫");
            put(-100217L, "鄂");
            put(-100218L, "湘");
            put(-100219L, "粤");
            put(-100220L, "琼");
            put(-100221L, "川");
            put(-100222L, "贵");
            put(-100223L, "云");
            put(-100224L, "陕");
            put(-100225L, "甘");
            put(-100226L, "青");
            put(-100227L, "蒙");
            put(-100228L, "桂");
            put(-100229L, "宁");
            put(-100230L, "新");
            put(-100231L, "ABC");
            put(-100232L, "藏");
            put(-100233L, "使");
            put(-100234L, "领");
            put(-100235L, "警");
            put(-100236L, "学");
            put(-100237L, "港");
            put(-100238L, "澳");
        }
    };

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onText(CharSequence text) {

            // With no current field, for example after hideKeyboard, text input is dropped.
            if (editText == null) {
                return;
            }
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            editText.getSelectionEnd();

            // Rebuilds the whole text with the new text spliced in at the cursor, e.g. "AB|C" plus
            // "X" gives "ABXC", and then replaces the field content with it.
            CharSequence editStr = editable.subSequence(0, start) + text.toString()
                    + editable.subSequence(start, editable.length());
            editText.setText(editStr);
            editable = editText.getText();
            editText.requestFocus();
            editText.requestFocusFromTouch();
            editText.setCursorVisible(true);
            // The cursor is put one past the old cursor position, after the first inserted
            // character.
            Selection.setSelection(editable, start + 1);
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {
            // For the two VIN layouts, codes 81, 73, 97 and 79 get no preview, matching onKey,
            // which ignores them for these types.
            if (type == KeyboardType.KeyBoardVin || type == KeyboardType.KeyBoardOcrVin) {
                if (primaryCode == 81 || primaryCode == 73 || primaryCode == 97 || primaryCode == 79) {
                    keyboardView.setPreviewEnabled(false);
                    return;
                }
            }
            // Function keys (delete, clear, the no-op 12345x codes, close and the layout switch)
            // show no key preview; every other key turns the preview on.
            if (primaryCode == 123456 || primaryCode == 123457 || primaryCode == 123458
                    || primaryCode == -12345 || primaryCode == -12344 || primaryCode == -100001
                    || primaryCode == -100231) {
                keyboardView.setPreviewEnabled(false);
            } else {
                keyboardView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // NOTE We can say '<Key android:codes="49,50" ... >' in the xml
            // file; all codes come in keyCodes, the first in this list in
            // primaryCode
            // Get the EditText and its Editable
            Editable editable;
            int start;
            // Key presses are ignored while no field is attached, which is the state hideKeyboard
            // leaves behind.
            if (editText == null) {
                return;
            }

            editable = editText.getText();
            start = editText.getSelectionStart();
            // KEYCODE_CANCEL hides only this keyboard. -100001 also hides the system IME, through
            // closeKeyboard.
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == -12345) {
                // delete
                if (editable != null && editable.length() > 0) {
                    // Deletes the one character before the cursor; with the cursor at 0 in a
                    // non-empty field nothing happens.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else {
                    // Only an empty field with the cursor at 0 reports an empty backspace to the
                    // listener, letting a caller react, for instance by moving to a previous
                    // field.
                    if (emptyBackspaceListener != null && start == 0) {
                        emptyBackspaceListener.onEmptyBackspace(editText);
                    }
                }

            } else if ((type == KeyboardType.KeyBoardVin || type == KeyboardType.KeyBoardOcrVin)
                    && (primaryCode == 81 || primaryCode == 73 || primaryCode == 97 || primaryCode == 79)) {
                // these characters are not accepted in VIN input
                return;
            } else if (primaryCode == -12344) {
                // Clears the whole field in one press.
                editable.clear();
            } else if (primaryCode == 123456 || primaryCode == 123457 || primaryCode == 123458) {

            } else if (primaryCode == -100231) {
                // Swaps the panel to the OcrNormal layout in place; the field stays attached.
                setKeyboardType(KeyboardType.KeyBoardOcrNormal);
            } else if (primaryCode == -100001) {
                closeKeyboard();
            } else {
                // Codes at or below -100100 insert their mapped label; any other code is treated
                // as a character code and inserted as that single char at the cursor.
                if (primaryCode <= -100100) {
                    Long keyLong = new Long(primaryCode);
                    String s = keyLabels.get(keyLong);
                    editable.insert(start, s);
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }
    };

    /**
     * 屏蔽系统软键盘
     * @return 返回是否正在显示系统键盘，如果返回true，需要延时操作
     */
    public boolean disableSystemInput(EditText editText) {
        this.editText = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = false;
        // isOpen is true only when the input method was active and hideSoftInputFromWindow reports
        // it actually hid something.
        if (imm.isActive()) {
            isOpen = imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        String methodName = null;
        // API 16 and newer expose setShowSoftInputOnFocus, API 14–15 setSoftInputShownOnFocus;
        // both are looked up by name and invoked with false so focusing the field no longer raises
        // the system keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        // Below API 14 no method applies, so the field's input type is set to TYPE_NULL instead.
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                // A missing method falls back to TYPE_NULL as on older APIs; the other reflection
                // failures are only printed, leaving the field as it was.
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // The caller uses this to decide whether to wait for the system keyboard to finish leaving
        // before showing the panel.
        return isOpen;
    }

    public void attachEditTexts(EditText... editTexts) {
        for (final EditText editText : editTexts) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On touch-up the panel is hidden at once and again 300 ms later; returning
                    // false lets the EditText still handle the touch normally.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboard();
                            }
                        }, 300);
                        KeyboardFactory.this.editText = (EditText) v;
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    public void showKeyboard(Activity activity, final EditText editText) {
        // The system keyboard is dismissed for the activity before this panel is considered.
        KeyboardUtils.hideKeyboard(activity);
        boolean isOpen = disableSystemInput(editText);
        // If the system keyboard was open, showing is delayed 200 ms; the handler is kept so
        // hideKeyboard can cancel that pending show.
        if (isOpen) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showFor(editText);
                }
            }, 200);

        } else {
            showFor(editText);
        }

        // The listener hears true right away, even when the panel itself appears only after the
        // 200 ms delay.
        if(visibilityListener != null){
            visibilityListener.onVisibilityChanged(true);
        }
    }

    private void showFor(EditText editText) {
        // Sets the target field for onKey and onText and makes it focusable, enabled and
        // cursor-visible so inserted text shows where it lands.
        this.editText = editText;
        this.editText.requestFocus();
        this.editText.setTextIsSelectable(true);
        this.editText.setFocusable(true);
        this.editText.setEnabled(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.setCursorVisible(true);
        this.editText.requestFocusFromTouch();

        // Both the container and the KeyboardView are shown, since hideKeyboard may have made the
        // KeyboardView INVISIBLE separately from the container.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // A show still delayed by showKeyboard is dropped, so the panel does not come back.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        // Only a visible KeyboardView is set to INVISIBLE; the container is already GONE, so this
        // affects what showFor later has to undo.
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }

        if(visibilityListener != null){
            visibilityListener.onVisibilityChanged(false);
        }

        // Clearing the field makes onKey and onText return early, so stray key events after hiding
        // change nothing.
        editText = null;
    }

    public void hideSystemKeyboard() {
        // Uses the panel's window token, so this works only once rootView is attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void closeKeyboard() {
        hideSystemKeyboard();
        hideKeyboard();
    }

    /**
     * 空的时候点删除按钮的事件监听器
     */
    public interface OnEmptyBackspaceListener {
        public void onEmptyBackspace(EditText editText);
    }

    public interface OnVisibilityChangeListener {
        public void onVisibilityChanged(boolean isVisible);
    }

    /**
     * On API 17 and newer getRealMetrics reports the full physical height including system bars;
     * older versions fall back to getMetrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getDisplayHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the height available to the app, which leaves out areas such as the
        // navigation bar, so it can be smaller than getScreenHeight.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns empty-backspace
     * reporting off.
     */
    public void setEmptyBackspaceListener(OnEmptyBackspaceListener emptyBackspaceListener) {
        this.emptyBackspaceListener = emptyBackspaceListener;
    }

    public void setVisibilityListener(OnVisibilityChangeListener visibilityListener){
        this.visibilityListener = visibilityListener;
    }

    public enum KeyboardType {

        KeyBoardVin,

        //车辆识别代号，vin码
        KeyBoardOcrVin,

        KeyBoardOcrNormal,

        KeyBoardOcrPlate
    }

}
