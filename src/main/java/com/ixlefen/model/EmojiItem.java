/*
 * Holds one emoji's name, text mark, drawable resource id, resource name and delete flag.
 * EmojiDataUtils fills it while parsing, and the adapter and span code read it.
 */
package com.ixlefen.model;

public class EmojiItem {
    /**
     * 表情名称
     */
    private String emojiMean = "";

    /**
     * 表情标记
     */
    private String emojiMark = "";

    /**
     * 表情图片id
     */
    private int emojiId = -1;

    /**
     * 是否是删除表情
     */
    private boolean isDel = false;

    /**
     * 表情图片名称
     */
    private String resName = "";

    public String getEmojiMean() {
        return emojiMean;
    }

    public void setEmojiMean(String emojiMean) {
        this.emojiMean = emojiMean;
    }

    /**
     * The id stays -1 until set; EmojiDataUtils sets it from getIdentifier, which gives 0 when the
     * named drawable is missing.
     */
    public int getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(int emojiId) {
        this.emojiId = emojiId;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getEmojiMark() {
        return emojiMark;
    }

    public void setEmojiMark(String emojiMark) {
        this.emojiMark = emojiMark;
    }
}
