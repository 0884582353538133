package cn.org.bjca.wsecx.core.p10;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * SM2 证书请求（GM/T 0010），SM3withSM2 签名。
 */
public class Sm2P10Request extends P10Request {

    /**
     * @param publicKey 04||x||y
     */
    public Sm2P10Request(byte[] publicKey, String subjectDN, String container, int keyUse, int hashAlg,
                         BJCAWirelessInterface wirelessInterface) throws WSecurityEngineException {
        init(new SubjectPublicKeyInfo(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.840.10045.2.1"),
                        new DERObjectIdentifier("1.2.156.10197.1.301")), publicKey), subjectDN, container, keyUse, hashAlg,
                new AlgorithmIdentifier(new DERObjectIdentifier("1.2.156.10197.1.501")), wirelessInterface);
    }
}
