package cn.org.bjca.wsecx.core.cms;

public class HashOids {

    public static final String ENCRYPTION_RSA = "1.2.840.113549.1.1.1";
    public static final String DIGEST_SHA1 = "1.3.14.3.2.26";
    public static final String DIGEST_SHA256 = "2.16.840.1.101.3.4.2.1";
}
