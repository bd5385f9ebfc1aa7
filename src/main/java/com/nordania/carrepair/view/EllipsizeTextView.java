package com.nordania.carrepair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description: 按像素宽度显示省略号的TextView
 */

public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text would throw here, and ellipsizing uses the current measured width, which is
        // 0 before the first measure, so text set before then is not ellipsized.
        super.setText(ellipsize(text.toString()), type);
    }

    private String ellipsize(String text) {
        String elps = "...";
        float elpsWidth = getPaint().measureText(elps);
        float textWidth = getPaint().measureText(text);
        int maxLines = getMaxLines();
        // Width budget is one line's content width times maxLines, ignoring where line breaks
        // actually fall. It is worked out in float, as maxLines is Integer.MAX_VALUE when unset;
        // before the first measure there is no width, and the text is kept whole.
        float width = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * (float) maxLines;
        if (width > 0 && textWidth > width) {
            // Keeps the end of the text, dropping characters from the start. The first suffix
            // whose width plus "..." overflows is found, then two more characters are dropped for
            // margin.
            for (int i = text.length() - 2; i >= 0; i--) {
                String cutStr = text.substring(i);
                float cutWidth = getPaint().measureText(cutStr);
                if (cutWidth + elpsWidth > width) {
                    return elps + text.substring(i + 2);
                }
            }
        }
        // Text that already fits, or for which no suffix overflows, is returned unchanged.
        return text;
    }
}
