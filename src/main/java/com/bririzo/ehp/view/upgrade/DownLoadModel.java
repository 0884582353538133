package com.bririzo.ehp.view.upgrade;

import java.io.Serializable;

/**
 * 升级信息: 版本、大小、说明、下载地址、保存目录、是否可取消
 */
public class DownLoadModel implements Serializable {

    private String version;
    private String size;
    private String content;
    private String downloadUrl;
    private String saveFileDirectory;
    private long fileLength;
    /** 是否可以取消(非强制升级) */
    private boolean cancel;
    private int notificationDrawableId;
    private String notificationDrawableText;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveFileDirectory() {
        return saveFileDirectory;
    }

    public void setSaveFileDirectory(String saveFileDirectory) {
        this.saveFileDirectory = saveFileDirectory;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setNotificationDrawableId(int notificationDrawableId) {
        this.notificationDrawableId = notificationDrawableId;
    }

    public void setNotificationDrawableText(String notificationDrawableText) {
        this.notificationDrawableText = notificationDrawableText;
    }
}
