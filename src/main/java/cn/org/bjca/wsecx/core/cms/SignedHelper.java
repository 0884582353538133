package cn.org.bjca.wsecx.core.cms;

/**
 * 摘要算法 OID 与名称的对应。
 */
class SignedHelper {

    static final SignedHelper INSTANCE = new SignedHelper();

    String getDigestAlgName(String oid) {
        if (HashOids.DIGEST_SHA1.equals(oid)) {
            return "SHA1";
        } else if (HashOids.DIGEST_SHA256.equals(oid)) {
            return "SHA256";
        } else if ("1.2.156.10197.1.401".equals(oid)) {
            return "SM3";
        }
        return oid;
    }
}
