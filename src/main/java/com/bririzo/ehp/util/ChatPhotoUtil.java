package com.bririzo.ehp.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.util.UtilImage;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @desc  聊天图片显示
 *
 */
public class ChatPhotoUtil {

    /**
     * Marks an address as local; getSmallUrl checks this prefix to tell local photos from remote
     * ones.
     */
    public static String FILE_HEAD = "file://";

    /**
     * 以大图的路径显示， 如果本地有大图就以本地的为主， 没有就使用http 
     */
    public static String getPhotoUrl(final ChatModel jsMessageInfo) {
        if (!UtilString.isBlank(jsMessageInfo.getChatModelPhoto().getPhotoLocalUri())) {

            return FILE_HEAD + jsMessageInfo.getChatModelPhoto().getPhotoLocalUri();
        } else {
            return jsMessageInfo.getChatModelPhoto().getPhotoHttpUri();
        }
    }

    /**
     * 获得小图
     */
    public static String getSmallUrl(final ChatModel jsMessageInfo) {
        String bigUrl = getPhotoUrl(jsMessageInfo);
        // A local file is returned as it is, only a remote address gets the "?s=t" suffix, and a
        // blank address gives "".
        if (!UtilString.isBlank(bigUrl)) {
            if (bigUrl.startsWith(FILE_HEAD)) {
                return bigUrl;
            } else {
                return bigUrl + "?s=t";
            }
        } else {
            return "";
        }
    }

    /**
     * 
     * @desc 文件复制
     */
    public static void saveFileToSystem(final Context context, final String url) {

        // The source file is looked up by URL in the image loader's disk cache.
        final File file = XCApplication.base_imageloader.getDiscCache().get(url);

        // 保存到系统目录
        final String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // The current time in milliseconds names the copy, so saving the same image twice produces
        // two files.
        final String fileName = System.currentTimeMillis() + ".jpg";

        FileUtil.copySdcardFile(file.getAbsolutePath(), filePath + fileName);
        try {
            // A FileNotFoundException from the media store insert is only printed, and the scan
            // broadcast below is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath + fileName, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath + fileName)));
    }

    /**
     * Bound to the main looper, so display calls posted from the worker thread run on the UI
     * thread, where the ImageView may be touched.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void setMovieFirstFrame(final ImageView imageView, final ChatModel model) {

        new Thread(new Runnable() {
            private Bitmap bitmap;
            private File cacheFile;

            @Override
            public void run() {

                // Without a local video path no frame is generated or displayed.
                if (UtilString.isBlank(model.getMoveLocalUri())) {
                    XCApplication.base_log.i("tag_chat", "\u89c6\u9891\u672c\u5730\u7f13\u5b58\u4e0d\u5b58\u5728\uff0c \u8def\u5f84\u4e3a\u7a7a \uff0c\u4e0d\u8bfb\u56fe\u7247\u4e86\uff0c\u5f85\u70b9\u51fb\u4e0b\u8f7d");
                    return;
                }

                // The frame file goes in the video's own directory, named from the video path plus
                // ".jpg"; missing parent directories are created first.
                final String parent = UtilString.getStringWithoutLast(model.getMoveLocalUri(), "/");
                final String childfileName = UtilString.getHttplastnameWithoutDotAndLine(model.getMoveLocalUri());
                File parentFile = new File(parent);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                cacheFile = new File(parentFile, childfileName + ".jpg");

                // A missing or zero-length cache file is regenerated; a non-empty one is reused
                // without checking its content.
                if (!cacheFile.exists() || !(cacheFile.length() > 0)) {

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cacheFile);

                        bitmap = UtilImage.getVideoFirstFrameFull(new File(model.getMoveLocalUri()));
                        // extractThumbnail scales and centre-crops the frame to 160 by 100 dp
                        // converted to pixels, and it is then written as JPEG at quality 100.
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, UtilImage.dip2px(EHPApplication.getInstance(), 160), UtilImage.dip2px(EHPApplication.getInstance(), 100));

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        bitmap.recycle();
                        bitmap = null;
                        XCApplication.base_log.i("tag_chat", "\u804a\u5929\u89c6\u9891\u7b2c\u4e00\u5e27\u53bb\u751f\u6210\u7f13\u5b58\u4e86");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Releases the stream and the bitmap even when decoding or writing throws.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }

                    // The display is posted whether or not generation succeeded.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            XCApplication.displayImage(FILE_HEAD + cacheFile.getAbsolutePath(), imageView);
                        }
                    });

                } else {

                    XCApplication.base_log.i("tag_chat", "\u804a\u5929\u89c6\u9891\u7b2c\u4e00\u5e27\u8bfb\u7f13\u5b58\u4e86");
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            XCApplication.displayImage(FILE_HEAD + cacheFile.getAbsolutePath(), imageView);
                        }
                    });

                }

            }
        }).start();

    }

}
