package com.xiaocoder.android.fw.general.util;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class UtilFiles {

    public static boolean fileIsExists(String path) {
        try {
            return path != null && new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /** 在应用的外部文件目录（没有时用内部文件目录）下的dirName中创建文件，失败返回null */
    public static File createFileInAndroid(String dirName, String fileName, Context context) {
        try {
            File root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            File dir = new File(root, dirName);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
