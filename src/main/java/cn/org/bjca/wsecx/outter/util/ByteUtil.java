package cn.org.bjca.wsecx.outter.util;

public class ByteUtil {

    public static byte[] subBytes(byte[] src, int offset, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, offset, out, 0, len);
        return out;
    }

    /** 4 字节小端序整数 */
    public static int byte4ToIntInvert(byte[] b, int offset) {
        return byteTOIntR(b, offset, 4);
    }

    /** len 字节小端序整数 */
    public static int byteTOIntR(byte[] b, int offset, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[offset + i] & 0xff);
        }
        return v;
    }

    public static String byteTOString(byte[] b, int offset, int len) {
        if (b == null || b.length < offset + len) {
            return "";
        }
        return new String(b, offset, len);
    }
}
