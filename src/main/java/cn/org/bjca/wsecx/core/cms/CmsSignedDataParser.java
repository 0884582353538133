package cn.org.bjca.wsecx.core.cms;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * PKCS#7 签名数据解析：签名者信息与所带证书。
 */
public class CmsSignedDataParser {

    private final ContentInfo contentInfo;
    private final SignedData signedData;

    public CmsSignedDataParser(byte[] data) throws CmsException {
        this(ContentUtil.parseContent(data));
    }

    public CmsSignedDataParser(InputStream in) throws CmsException {
        this(ContentUtil.parseContent(in));
    }

    private CmsSignedDataParser(ContentInfo contentInfo) throws CmsException {
        this.contentInfo = contentInfo;
        try {
            this.signedData = SignedData.getInstance(contentInfo.getContent());
        } catch (RuntimeException e) {
            throw new CmsException("Malformed content.", e);
        }
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public SignerInfoStore getSignerInfos() {
        DERObjectIdentifier contentType = signedData.getEncapContentInfo().getContentType();
        List<SignerInfo> signers = new ArrayList<SignerInfo>();
        Enumeration e = signedData.getSignerInfos().getObjects();
        while (e.hasMoreElements()) {
            signers.add(new SignerInfo(org.bouncycastle.asn1.cms.SignerInfo.getInstance(e.nextElement()), contentType, null, null));
        }
        return new SignerInfoStore(signers);
    }

    public CertStore getCertStore(String type) throws CmsException {
        List<Certificate> certs = new ArrayList<Certificate>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
            ASN1Set set = signedData.getCertificates();
            if (set != null) {
                Enumeration e = set.getObjects();
                while (e.hasMoreElements()) {
                    byte[] encoded = ((DEREncodable) e.nextElement()).getDERObject().getEncoded();
                    certs.add(factory.generateCertificate(new ByteArrayInputStream(encoded)));
                }
            }
            return CertStore.getInstance(type, new CollectionCertStoreParameters(certs));
        } catch (Exception e) {
            throw new CmsException("certificates in signed data", e);
        }
    }
}
