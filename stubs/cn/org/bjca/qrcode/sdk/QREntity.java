package cn.org.bjca.qrcode.sdk;

/**
 * Stand-in for the CA's closed QR code library (cn.org.bjca.qrcode.sdk): a parsed QR code. oriData is the
 * signed JSON text; content, uuid and data are its fields; signed_data is the Base64 signature over oriData.
 */
public class QREntity {
    private String oriData;
    private String signed_data;
    private String content;
    private String uuid;
    private String data;

    QREntity(String oriData, String signedData, String content, String uuid, String data) {
        this.oriData = oriData;
        this.signed_data = signedData;
        this.content = content;
        this.uuid = uuid;
        this.data = data;
    }

    public String getOriData() {
        return oriData;
    }

    public String getSigned_data() {
        return signed_data;
    }

    public String getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }

    public String getData() {
        return data;
    }
}
