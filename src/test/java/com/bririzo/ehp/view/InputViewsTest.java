package com.bririzo.ehp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bririzo.ehp.util.CashierInputFilter;
import com.xiaocoder.android.fw.general.application.XCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 输入控件的规则: 金额输入、禁止粘贴、一键清除
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XCApplication.class)
public class InputViewsTest {

    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void type(EditText et, String chars) {
        for (char c : chars.toCharArray()) {
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void cashierFilterTakesDigitsAndAtMostTwoDecimals() {
        EditText et = new EditText(activity);
        et.setFilters(new InputFilter[]{new CashierInputFilter()});
        type(et, "12a.3-45");
        assertEquals("12.34", et.getText().toString());
        // 整数部分仍可输入
        et.setSelection(0);
        type(et, "9");
        assertEquals("912.34", et.getText().toString());
        // a second point is refused
        et.setText("");
        type(et, "1.2.3");
        assertEquals("1.23", et.getText().toString());
    }

    @Test
    public void banPasteEditTextRefusesTheCopyPasteMenu() {
        BanPasteEditText et = new BanPasteEditText(activity);
        et.setText("abc");
        assertFalse(et.isLongClickable());
        assertFalse(et.getCustomSelectionActionModeCallback().onCreateActionMode(null, null));
        assertFalse(et.isSuggestionsEnabled());
    }

    @Test
    public void clearEditTextDropsSpacesAndClearsOnTheIcon() {
        ClearEditText et = new ClearEditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(et, 300, 60);
        activity.setContentView(root);
        final boolean[] cleared = {false};
        et.setClearEditListener(() -> cleared[0] = true);
        final String[] pasted = {null};
        et.setOnPasteCallback(content -> pasted[0] = content);

        et.requestFocus();
        et.setText("13 800 138");
        assertEquals("13800138", et.getText().toString());
        assertNotNull(et.getCompoundDrawables()[2]);

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", "0 0 1"));
        et.onTextContextMenuItem(android.R.id.paste);
        assertEquals("001", pasted[0]);

        et.measure(300, 60);
        et.layout(0, 0, 300, 60);
        long t = SystemClock.uptimeMillis();
        float x = et.getWidth() - et.getPaddingRight() - 1;
        et.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("", et.getText().toString());
        assertEquals(true, cleared[0]);
        assertNull(et.getCompoundDrawables()[2]);
    }
}
