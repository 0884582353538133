package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERString;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.security.SecureRandom;

/**
 * 算法构造器公共部分：随机数、证书解析与证书信息。
 */
public abstract class WSexAlgBuilderAbs implements IWSexAlgBuilder {

    @Override
    public byte[] genRandomNum(int len) throws WSecurityEngineException {
        if (len <= 0) {
            throw new WSecurityEngineException(1020, "随机数长度错误" + len);
        }
        byte[] out = new byte[len];
        new SecureRandom().nextBytes(out);
        return out;
    }

    @Override
    public boolean isCertSupported(byte[] cert) {
        return parse(cert) != null;
    }

    /**
     * 证书信息：1 版本，2 序列号(十六进制)，3 签名算法OID，4 颁发者，5 起始时间，6 截止时间，7 主题，8 公钥(Base64)
     */
    @Override
    public Object getCertInfo(byte[] cert, byte flag) throws WSecurityEngineException {
        X509CertificateStructure x509 = parse(cert);
        if (x509 == null) {
            throw new WSecurityEngineException(1004, "证书格式错误");
        }
        switch (flag) {
            case 1:
                return String.valueOf(x509.getVersion());
            case 2:
                return x509.getSerialNumber().getValue().toString(16);
            case 3:
                return x509.getSignatureAlgorithm().getObjectId().getId();
            case 4:
                return x509.getIssuer().toString();
            case 5:
                return x509.getStartDate().getDate();
            case 6:
                return x509.getEndDate().getDate();
            case 7:
                return x509.getSubject().toString();
            case 8:
                return Base64.encode(x509.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
            default:
                throw new WSecurityEngineException(1020, "不支持的证书信息项" + flag);
        }
    }

    /**
     * 读取证书扩展项的值；字符串类型的值返回其 UTF-8 字节，其余返回扩展项原始内容。
     */
    @Override
    public byte[] getExtCertInfo(byte[] cert, String oid) throws WSecurityEngineException {
        X509CertificateStructure x509 = parse(cert);
        if (x509 == null) {
            throw new WSecurityEngineException(1004, "证书格式错误");
        }
        X509Extensions exts = x509.getTBSCertificate().getExtensions();
        X509Extension ext = exts == null ? null : exts.getExtension(new DERObjectIdentifier(oid));
        if (ext == null) {
            return null;
        }
        byte[] value = ext.getValue().getOctets();
        try {
            ASN1Object obj = ASN1Object.fromByteArray(value);
            if (obj instanceof DERString) {
                return ((DERString) obj).getString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            // 非 ASN.1 编码，返回原始内容
        }
        return value;
    }

    private static X509CertificateStructure parse(byte[] cert) {
        try {
            return X509CertificateStructure.getInstance(ASN1Object.fromByteArray(cert));
        } catch (Exception e) {
            return null;
        }
    }
}
