package cn.org.bjca.wsecx.core.cms;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import cn.org.bjca.wsecx.core.asn1.oids.AlgorithmOids;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.util.Date;

/**
 * PKCS#7（GM/T 0010）签名数据生成，签名由引擎中当前容器的私钥完成。
 */
public class CmsSignedDataGenerator {

    private final ASN1EncodableVector certs = new ASN1EncodableVector();
    private X509CertificateStructure signerCert;
    private String encOid;
    private String hashOid;
    private AttributeTable signedAttrs;
    private AttributeTable unsignedAttrs;

    public void addCertificates(X509CertificateStructure[] certificates) {
        for (X509CertificateStructure cert : certificates) {
            certs.add(cert);
        }
    }

    public void addSigner(X509CertificateStructure cert, String encOid, String hashOid,
                          AttributeTable signedAttrs, AttributeTable unsignedAttrs) {
        this.signerCert = cert;
        this.encOid = encOid;
        this.hashOid = hashOid;
        this.signedAttrs = signedAttrs;
        this.unsignedAttrs = unsignedAttrs;
    }

    /**
     * @param contentType   signedData 的类型（RSA 或 SM2）
     * @param isAttached    原文是否放入签名包
     * @param withTimestamp 在未签名属性中加入签名时间
     * @param signer        签名所用的引擎接口
     * @param isHash        原文已是摘要值
     * @param isSigned      原文已是签名值，只做封装
     */
    public ContentInfo generate(DERObjectIdentifier contentType, CmsProcessableData data, boolean isAttached,
                                boolean withTimestamp, WSecXAppInterface signer, boolean isHash, boolean isSigned)
            throws WSecurityEngineException {
        byte[] content = data.getContent();
        ASN1Set signedSet = signedAttrs == null ? null : new DERSet(signedAttrs.toASN1EncodableVector());
        byte[] signature = content;
        if (!isSigned) {
            byte[] toSign = signedSet == null ? content : signedSet.getDEREncoded();
            signature = Base64.decode(signer.signData(toSign, 2, hashAlg(hashOid), isHash && signedSet == null));
        }
        ASN1EncodableVector unsigned = unsignedAttrs == null ? new ASN1EncodableVector() : unsignedAttrs.toASN1EncodableVector();
        if (withTimestamp) {
            unsigned.add(new Attribute(CMSAttributes.signingTime, new DERSet(new DERUTCTime(new Date()))));
        }
        AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(new DERObjectIdentifier(hashOid), DERNull.INSTANCE);
        org.bouncycastle.asn1.cms.SignerInfo signerInfo = new org.bouncycastle.asn1.cms.SignerInfo(
                new SignerIdentifier(new IssuerAndSerialNumber(signerCert.getIssuer(), signerCert.getSerialNumber())),
                digestAlg, signedSet, new AlgorithmIdentifier(new DERObjectIdentifier(encOid), DERNull.INSTANCE),
                new DEROctetString(signature), unsigned.size() == 0 ? null : new DERSet(unsigned));
        ASN1ObjectIdentifier dataType = new ASN1ObjectIdentifier(AlgorithmOids.SM2_SIGN.equals(contentType)
                ? "1.2.156.10197.6.1.4.2.1" : "1.2.840.113549.1.7.1");
        ContentInfo encap = new ContentInfo(dataType, isAttached && !isSigned ? new DEROctetString(content) : null);
        SignedData signedData = new SignedData(new DERSet(digestAlg), encap, new DERSet(certs), null, new DERSet(signerInfo));
        return new ContentInfo(new ASN1ObjectIdentifier(contentType.getId()), signedData);
    }

    private static int hashAlg(String oid) {
        if (HashOids.DIGEST_SHA256.equals(oid)) {
            return 2;
        } else if (HashOids.DIGEST_SHA1.equals(oid)) {
            return 1;
        }
        return 3;
    }
}
