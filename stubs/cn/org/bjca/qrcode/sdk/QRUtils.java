package cn.org.bjca.qrcode.sdk;

import org.json.JSONObject;

import java.util.Base64;

/**
 * Stand-in for the CA's closed QR code library (cn.org.bjca.qrcode.sdk): parses the CA's QR codes.
 * Format: "BJCA:" templateId ":" Base64(oriData) ":" Base64(signature), where oriData is JSON with the
 * fields content (template "c"), uuid and data (template "b").
 */
public class QRUtils {
    private static final String PREFIX = "BJCA:";

    public static boolean verifyQRFormat(String qrCode) {
        try {
            parts(qrCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getTemplateId(String qrCode) throws Exception {
        return parts(qrCode)[0];
    }

    /** checks that the QR code's JSON reads */
    public static void initQR(String qrCode) throws Exception {
        new JSONObject(oriData(parts(qrCode)));
    }

    public static QREntity analyzeQR(String qrCode) throws Exception {
        String[] parts = parts(qrCode);
        String oriData = oriData(parts);
        JSONObject json = new JSONObject(oriData);
        return new QREntity(oriData, parts[2], json.optString("content"), json.optString("uuid"),
                json.optString("data"));
    }

    private static String[] parts(String qrCode) throws Exception {
        if (qrCode == null || !qrCode.startsWith(PREFIX)) {
            throw new Exception("not a BJCA QR code");
        }
        String[] parts = qrCode.substring(PREFIX.length()).split(":");
        if (parts.length != 3 || parts[0].isEmpty()) {
            throw new Exception("bad QR code format");
        }
        return parts;
    }

    private static String oriData(String[] parts) throws Exception {
        return new String(Base64.getDecoder().decode(parts[1]), "UTF-8");
    }
}
