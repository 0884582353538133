package com.bririzo.ehp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件（聊天中的语音、视频）：在子线程中执行（new Thread(downloadHelper).start()）
 */
public class DownloadHelper implements Runnable {

    public interface DownloadListener {
        void downloadFinished(File file);

        void netFail(File file);

        /**
         * @param progress 百分比
         */
        void downLoadProgress(int progress, long total_length, long current_length);
    }

    private String url;
    private File file;
    private DownloadListener listener;

    public DownloadHelper(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.netFail(file);
                return;
            }
            long total = conn.getContentLength();
            long current = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (total > 0) {
                        listener.downLoadProgress((int) (current * 100 / total), total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            listener.downloadFinished(file);
        } catch (Exception e) {
            e.printStackTrace();
            listener.netFail(file);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
