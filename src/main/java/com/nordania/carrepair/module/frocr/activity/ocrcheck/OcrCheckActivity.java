/*
 * Lets the user check and correct a 17-character VIN, one character per cell, against the cropped
 * image held in OcrCache, typing with a custom KeyboardFactory keyboard. initData needs the views
 * bound in initListener, and the listeners set in initObserver call keyboard, which initRequest
 * creates; initRequest then either fills the cells from the cached OCR result or opens the
 * keyboard on the first cell. Each cell's TextWatcher hands off to moveFocusAfterInput, which
 * moves to the next empty cell through onTouch, showKeyboard and focusVinField, while
 * refreshInputBackgrounds recolors the three cell groups. The confirm button returns the joined
 * VIN as the activity result.
 */
package com.nordania.carrepair.module.frocr.activity.ocrcheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.module.frocr.cache.OcrCache;
import com.nordania.carrepair.util.ToastUtils;
import com.mj.library.keyboard.KeyboardFactory;
import com.mj.library.util.ScreenUtil;

/**
 * vin识别
 */
public class OcrCheckActivity extends IBaseActivity implements View.OnClickListener, View.OnTouchListener,
        KeyboardFactory.OnVisibilityChangeListener, KeyboardFactory.OnEmptyBackspaceListener {
    /**
     * One field per VIN position, etVin1 being the first character. refreshInputBackgrounds treats
     * cells 1–3, 4–10 and 11–17 as three groups, one per input layout.
     */
    private EditText etVin1, etVin2, etVin3, etVin4, etVin5, etVin6, etVin7, etVin8, etVin9, etVin10, etVin11,
            etVin12, etVin13, etVin14, etVin15, etVin16, etVin17;
    /**
     * The same cells in VIN order (index 0 is etVin1), filled in initData and used wherever all 17
     * cells are walked: fillVin, the confirm check, focusVinField and the reset in
     * onVisibilityChanged.
     */
    private EditText[] etVinArray = new EditText[17];
    private TextView btnSure;
    private ImageView imgCheck;
    private LinearLayout keyLayout;
    private LinearLayout layoutInput1, layoutInput2, layoutInput3, rootLayout;
    /**
     * Created in initRequest, so any handler that calls it, such as the image tap or a cell
     * watcher, must not run before then.
     */
    private KeyboardFactory keyboard;
    private TextView tvParseResult;
    private boolean vinReady = true;  //车辆vin输入是否完全
    /**
     * Set to this in getLayoutId; used for the confirm toast and for reading the screen height
     * when the layout is shifted.
     */
    private Context context3;

    @Override
    protected int getLayoutId() {
        context3 = this;
        return R.layout.activity_frocr_check;
    }

    @Override
    protected void handleExtras() {

    }

    @Override
    protected void initListener() {
        // Binds every view the other setup methods use; initData and initObserver read these
        // fields, so this binding has to happen before them.
        etVin1 = findViewById(R.id.ocr_check_et1);
        etVin2 = findViewById(R.id.ocr_check_et2);
        etVin3 = findViewById(R.id.ocr_check_et3);
        etVin4 = findViewById(R.id.ocr_check_et4);
        etVin5 = findViewById(R.id.ocr_check_et5);
        etVin6 = findViewById(R.id.ocr_check_et6);
        etVin7 = findViewById(R.id.ocr_check_et7);
        etVin8 = findViewById(R.id.ocr_check_et8);
        etVin9 = findViewById(R.id.ocr_check_et9);
        etVin10 = findViewById(R.id.ocr_check_et10);
        etVin11 = findViewById(R.id.ocr_check_et11);
        etVin12 = findViewById(R.id.ocr_check_et12);
        etVin13 = findViewById(R.id.ocr_check_et13);
        etVin14 = findViewById(R.id.ocr_check_et14);
        etVin15 = findViewById(R.id.ocr_check_et15);
        etVin16 = findViewById(R.id.ocr_check_et16);
        etVin17 = findViewById(R.id.ocr_check_et17);
        btnSure = findViewById(R.id.ocr_check_tv_sure);
        imgCheck = findViewById(R.id.ocr_check_img);
        keyLayout = findViewById(R.id.ocr_check_key);
        layoutInput1 = findViewById(R.id.ocr_input_ll1);
        layoutInput2 = findViewById(R.id.ocr_input_ll2);
        layoutInput3 = findViewById(R.id.ocr_input_ll3);
        rootLayout = findViewById(R.id.ocr_check_root_ll);
        tvParseResult = findViewById(R.id.tv_parse_result);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Array order must match VIN order, since fillVin writes character i into index i and the
        // confirm button reads the cells back by index.
        etVinArray[0] = etVin1;
        etVinArray[1] = etVin2;
        etVinArray[2] = etVin3;
        etVinArray[3] = etVin4;
        etVinArray[4] = etVin5;
        etVinArray[5] = etVin6;
        etVinArray[6] = etVin7;
        etVinArray[7] = etVin8;
        etVinArray[8] = etVin9;
        etVinArray[9] = etVin10;
        etVinArray[10] = etVin11;
        etVinArray[11] = etVin12;
        etVinArray[12] = etVin13;
        etVinArray[13] = etVin14;
        etVinArray[14] = etVin15;
        etVinArray[15] = etVin16;
        etVinArray[16] = etVin17;

        // With focus off, a tap cannot focus a cell by itself; focusVinField later makes one cell
        // focusable at a time, so input arrives through the custom keyboard.
        for (int i = 0; i < etVinArray.length; i++) {
            etVinArray[i].setFocusable(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back the activity finishes without setting a result, and the call
        // still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initObserver() {
        // Both back controls close the screen without setting a result.
        findViewById(R.id.ocr_check_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the cropped image closes the keyboard. onVisibilityChanged then
                // restores the layout.
                keyboard.hideKeyboard();
            }
        });
        // Confirm goes to onClick; every cell shares onTouch, which routes by view id.
        btnSure.setOnClickListener(this);
        for (int i = 0; i < etVinArray.length; i++) {
            etVinArray[i].setOnTouchListener(this);
        }
        etVin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin1, etVin2);
                // The first three cells share this check: whenever they do not all hold exactly
                // one character, the parse label is reset to the alert text in gray.
                if (s != null && s.length() == 1 && etVin2.getEditableText() != null && etVin2.getEditableText().length() == 1
                        && etVin3.getEditableText() != null && etVin3.getEditableText().length() == 1) {
                    String keysSpacing = s.toString().trim()
                            + etVin2.getEditableText().toString().trim()
                            + etVin3.getEditableText().toString().trim();

                } else {
                    tvParseResult.setText(getResources().getString(R.string.string_orccheck_alert_text));
                    tvParseResult.setTextColor(Color.parseColor("#A4A4A4"));
                }
            }
        });
        etVin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin2, etVin3);
                // Same three-cell check as the first watcher, with this cell's text taken from s.
                if (s != null && s.length() == 1 && etVin1.getEditableText() != null && etVin1.getEditableText().length() == 1
                        && etVin3.getEditableText() != null && etVin3.getEditableText().length() == 1) {
                    String keysSpacing = etVin1.getEditableText().toString().trim()
                            + s.toString().trim()
                            + etVin3.getEditableText().toString().trim();

                } else {
                    tvParseResult.setText(getResources().getString(R.string.string_orccheck_alert_text));
                    tvParseResult.setTextColor(Color.parseColor("#A4A4A4"));
                }
            }
        });
        etVin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin3, etVin4);
                // Same three-cell check again, this time from cell 3.
                if (s != null && s.length() == 1 && etVin1.getEditableText() != null && etVin1.getEditableText().length() == 1
                        && etVin2.getEditableText() != null && etVin2.getEditableText().length() == 1) {
                    String keysSpacing = etVin1.getEditableText().toString().trim()
                            + etVin2.getEditableText().toString().trim()
                            + s.toString().trim();
                } else {
                    tvParseResult.setText(getResources().getString(R.string.string_orccheck_alert_text));
                    tvParseResult.setTextColor(Color.parseColor("#A4A4A4"));
                }
            }
        });
        // Cells 4 to 16 only advance focus; each watcher passes its own cell and the cell after
        // it.
        etVin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin4, etVin5);
            }
        });
        etVin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin5, etVin6);
            }
        });
        etVin6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin6, etVin7);
            }
        });
        etVin7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin7, etVin8);
            }
        });
        etVin8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin8, etVin9);
            }
        });
        etVin9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin9, etVin10);
            }
        });
        etVin10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin10, etVin11);
            }
        });
        etVin11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin11, etVin12);
            }
        });
        etVin12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin12, etVin13);
            }
        });
        etVin13.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin13, etVin14);
            }
        });
        etVin14.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin14, etVin15);
            }
        });
        etVin15.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin15, etVin16);
            }
        });
        // Cell 16 is the last one wired; cell 17 has no watcher, so typing into it neither moves
        // focus nor hides the keyboard from here.
        etVin16.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moveFocusAfterInput(s, etVin16, etVin17);
            }
        });
    }

    /**
     * Moves focus after a cell changes: s is the changed text, editOld the cell that changed and
     * editNext the cell to go to. With s null it only opens editNext, which is how initRequest and
     * onEmptyBackspace use it.
     */
    private void moveFocusAfterInput(Editable s, EditText editOld, EditText editNext) {
        // no text given: simulate a tap on the target field
        if (s == null) {
            // ACTION_UP is the only action onTouch reacts to, so this
            // opens the keyboard on editNext as if the user had tapped it. editOld is never used
            // here, which is why callers can pass null for it.
            onTouch(editNext, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            return;
        }
        if (s.length() == 2) {
            // keep only the newly typed character
            editOld.setTextColor(Color.BLACK);
            // Deleting from s inside afterTextChanged fires the watcher again with one character,
            // and that second pass moves focus on. focusVinField puts the cursor at the end, so
            // the kept last character is the new one. Example: a cell holds "A", "B" is typed,
            // "AB" becomes "B", then the length-1 branch runs.
            s.delete(0, 1);
        } else if (s.length() == 1) {
            // The finished cell is made unfocusable so the system keyboard cannot take it; the
            // custom keyboard drives input through showKeyboard.
            editOld.clearFocus();
            // Turning off focus in touch mode too keeps a later tap from focusing this cell
            // directly; onTouch still runs for the tap and reopens it through focusVinField.
            editOld.setFocusable(false);
            editOld.setFocusableInTouchMode(false);
            if (editNext == null) {
                editOld.setFocusable(false);
                editOld.clearFocus();
                refreshInputBackgrounds(null);
                keyboard.hideKeyboard();
                return;
            }
            // An empty next cell is opened as if tapped, so typing carries on left to right
            // without the user touching each cell.
            if (TextUtils.isEmpty(editNext.getText().toString().trim())) {
                editNext.setFocusable(true);
                editNext.setFocusableInTouchMode(true);
                editNext.requestFocus();
                editNext.findFocus();
                onTouch(editNext, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            } else {
                // If the next cell already has a character, as when correcting one cell of a
                // filled VIN, the keyboard closes instead of moving on, and
                // refreshInputBackgrounds(null) drops the blue highlight.
                editOld.setFocusable(false);
                editOld.clearFocus();
                refreshInputBackgrounds(null);
                keyboard.hideKeyboard();

            }
        } else {
            // Length 0 (a cell cleared by backspace) or more than 2 only resets the color; focus
            // stays on this cell.
            editOld.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void initRequest() {
        // The keyboard must exist before any cell is opened below; this activity receives its
        // show/hide events and the backspace presses on empty cells.
        keyboard = new KeyboardFactory(this, keyLayout, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
        keyboard.setVisibilityListener(this);
        keyboard.setEmptyBackspaceListener(this);
        // The crop image from OcrCache is shown only when one was cached.
        if (OcrCache.getInstance().getCropBitmap() != null) {
            imgCheck.setImageBitmap(OcrCache.getInstance().getCropBitmap());
        }
        // A cached VIN of 17 or more characters fills the cells; a shorter or empty one leaves
        // them blank and opens the keyboard on cell 1.
        if (!TextUtils.isEmpty(OcrCache.getInstance().getOcrBean().getVin())
                && OcrCache.getInstance().getOcrBean().getVin().length() >= 17) {
            vinReady = true;
            Toast.makeText(App.instance, "识别完成，请核对信息！", Toast.LENGTH_SHORT).show();
            fillVin(OcrCache.getInstance().getOcrBean().getVin());
            // fillVin's setText calls fire the watchers, and cell 16's watcher opens the keyboard
            // on the still-empty cell 17, so the keyboard is hidden again after filling.
            keyboard.hideKeyboard();
        } else {
            vinReady = false;
            keyboard.showKeyboard(this, etVin1);
            // With s null this simulates a tap on etVin1, which goes through showKeyboard again,
            // runs focusVinField and shifts the layout up.
            moveFocusAfterInput(null, null, etVin1);
        }

    }

    /**
     * Writes one upper-cased character into each cell in order. The caller allows only strings of
     * at least 17 characters; characters past the 17th have no cell.
     */
    private void fillVin(String vin) {
        if (!TextUtils.isEmpty(vin)) {
            // Each cell gets a one-character string, which its watcher sees as length 1 and uses
            // to move focus to the next cell.
            char[] vinChars = vin.trim().toUpperCase().toCharArray();
            for (int i = 0; i < vinChars.length && i < etVinArray.length; i++) {
                etVinArray[i].setText("" + vinChars[i]);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the VIN from the 17 cells in order. The first empty cell aborts with a toast
            // and no result, so only a full 17-character VIN is returned. RESULT_OK is set and the
            // VIN goes back under the extra key "vin".
            case R.id.ocr_check_tv_sure: {
                StringBuilder vin = new StringBuilder("");
                for (int i = 0; i < etVinArray.length; i++) {
                    // The emptiness check is done without trim, so a cell holding only a space
                    // counts as filled and is appended as it is.
                    if (TextUtils.isEmpty(etVinArray[i].getText().toString())) {
                        ToastUtils.showToast(context3, "VIN码不足17位");
                        return;
                    } else {
                        vin.append(etVinArray[i].getText().toString());
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("vin", vin.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    /**
     * Every call in this class passes KeyBoardOcrVin. The keyboard is bound to editText before
     * focusVinField highlights it and moves its cursor to the end.
     */
    private void showKeyboard(EditText editText, KeyboardFactory.KeyboardType bdType) {
        keyboard.showKeyboard(this, editText);
        keyboard.setKeyboardType(bdType);
        focusVinField(editText);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is handled, so a tap acts once; every path returns false, leaving the
        // event to the EditText as well.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.ocr_check_et1:
                    showKeyboard(etVin1, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    break;
                // Cells 2 to 17 cannot be opened while cell 1 is empty: the tap is sent on to cell
                // 1 instead, so input cannot begin past the first character.
                case R.id.ocr_check_et2:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin2, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et3:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin3, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et4:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin4, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et5:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin5, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et6:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin6, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et7:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin7, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et8:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin8, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et9:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin9, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et10:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin10, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et11:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin11, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et12:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin12, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et13:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin13, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et14:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin14, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et15:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin15, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et16:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin16, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                case R.id.ocr_check_et17:
                    if (TextUtils.isEmpty(etVin1.getText().toString().trim())) {
                        onTouch(etVin1, event);
                    } else {
                        showKeyboard(etVin17, KeyboardFactory.KeyboardType.KeyBoardOcrVin);
                    }
                    break;
                // Views other than the 17 cells are left alone and skip the layout shift.
                default:
                    return false;
            }
            // shift the content up so the custom keyboard does not hide the fields
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Example: on a screen 2000 pixels high the top margin is -140, lifting rootLayout by
            // 7% of the height; onVisibilityChanged uses the same value when the keyboard appears.
            param.setMargins(0, (int) (ScreenUtil.getScreenHeight(context3) * -1 * 0.07), 0, 0);
            rootLayout.setLayoutParams(param);
        }
        return false;
    }

    /**
     * Keeps one active cell: all cells go black and unfocusable, then currentEdit is colored with
     * the select color when it already has a character, made focusable and focused. Its cursor
     * goes to the end of the text, which is where moveFocusAfterInput expects a new character to
     * land before it trims the old one.
     */
    public void focusVinField(EditText currentEdit) {
        int i = 0;
        for (i = 0; i < etVinArray.length; i++) {
            etVinArray[i].setTextColor(Color.BLACK);
            etVinArray[i].setFocusable(false);
        }
        if (!TextUtils.isEmpty(currentEdit.getText().toString().trim())) {
            currentEdit.setTextColor(getResources().getColor(R.color.color_ocr_check_select));
        } else {
            currentEdit.setTextColor(Color.BLACK);
        }
        currentEdit.requestFocus();
        currentEdit.setTextIsSelectable(true);
        currentEdit.setFocusable(true);
        currentEdit.setEnabled(true);
        currentEdit.setFocusableInTouchMode(true);
        currentEdit.setCursorVisible(true);
        currentEdit.requestFocusFromTouch();
        // Passing the cell gives its group the blue border on top of the black or red state.
        refreshInputBackgrounds(currentEdit);
        currentEdit.setSelection(currentEdit.getText().toString().trim().length());
    }

    @Override
    protected void onAfterResume() {
        super.onAfterResume();
        // After resume, focus is put on the confirm button instead of a cell.
        btnSure.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Backspace on an empty cell N moves to cell N-1 by simulating a tap there; cell 1 only
     * reopens itself. The cases are not in order, but each one maps to the cell before it.
     */
    @Override
    public void onEmptyBackspace(EditText editText) {
        switch (editText.getId()) {
            case R.id.ocr_check_et11:
                moveFocusAfterInput(null, etVin11, etVin10);
                break;
            case R.id.ocr_check_et10:
                moveFocusAfterInput(null, etVin10, etVin9);
                break;
            case R.id.ocr_check_et9:
                moveFocusAfterInput(null, etVin9, etVin8);
                break;
            case R.id.ocr_check_et8:
                moveFocusAfterInput(null, etVin8, etVin7);
                break;
            case R.id.ocr_check_et7:
                moveFocusAfterInput(null, etVin7, etVin6);
                break;
            case R.id.ocr_check_et6:
                moveFocusAfterInput(null, etVin6, etVin5);
                break;
            case R.id.ocr_check_et5:
                moveFocusAfterInput(null, etVin5, etVin4);
                break;
            case R.id.ocr_check_et4:
                moveFocusAfterInput(null, etVin4, etVin3);
                break;
            case R.id.ocr_check_et12:
                moveFocusAfterInput(null, etVin12, etVin11);
                break;
            case R.id.ocr_check_et13:
                moveFocusAfterInput(null, etVin13, etVin12);
                break;
            case R.id.ocr_check_et14:
                moveFocusAfterInput(null, etVin14, etVin13);
                break;
            case R.id.ocr_check_et15:
                moveFocusAfterInput(null, etVin15, etVin14);
                break;
            case R.id.ocr_check_et16:
                moveFocusAfterInput(null, etVin16, etVin15);
                break;
            case R.id.ocr_check_et17:
                moveFocusAfterInput(null, etVin17, etVin16);
                break;
            case R.id.ocr_check_et3:
                moveFocusAfterInput(null, etVin3, etVin2);
                break;
            case R.id.ocr_check_et2:
                moveFocusAfterInput(null, etVin2, etVin1);
                break;
            case R.id.ocr_check_et1:
                // ACTION_UP is the only action onTouch handles.
                MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                onTouch(etVin1, motionEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Each group (cells 1–3, 4–10, 11–17) gets a black border when its cells are all empty or all
     * filled, and red when it is only partly filled. Example: cells 4 and 5 filled with 6–10 empty
     * turns the middle group red. When currentEdit is given, its group is then drawn blue instead.
     */
    private void refreshInputBackgrounds(EditText currentEdit) {
        if (TextUtils.isEmpty(etVin1.getText().toString().trim())
                && TextUtils.isEmpty(etVin2.getText().toString().trim())
                && TextUtils.isEmpty(etVin3.getText().toString().trim())) {
            layoutInput1.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_left));
        } else {
            if (!TextUtils.isEmpty(etVin1.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin2.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin3.getText().toString().trim())) {
                layoutInput1.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_left));
            } else {
                layoutInput1.setBackground(getResources().getDrawable(R.drawable.border_ocr_red_left));
            }
        }
        if (TextUtils.isEmpty(etVin4.getText().toString().trim())
                && TextUtils.isEmpty(etVin5.getText().toString().trim())
                && TextUtils.isEmpty(etVin6.getText().toString().trim())
                && TextUtils.isEmpty(etVin7.getText().toString().trim())
                && TextUtils.isEmpty(etVin8.getText().toString().trim())
                && TextUtils.isEmpty(etVin9.getText().toString().trim())
                && TextUtils.isEmpty(etVin10.getText().toString().trim())) {

            layoutInput2.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_middle));
        } else {
            if (!TextUtils.isEmpty(etVin4.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin5.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin6.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin7.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin8.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin9.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin10.getText().toString().trim())) {
                layoutInput2.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_middle));
            } else {
                layoutInput2.setBackground(getResources().getDrawable(R.drawable.border_ocr_red_middle));
            }
        }
        if (TextUtils.isEmpty(etVin11.getText().toString().trim())
                && TextUtils.isEmpty(etVin12.getText().toString().trim())
                && TextUtils.isEmpty(etVin13.getText().toString().trim())
                && TextUtils.isEmpty(etVin14.getText().toString().trim())
                && TextUtils.isEmpty(etVin15.getText().toString().trim())
                && TextUtils.isEmpty(etVin16.getText().toString().trim())
                && TextUtils.isEmpty(etVin17.getText().toString().trim())) {

            layoutInput3.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_right));
        } else {
            if (!TextUtils.isEmpty(etVin11.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin12.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin13.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin14.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin15.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin16.getText().toString().trim())
                    && !TextUtils.isEmpty(etVin17.getText().toString().trim())) {
                layoutInput3.setBackground(getResources().getDrawable(R.drawable.border_ocr_black_right));
            } else {
                layoutInput3.setBackground(getResources().getDrawable(R.drawable.border_ocr_red_right));
            }
        }
        if (currentEdit != null) {
            // Groups are matched by the cell's direct parent, so only a cell sitting directly in
            // one of the three layouts gets the blue border.
            if (currentEdit.getParent() == layoutInput1) {
                ((ViewGroup) currentEdit.getParent()).setBackground(getResources().getDrawable(R.drawable.border_ocr_blue_left));
            } else if (currentEdit.getParent() == layoutInput2) {
                ((ViewGroup) currentEdit.getParent()).setBackground(getResources().getDrawable(R.drawable.border_ocr_blue_middle));
            } else if (currentEdit.getParent() == layoutInput3) {
                ((ViewGroup) currentEdit.getParent()).setBackground(getResources().getDrawable(R.drawable.border_ocr_blue_right));
            }
        }
    }

    /**
     * Called by KeyboardFactory when the keyboard shows or hides; the work goes through
     * runOnUiThread because it changes views.
     */
    @Override
    public void onVisibilityChanged(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Shown: lift the layout by 7% of the screen height, the same shift onTouch
                // applies.
                if (isVisible) {
                    param.setMargins(0, (int) (ScreenUtil.getScreenHeight(context3) * -1 * 0.07), 0, 0);
                    rootLayout.setLayoutParams(param);
                } else {
                    // Hidden: restore the layout, clear every cell's focus and cursor, redraw the
                    // group borders without the blue highlight and move focus to the confirm
                    // button.
                    param.setMargins(0, 0, 0, 0);
                    rootLayout.setLayoutParams(param);
                    for (EditText edit : etVinArray) {
                        edit.setTextColor(Color.BLACK);
                        edit.clearFocus();
                        edit.setCursorVisible(false);
                    }
                    refreshInputBackgrounds(null);
                    btnSure.requestFocus();
                }
            }
        });
    }
}
