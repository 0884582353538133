package com.bririzo.ehp.db.im.chatmodel;

/**
 * 最近会话列表（ChatListDB 一行一个患者）
 */
public class ChatListModel extends ChatModel {
    private String topSortTime;

    public String getTopSortTime() {
        return topSortTime;
    }

    public void setTopSortTime(String topSortTime) {
        this.topSortTime = topSortTime;
    }
}
