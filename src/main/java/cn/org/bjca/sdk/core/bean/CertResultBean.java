package cn.org.bjca.sdk.core.bean;

/**
 * 证书类操作（下载、更新、找回、重置）的结果
 */
public class CertResultBean extends ResultBean {

    public CertResultBean(String status, String message) {
        super(status, message);
    }
}
