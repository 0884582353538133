package cn.org.bjca.wsecx.core.cms.envelope;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import cn.org.bjca.wsecx.core.cms.CmsProcessableData;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * PKCS#7（GM/T 0010）数字信封：随机会话密钥对称加密原文，会话密钥用接收者证书公钥加密。
 */
public abstract class EnvelopedDataBuilder {

    private final int symm;
    private final int keyLen;
    private final int ivLen;
    private final String symmOid;
    private final String keyEncOid;
    private final String dataOid;
    private String recipient;

    protected EnvelopedDataBuilder(int symm, int keyLen, int ivLen, String symmOid, String keyEncOid, String dataOid) {
        this.symm = symm;
        this.keyLen = keyLen;
        this.ivLen = ivLen;
        this.symmOid = symmOid;
        this.keyEncOid = keyEncOid;
        this.dataOid = dataOid;
    }

    public void addRsaRecipient(String certB64) {
        recipient = certB64;
    }

    public void addSm2Recipient(String certB64) {
        recipient = certB64;
    }

    public ContentInfo generate(DERObjectIdentifier contentType, WSecXAppInterface app, CmsProcessableData data,
                                SecureRandom random) throws WSecurityEngineException {
        if (random == null) {
            random = new SecureRandom();
        }
        byte[] key = new byte[keyLen];
        random.nextBytes(key);
        byte[] iv = new byte[ivLen];
        random.nextBytes(iv);
        byte[] encrypted = Base64.decode(app.symmEncryptData(data.getContent(), key, symm, 1, iv));
        byte[] encryptedKey = app.pubKeyEncrypt(recipient, key);
        X509CertificateStructure cert;
        try {
            cert = X509CertificateStructure.getInstance(ASN1Object.fromByteArray(Base64.decode(recipient)));
        } catch (IOException e) {
            throw new WSecurityEngineException(1014, e);
        }
        KeyTransRecipientInfo keyInfo = new KeyTransRecipientInfo(
                new RecipientIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber())),
                new AlgorithmIdentifier(new DERObjectIdentifier(keyEncOid), DERNull.INSTANCE), new DEROctetString(encryptedKey));
        EncryptedContentInfo contentInfo = new EncryptedContentInfo(new DERObjectIdentifier(dataOid),
                new AlgorithmIdentifier(new DERObjectIdentifier(symmOid), new DEROctetString(iv)), new DEROctetString(encrypted));
        return new ContentInfo(new ASN1ObjectIdentifier(contentType.getId()), new EnvelopedData(null, new DERSet(new RecipientInfo(keyInfo)), contentInfo, null));
    }
}
