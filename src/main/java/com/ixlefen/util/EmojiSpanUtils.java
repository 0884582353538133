/*
 * Turns emoji marks and names inside text into images, or into plain names, using the static
 * pattern map filled by EmojiDataUtils. getSmiledText copies the content into a new Spannable, and
 * addSmiles lays an ImageSpan over each match, scaling the item's drawable to the TextView's text
 * size. getPatternEmojiMean instead rewrites each matched text as its item's name.
 */
package com.ixlefen.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixlefen.model.EmojiItem;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtils {
    /**
     * 用于创建Spannable的工厂，我们就用它创建表情Spannable
     */
    private static final Spannable.Factory spannableFactory =
            Spannable.Factory.getInstance();

    /**
     * 根据表情正则表达式将表情标记转换成表情含义
     */
    public static String getPatternEmojiMean(String string) {
        // Matching runs on the original string, while replacements build up in temp.
        // String.replace swaps every literal occurrence, so with a mark [a] whose item name is
        // smile, "hi [a] [a]" becomes "hi smile smile".
        String temp = string;
        for (Map.Entry<Pattern, Object> entry : EmojiDataUtils.getEmojiPattern().entrySet()) {
            Matcher matcher = entry.getKey().matcher(string);
            while(matcher.find()) {
                temp = temp.replace(matcher.group(),
                        ((EmojiItem)entry.getValue()).getEmojiMean());
            }
        }
        return temp;
    }

    /**
     * 把表情描述转换成对应的表情图标
     * 这里我们可以通过正则表达式，同时对多个匹配的内容进行表情变换
     * @param context 此处为布局的上下文
     * @param spannable 此处为变化的内容Spannable
     * @param textView 此处为显示表情的TextView
     */
    private static boolean addSmiles(Context context, Spannable spannable, TextView textView) {
        //获取资源
        Resources resources = context.getResources();
        boolean hasChange = false;

        // The map's iteration order is not fixed, so when two phrases overlap, which one is
        // applied first depends on the map.
        for (Map.Entry<Pattern, Object> entry :
                EmojiDataUtils.getEmojiPattern().entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;

                //移除已经设置过的ImageSpan
                for (ImageSpan span :
                        spannable.getSpans(matcher.start(), matcher.end(),
                                ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    Object obj = entry.getValue();

                    // A String value that does not start with http is treated as a local file
                    // path; any other value is cast to EmojiItem.
                    if(obj instanceof String && !((String) obj).startsWith("http")) {
                        String imageUrl = (String) obj;
                        File file = new File(imageUrl);
                        // A missing file or a directory ends the whole call with false at once,
                        // keeping spans already set and skipping the remaining matches.
                        if (!file.exists() || file.isDirectory()) return false;
                        spannable.setSpan(new ImageSpan(context, Uri.fromFile(file)),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        int emojiId = ((EmojiItem)obj).getEmojiId();
                        // The cast applies before the multiplication, so a text size of 40.5 px
                        // gives 40 * 13 / 10 = 52 px, about 1.3 times the text height.
                        int emojiSize = (int)textView.getTextSize() * 13/10;
                        Bitmap bitmap = BitmapFactory.decodeResource(resources, emojiId);
                        // The drawable is scaled, with filtering, to a square of that size.
                        bitmap = Bitmap.createScaledBitmap(bitmap, emojiSize, emojiSize, true);
                        spannable.setSpan(new ImageSpan(context, bitmap),
                                matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    hasChange = true;
                }
            }
        }
        return hasChange;
    }

    /**
     * 把内容中的表情描述转换成表情图标，并显示到TextView中
     */
    public static Spannable getSmiledText(Context context, CharSequence content,
                                          TextView textView) {
        Spannable spannable = spannableFactory.newSpannable(content);
        // The change flag from addSmiles is not used; the spannable is returned whether or not any
        // image was set.
        addSmiles(context, spannable, textView);
        return spannable;
    }
}
