package com.ixlefen.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiSpanUtilsTest {

    @Test
    public void emojiCodesBecomeImageSpansAndMeans() {
        Application app = RuntimeEnvironment.getApplication();
        new EmojiDataUtils(app);

        // 收到的消息：标记和含义都显示为表情图片
        Spannable text = EmojiSpanUtils.getSmiledText(app, "你好[e01]再见[大笑]", new TextView(app));
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, Math.min(text.getSpanStart(spans[0]), text.getSpanStart(spans[1])));

        // 发送前：标记换成含义
        assertEquals("你好[微笑][赞]", EmojiSpanUtils.getPatternEmojiMean("你好[e01][e13]"));
    }
}
