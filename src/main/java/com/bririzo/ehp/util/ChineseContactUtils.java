/*
 * Turns Chinese text into pinyin-based strings for sorting and searching contacts, working from
 * the tokens that HanziToPinyin splits a string into. Tokens of type 2 carry a pinyin target for
 * their source text. The three string methods return the input unchanged when tokenizing yields
 * nothing; otherwise they lower-case the result and apply the same fixed substitution.
 * getNameLookupKeys instead collects a set of suffix variants for matching.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.util.HanziToPinyin.Token;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class ChineseContactUtils {

	/**
	 * 汉字转中间加空格小写拼音
	 */
	public static String getSortKey(String hanzi) {
		ArrayList<Token> list = HanziToPinyin.getInstance().get(hanzi);
		String text = hanzi;
		if (list != null && list.size() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Token t : list) {
				// 类型2：拼音
				if (2 == t.type) {
					if (stringBuilder.length() > 0) {
						stringBuilder.append(' ');
					}
					stringBuilder.append(t.target);
					stringBuilder.append(' ');
					stringBuilder.append(t.source);
				} else {
					if (stringBuilder.length() > 0) {
						stringBuilder.append(' ');
					}
					stringBuilder.append(t.source);
				}
			}
			text = stringBuilder.toString().toLowerCase(Locale.CHINA);
			if (text != null && text.indexOf("ya \u5416") >= 0) {
				text = text.replaceAll("ya \u5416", "a \u5416");
			}
		}
		return text;
	}
	
	/**
	 * 汉字转拼音
	 */
	public static String getPinYinByHanzi(String hanzi) {
		ArrayList<Token> list = HanziToPinyin.getInstance().get(hanzi);
		String text = hanzi;
		if (list != null && list.size() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Token t : list) {
				// Other tokens add only a separator and their text is dropped: tokens [pinyin
				// "zhang", non-pinyin "Tom"] give "zhang " with a trailing space.
				if (2 == t.type) {
					if (stringBuilder.length() > 0) {
						stringBuilder.append(' ');
					}
					stringBuilder.append(t.target);
				} else {
					if (stringBuilder.length() > 0) {
						stringBuilder.append(' ');
					}
				}
			}
			text = stringBuilder.toString().toLowerCase(Locale.CHINA);
			if (text != null && text.indexOf("ya \u5416") >= 0) {
				text = text.replaceAll("ya \u5416", "a \u5416");
			}
		}
		return text;
	}
	
	/**
	 * 汉字拼音首个字母拼音
	 */
	public static String getFirstLetterPinYinByHanzi(String hanzi) {
		ArrayList<Token> list = HanziToPinyin.getInstance().get(hanzi);
		String text = hanzi;
		if (list != null && list.size() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Token t : list) {
				// Only pinyin tokens contribute, each by its first letter with no separator, so
				// "zhang" and "san" give "zs".
				if (2 == t.type) {
					stringBuilder.append(t.target.charAt(0));
				}
			}
			text = stringBuilder.toString().toLowerCase(Locale.CHINA);
			if (text != null && text.indexOf("ya \u5416") >= 0) {
				text = text.replaceAll("ya \u5416", "a \u5416");
			}
		}
		return text;
	}
	
	/**
	 * 从汉字字符串中获取一组缩减词汇
	 * @param name
	 */
	public static Iterator<String> getNameLookupKeys(String name) {
		HashSet<String> keys = new HashSet<String>();
		final ArrayList<HanziToPinyin.Token> tokens
			= HanziToPinyin.getInstance().get(name);
		final int tokenCount = tokens.size();
		final StringBuilder sb = new StringBuilder();
		final StringBuilder fullsb = new StringBuilder();
		final StringBuilder initialsb=new StringBuilder();
		// Walks from the last token to the first, so at step i the builders hold the suffix that
		// starts at token i. For every suffix the set gains its source text, its pinyin form and
		// its initials, and the HashSet drops repeats. Example: pinyin tokens "zhang","san" add
		// "san" and "s" at i=1, then "zhangsan" and "zs" at i=0, plus the source text at each
		// step.
		for (int i = tokenCount - 1; i >= 0; --i) {
			HanziToPinyin.Token token = tokens.get(i);
			if (2 == token.type) {
				sb.insert(0, token.target);
				initialsb.insert(0,token.target.charAt(0));
			} else if (1 == token.type) {
				if (sb.length() > 0) {
					sb.insert(0, ' ');
				}
				if(fullsb.length()>0){
					fullsb.insert(0, ' ');
				}
				sb.insert(0, token.source);
				initialsb.insert(0, token.source.charAt(0));
			}

			fullsb.insert(0, token.source);
			keys.add(fullsb.toString());
			keys.add(sb.toString());
			keys.add(initialsb.toString());
		}
		
		return keys.iterator();
	}

}
