package cn.org.bjca.wsecx.core.p10;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.io.IOException;

/**
 * RSA 证书请求（PKCS#10），请求信息由容器中的私钥签名。
 */
public class P10Request extends CertificationRequest {

    /**
     * @param publicKey RSAPublicKey 的 DER 编码
     * @param hashAlg   1 SHA1，2 SHA256
     */
    public P10Request(byte[] publicKey, String subjectDN, String container, int keyUse, int hashAlg,
                      BJCAWirelessInterface wirelessInterface) throws WSecurityEngineException {
        try {
            init(new SubjectPublicKeyInfo(new AlgorithmIdentifier(new DERObjectIdentifier("1.2.840.113549.1.1.1"), DERNull.INSTANCE),
                            ASN1Object.fromByteArray(publicKey)), subjectDN, container, keyUse, hashAlg,
                    new AlgorithmIdentifier(new DERObjectIdentifier(hashAlg == 2 ? "1.2.840.113549.1.1.11" : "1.2.840.113549.1.1.5"),
                            DERNull.INSTANCE), wirelessInterface);
        } catch (IOException e) {
            throw new WSecurityEngineException(1013, e);
        }
    }

    protected P10Request() {
    }

    protected void init(SubjectPublicKeyInfo keyInfo, String subjectDN, String container, int keyUse, int hashAlg,
                        AlgorithmIdentifier sigAlg, BJCAWirelessInterface wirelessInterface) {
        reqInfo = new CertificationRequestInfo(new X509Name(subjectDN), keyInfo, new DERSet());
        byte[] signature = wirelessInterface.signData(container, keyUse, hashAlg, reqInfo.getDEREncoded(), false);
        if (signature == null) {
            throw new WSecurityEngineException(1016, "P10 签名失败");
        }
        sigAlgId = sigAlg;
        sigBits = new DERBitString(signature);
    }
}
