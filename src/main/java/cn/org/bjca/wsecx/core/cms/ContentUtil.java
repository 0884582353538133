/*
 * Static helpers that decode a CMS ContentInfo from bytes or a stream, build a DER SET from a
 * list, and pull the TBS part of an X.509 certificate as a Bouncy Castle structure. Both
 * parseContent overloads go through readContent, which turns I/O and bad-structure exceptions into
 * CmsException. The stream overload caps the object length at the JVM's maximum heap, clamped to
 * the int range.
 */
package cn.org.bjca.wsecx.core.cms;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import cn.org.bjca.wsecx.core.cms.CmsException;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

public class ContentUtil {

    private static final Runtime runtime = Runtime.getRuntime();

    /**
     * Clamps maxMemory to the int range so it fits ASN1InputStream's int limit. For example, a 4
     * GiB heap (4294967296 bytes) becomes Integer.MAX_VALUE.
     */
    static int getMaxMemory() {
        long max = runtime.maxMemory();
        return (max > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) max;
    }

    public static ContentInfo parseContent(byte[] bytes) throws CmsException {
        return readContent(new ASN1InputStream(bytes));
    }

    public static ContentInfo parseContent(InputStream in) throws CmsException {
        return readContent(new ASN1InputStream(in, getMaxMemory()));
    }

    // 将列表中的元素组装为DER集合
    public static ASN1Set toDerSequence(List self) {
        // The unchecked cast means an element that is not DEREncodable fails with
        // ClassCastException during iteration. An empty list yields an empty SET.
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (DEREncodable encodable : (List<DEREncodable>) self) {
            v.add(encodable);
        }
        return new DERSet(v);
    }

    public static TBSCertificateStructure getTbsCertificate(X509Certificate cert) throws CertificateEncodingException {
        try {
            return TBSCertificateStructure.getInstance(ASN1Object.fromByteArray(cert.getTBSCertificate()));
        } catch (IOException e) {
            // An IOException from re-parsing the TBS bytes becomes a CertificateEncodingException
            // that carries only the message text, without the original cause.
            throw new CertificateEncodingException(e.toString());
        }
    }

    private static ContentInfo readContent(ASN1InputStream in) throws CmsException {
        try {
            // ClassCastException and IllegalArgumentException from getInstance both mean the
            // decoded object does not have the ContentInfo shape, so both are reported as
            // malformed content.
            return ContentInfo.getInstance(in.readObject());
        } catch (IOException e) {
            throw new CmsException("IOException reading content.", e);
        } catch (ClassCastException e) {
            throw new CmsException("Malformed content.", e);
        } catch (IllegalArgumentException e) {
            throw new CmsException("Malformed content.", e);
        }
    }
}
