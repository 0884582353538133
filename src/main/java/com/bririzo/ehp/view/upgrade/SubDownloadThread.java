package com.bririzo.ehp.view.upgrade;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点下载的子线程: 以 Range 取 [startIndex, endIndex) 的内容, 写入文件的相同位置
 */
public class SubDownloadThread extends Thread {

    private int threadId;
    private long startIndex;
    private long endIndex;
    private String downLoadPath;
    private String fileName;

    public SubDownloadThread(int threadId, long startIndex, long endIndex, String downLoadPath, String fileName) {
        this.threadId = threadId;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.downLoadPath = downLoadPath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) new URL(downLoadPath).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestProperty("Range", "bytes=" + startIndex + "-" + (endIndex - 1));
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
                onError();
                return;
            }
            // 服务器不支持 Range 时从头写
            long position = code == HttpURLConnection.HTTP_PARTIAL ? startIndex : 0;
            raf = new RandomAccessFile(fileName, "rwd");
            raf.seek(position);
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            onError();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载出错, 由子类处理
     */
    public void onError() {
    }
}
