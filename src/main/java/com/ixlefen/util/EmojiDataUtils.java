/*
 * Parses the asset emoji_properties.xml into EmojiItem objects. For each item it registers two
 * literal regular expressions, one for its mark and one for its name, that map back to the item.
 * Both the item list and the pattern map are static, so the first constructor call that finds
 * either empty fills them, and later instances share the result. EmojiSpanUtils reads the pattern
 * map through getEmojiPattern, so an EmojiDataUtils must be constructed before text is converted,
 * or no pattern will match.
 */
package com.ixlefen.util;

import android.content.Context;
import android.util.Xml;

import com.ixlefen.model.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class EmojiDataUtils {
    /**
     * 表情实体类
     */
    private static List<EmojiItem> smileItemList = new ArrayList<EmojiItem>();

    /**
     * 表情正则表达式
     */
    private static Map<Pattern, Object> emojiPattern = new HashMap<Pattern, Object>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造器
     */
    public EmojiDataUtils(Context context) {
        this.context = context;
        // Parsing runs only while the list or the map is empty. The context given here is the one
        // used for asset and resource lookups during that parse.
        if (smileItemList.isEmpty() || emojiPattern.isEmpty()) {
            smileItemList = getEmotions();
        }
    }

    /**
     * 获取表情数据
     */
    public List<EmojiItem> getEmojiData() {
        return smileItemList;
    }

    /**
     * 获取表情正则表达式
     */
    public static Map<Pattern, Object> getEmojiPattern() {
        // Returns the live static map, not a copy; its keys are literal patterns for marks and
        // names, and its values are the EmojiItem each pattern came from.
        return emojiPattern;
    }

    /**
     * 获取表情数据
     */
    private List<EmojiItem> getEmotions() {
        // If opening or parsing fails before the document start is handled, the exception is
        // printed and null is returned.
        List<EmojiItem> smileItemList = null;
        EmojiItem smileItem = null;
        XmlPullParser xmlPullParser = null;
        InputStream inputStream = null;
        String tagName = "";
        try {
            //获取xml文件
            xmlPullParser = Xml.newPullParser();
            inputStream = context.getResources()
                    .getAssets().open("emoji_properties.xml");
            // The asset is read as UTF-8.
            xmlPullParser.setInput(inputStream, "utf-8");

            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {

                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        //初始化表情列表
                        smileItemList = new ArrayList<EmojiItem>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Child tag values go into the item opened by the most recent emotion tag.
                        // nextText moves the parser to the child's end tag, so that end tag is
                        // consumed here.
                        tagName = xmlPullParser.getName();
                        if ("emotion".equals(tagName)) {
                            smileItem = new EmojiItem();
                        } else if ("emotion_mark".equals(tagName)) {
                            smileItem.setEmojiMark(xmlPullParser.nextText());
                        } else if ("emotion_name".equals(tagName)) {
                            smileItem.setEmojiMean(xmlPullParser.nextText());
                        } else if ("res_name".equals(tagName)) {
                            smileItem.setResName(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The item is complete only at the closing emotion tag, so its resource id
                        // and both patterns are derived here from the collected resource name,
                        // mark and name.
                        if ("emotion".equals(xmlPullParser.getName())) {
                            smileItemList.add(smileItem);
                            //获取资源id
                            smileItem.setEmojiId(getResId(smileItem.getResName()));
                            //获取正则表达式
                            addPattern(smileItem.getEmojiMark(), smileItem);
                            // Registering the name as well as the mark lets text written either
                            // way match the same item.
                            addPattern(smileItem.getEmojiMean(), smileItem);
                            smileItem = null;
                        }
                        break;
                    default:
                        break;
                }
                // Only the document start, start tags and end tags are acted on; text and other
                // events are stepped over.
                eventCode = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any error is printed and parsing stops; items added before the failure are still
            // returned, and their patterns stay registered.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return smileItemList;
    }

    /**
     * 获取drawable中图片的id
     */
    private int getResId(String resName) {
        // Looks up a drawable with this name in the app's own package; getIdentifier returns 0
        // when no such drawable exists.
        int result = context.getResources()
                .getIdentifier(resName, "drawable", context.getPackageName());
        return result;
    }

    /**
     * 表情添加到表情正则表达式
     */
    private static void addPattern(String phrase, Object smileItem) {
        // Pattern.quote makes the phrase match literally, so a mark such as [smile] matches those
        // seven characters instead of acting as a character class.
        emojiPattern.put(Pattern.compile(Pattern.quote(phrase)), smileItem);
    }
}
