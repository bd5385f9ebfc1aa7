package com.nordania.carrepair.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.nordania.carrepair.R;

/**
 * @Description: 自定义输入文字光标的EditText类
 */

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Places the cursor after any text supplied by XML attributes.
        setSelection(getText().length());//初始化光标位置
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // While editable and focused the cursor or selected range follows the finger; otherwise it
        // is pushed back to the end on every selection change.
        if (isEnabled() && hasFocus() && hasFocusable()) {
            //如果可编辑且拥有焦点 则光标根据点击位置变化
            setSelection(selStart, selEnd);
        } else {
            //否则一直在末尾
            setSelection(getText().length());
        }
    }
}
