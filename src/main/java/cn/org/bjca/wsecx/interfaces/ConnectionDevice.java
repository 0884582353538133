package cn.org.bjca.wsecx.interfaces;

/**
 * 已绑定的介质：证书与签章图片（Base64）。
 */
public class ConnectionDevice {

    private String cert;
    private String picBase;

    public ConnectionDevice(String cert, String picBase) {
        this.cert = cert;
        this.picBase = picBase;
    }

    public String getCert() {
        return cert;
    }

    public String getPicBase() {
        return picBase;
    }
}
