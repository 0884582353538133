/*
 * Creates a directory path one level at a time and writes a byte array to a file.
 */
package cn.org.bjca.signet.component.core.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * For example, "/a/b" splits into "", "a" and "b", creating "/a" and then "/a/b". A relative
     * "x/y" yields only "x/y", without first creating "x".
     */
    public static void mkDir(String path) {
        String[] directorys = path.split("/");

        String p = "";

        for (int i = 1; i < directorys.length; i++) {
            p = p + "/" + directorys[i];

            File df = new File(directorys[0] + p);

            if (!df.exists()) {
                df.mkdir();
            }
        }
    }

    public static void writeByteArrayToFile(byte[] orgData, String path) throws Exception {
        try {
            File file = new File(path);

            // FileOutputStream replaces any existing file content.
            FileOutputStream fos = new FileOutputStream(file.getCanonicalPath());

            fos.write(orgData);

            fos.close();

        } catch (Exception e) {
            throw e;
        }
    }

}
