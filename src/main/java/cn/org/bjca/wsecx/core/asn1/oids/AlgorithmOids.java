package cn.org.bjca.wsecx.core.asn1.oids;

import org.bouncycastle.asn1.DERObjectIdentifier;

/**
 * PKCS#7 / GM/T 0010 内容类型。
 */
public class AlgorithmOids {

    /** signedData */
    public static final DERObjectIdentifier RSA_SIGN = new DERObjectIdentifier("1.2.840.113549.1.7.2");
    public static final DERObjectIdentifier SM2_SIGN = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.2");
    /** envelopedData */
    public static final DERObjectIdentifier RSA_ENCRYPT = new DERObjectIdentifier("1.2.840.113549.1.7.3");
    public static final DERObjectIdentifier SM2_ENCRYPT = new DERObjectIdentifier("1.2.156.10197.6.1.4.2.3");
}
