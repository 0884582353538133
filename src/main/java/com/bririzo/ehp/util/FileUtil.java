package com.bririzo.ehp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：复制文件、图片压缩为上传用的文件
 */
public class FileUtil {

    /** 上传图片的最长边 */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /** 小于这个大小的图片不压缩 */
    private static final long UPLOAD_MAX_SIZE = 300 * 1024;

    /**
     * 复制文件
     *
     * @return 是否成功
     */
    public static boolean copySdcardFile(String fromFile, String toFile) {
        try {
            return copy(new FileInputStream(fromFile), new File(toFile));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把流写入文件（如选中图片的content Uri）
     *
     * @return 是否成功
     */
    public static boolean copy(InputStream in, File to) {
        try {
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把选中的图片处理为上传的文件：大图缩小到最长边 1280 并以 jpg 80 压缩, 小图或不能解码时用原文件
     */
    public static File ChangeImgsToUploadFile(File imgFile) {
        if (imgFile == null || !imgFile.exists() || imgFile.length() <= UPLOAD_MAX_SIZE) {
            return imgFile;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= UPLOAD_MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            if (bitmap == null) {
                return imgFile;
            }
            File out = new File(imgFile.getParentFile(), "upload_" + imgFile.getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return imgFile;
        }
    }
}
