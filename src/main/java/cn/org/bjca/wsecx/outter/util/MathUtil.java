package cn.org.bjca.wsecx.outter.util;

/**
 * 整数与 4 字节大端序数组的转换（SM2 接口的状态码）。
 */
public class MathUtil {

    public static byte[] intToByteArray(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    public static byte[] intToByte(int v) {
        return intToByteArray(v);
    }

    public static int byte2int(byte[] b, int offset) {
        return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    public static int getFirstIntFromByteArray(byte[] b, int offset) {
        return byte2int(b, offset);
    }
}
