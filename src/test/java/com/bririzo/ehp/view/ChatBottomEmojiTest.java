package com.bririzo.ehp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.Screen;
import com.ixlefen.util.EmojiSpanUtils;
import com.ixlefen.view.EmojiKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * 聊天输入栏: 表情按钮弹出表情键盘, 点选的表情进入输入框
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBottomEmojiTest {

    @Test
    public void pickedEmojiGoesIntoTheInputAndIsSentAsItsMeaning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatBottomLayout bottombar = new ChatBottomLayout(activity, null);
        activity.setContentView(bottombar);
        EmojiKeyboard keyboard = bottombar.getEmojiKeyboard();
        keyboard.setVisibility(android.view.View.GONE);
        ShadowLooper.idleMainLooper();

        Screen.tap(bottombar.getEmoji_icon());
        assertTrue(keyboard.isShown());
        assertFalse(bottombar.getXc_id_chat_bottom_recoder_layout().isShown());

        EditText input = bottombar.getXc_id_chat_bottom_edittext_input();
        input.setText("你好");
        input.setSelection(2);
        ShadowLooper.idleMainLooper();
        GridView firstPage = (GridView) ((ViewPager) keyboard.getChildAt(0)).getChildAt(0);
        Screen.tapItem(firstPage, 0);

        Editable text = input.getText();
        assertEquals("你好[e01]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals(text.length(), input.getSelectionStart());
        // ChatDetailActivity 发送时把标记换成含义
        assertEquals("你好[微笑]", EmojiSpanUtils.getPatternEmojiMean(text.toString().trim()));

        Screen.tap(bottombar.getEmoji_icon());
        assertFalse(keyboard.isShown());
    }
}
