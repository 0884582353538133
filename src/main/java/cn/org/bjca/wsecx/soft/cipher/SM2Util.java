package cn.org.bjca.wsecx.soft.cipher;

import java.math.BigInteger;

/**
 * SM2 曲线参数与数值转换；int/long 按小端序转换（SM3Core 再行翻转）。
 */
public class SM2Util {

    private static final String A = "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC";
    private static final String B = "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93";
    private static final String GX = "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7";
    private static final String GY = "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0";

    public static byte[] getCurveA() {
        return bigIntegerToByteArray(new BigInteger(A, 16));
    }

    public static byte[] getCurveB() {
        return bigIntegerToByteArray(new BigInteger(B, 16));
    }

    public static byte[] getGx() {
        return bigIntegerToByteArray(new BigInteger(GX, 16));
    }

    public static byte[] getGy() {
        return bigIntegerToByteArray(new BigInteger(GY, 16));
    }

    /** 32 字节无符号大端序 */
    public static byte[] bigIntegerToByteArray(BigInteger v) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[32];
        if (b.length > 32) {
            System.arraycopy(b, b.length - 32, out, 0, 32);
        } else {
            System.arraycopy(b, 0, out, 32 - b.length, b.length);
        }
        return out;
    }

    public static byte[] intToByteArray(int v) {
        return new byte[]{(byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24)};
    }

    public static int byteArrayToInt(byte[] b) {
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    public static byte[] longToByteArray(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >>> (8 * i));
        }
        return b;
    }
}
