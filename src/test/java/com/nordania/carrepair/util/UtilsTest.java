/*
 * Robolectric tests for three helpers in util that screen tests never reach: DecimalUtils parsing
 * a percent amount under a comma-decimal locale, MaxLengthFilter on a keyboard replacing a
 * selection, and ImageFileUtils.saveBitmap when its folder cannot be made. Each test builds its
 * own state and shares nothing with the others.
 */
package com.nordania.carrepair.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigDecimal;

/** The small helpers of util/ that no screen's test reaches. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * The da-rDK qualifier runs this test under a locale whose decimal separator is a comma, so a
     * parse that followed the device's separator would misread "12.5".
     */
    @Test
    @Config(qualifiers = "da-rDK")
    public void amountsConvertOnADeviceWhoseDecimalSeparatorIsAComma() {
        // BigDecimal.equals also compares scale, so the expected "12.50" means the percent sign is
        // dropped and the value comes back with exactly two decimals; "12.5" or "12.500" would
        // fail.
        assertEquals(new BigDecimal("12.50"), DecimalUtils.toBigDecimal("12.5%"));
    }

    // RegisterActivity's nickname field (max 16): the keyboard replaces the selection in a full field.
    @Test
    public void aSelectionInAFullFieldCanBeReplaced() {
        // A set-up activity is needed so the EditText can take focus and open an input connection
        // as a real keyboard would.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText nick = new EditText(activity);
        activity.setContentView(nick);
        nick.setFilters(new InputFilter[]{new MaxLengthFilter(16)});
        nick.setText("abcdefghijklmnop");
        nick.requestFocus();
        nick.setSelection(0, 2);
        // Replacing two of the sixteen characters with one leaves 15, so the filter has to count
        // the selected span as freed; measured against the full 16 it would refuse the commit.
        nick.onCreateInputConnection(new EditorInfo()).commitText("车", 1);
        assertEquals("车cdefghijklmnop", nick.getText().toString());
    }

    @Test
    public void aPictureThatCannotBeWrittenGivesNoPath() throws Exception {
        // the storage refuses the folder: a file stands where it would go
        new File(Environment.getExternalStorageDirectory(), "wtimage").createNewFile();
        // A 4x4 bitmap is enough; the expected null means saveBitmap reports the failure through
        // its return value rather than by throwing.
        assertNull(ImageFileUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG));
    }
}
