package com.bririzo.ehp.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：把字符串切成 Token, 每个汉字一个拼音 Token（target 为大写拼音）,
 * 连续的拉丁字母数字一个 Token, 其他字符各一个 Token, 空白作为分隔不输出。
 * 拼音取自系统 ICU 的 Han-Latin 转换
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;

    private final Transliterator transliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** 类型: LATIN, PINYIN, UNKNOWN */
        public int type;
        /** 原文 */
        public String source;
        /** 拼音（其他类型时同原文） */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static boolean isLatin(char c) {
        return c < 0x80 && Character.isLetterOrDigit(c);
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isLatin(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            String source = String.valueOf(c);
            if (isHan(c)) {
                String pinyin;
                synchronized (transliterator) {
                    pinyin = transliterator.transliterate(source).trim();
                }
                if (pinyin.length() > 0 && !pinyin.equals(source)) {
                    tokens.add(new Token(Token.PINYIN, source, pinyin));
                    continue;
                }
            }
            tokens.add(new Token(Token.UNKNOWN, source, source));
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
