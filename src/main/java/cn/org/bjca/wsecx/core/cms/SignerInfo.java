/*
 * Wraps a parsed Bouncy Castle CMS SignerInfo, copying out the signer identifier, algorithms,
 * attribute sets and signature at construction so callers read them through plain getters. The
 * signer identity is stored in a SignerId, either as subject key identifier bytes or as an encoded
 * issuer name plus serial number. The signed and unsigned attribute tables are built from the
 * stored SETs on first request and then cached. getCounterSignatures walks the unsigned
 * counter-signature attributes and wraps each entry as another instance of this class, tied to
 * this signer's signature bytes through a CounterSignatureDigestCalculator.
 */
package cn.org.bjca.wsecx.core.cms;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import cn.org.bjca.wsecx.core.cms.SignerId;
import cn.org.bjca.wsecx.core.cms.SignerInfoStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 用于描述CMS签名者消息。
 */
public class SignerInfo {

    private org.bouncycastle.asn1.cms.SignerInfo signerIdentifier;
    private DERObjectIdentifier contentType;

    private AlgorithmIdentifier digestAlgorithm;
    /**
     * Raw signed-attribute SET, null when the signer has none. It is final, so the cached table
     * below always matches it.
     */
    private final ASN1Set signedAttributesSet;
    /**
     * Built on the first getSignedAttributes call, and stays null while the set is null.
     */
    private AttributeTable signedAttributes;
    private final ASN1Set unsignedAttributesSet;
    private AttributeTable unsignedAttributes;
    private AlgorithmIdentifier digestEncryptionAlgorithm;
    /**
     * Octets of the encrypted digest. getSignature hands out copies of this array.
     */
    private byte[] signature;
    private CmsContent owner;
    private DigestCalculator context;
    private SignerId certificate;

    /**
     * 构造函数。
     *
     * @param signer 签名者信息。
     * @param contentType 签名原文类型。
     * @param owner 签名内容。
     * @param context 摘要计算器。
     *
     */
    SignerInfo(org.bouncycastle.asn1.cms.SignerInfo signer, DERObjectIdentifier contentType, CmsContent owner, DigestCalculator context) {
        this.signerIdentifier = signer;
        this.certificate = new SignerId();
        this.contentType = contentType;
        try {
            // Per CMS, a tagged SID is the subjectKeyIdentifier choice and an untagged one is
            // IssuerAndSerialNumber.
            SignerIdentifier v = signer.getSID();
            if (v.isTagged()) {
                ASN1OctetString subjectKeyIdentifier = ASN1OctetString.getInstance(v.getId());
                // Stores the full DER encoding of the octet string, including tag and length, not
                // only its content octets.
                this.certificate.setSubjectKeyIdentifier(subjectKeyIdentifier.getEncoded());

            } else {
                IssuerAndSerialNumber iss = IssuerAndSerialNumber.getInstance(v.getId());
                this.certificate.setIssuer(iss.getName().getEncoded());
                this.certificate.setSerialNumber(iss.getSerialNumber().getValue());
            }
        } catch (IOException ioex) { // NOSONAR
            // An encoding failure surfaces as an unchecked IllegalArgumentException without the
            // cause, so building a signer with a bad SID fails immediately.
            throw new IllegalArgumentException("invalid sid in SignerInfo");
        }
        this.digestAlgorithm = signer.getDigestAlgorithm();
        this.signedAttributesSet = signer.getAuthenticatedAttributes();
        this.unsignedAttributesSet = signer.getUnauthenticatedAttributes();
        this.digestEncryptionAlgorithm = signer.getDigestEncryptionAlgorithm();
        this.signature = signer.getEncryptedDigest().getOctets();
        this.owner = owner;
        this.context = context;
    }

    /**
     * 获取签名者标识。
     *
     * @return 签名者标识
     */
    public SignerId getCertificate() {
        return this.certificate;
    }

    /**
     * 获得摘要算法。
     * @return 摘要算法。
     */
    public AlgorithmIdentifier getDigestAlgorithm() {
        return this.digestAlgorithm;
    }

    /**
     * 获得已签名属性集合。
     * @return 已签名属性集合。
     */
    public AttributeTable getSignedAttributes() {
        // The table is built at most once. Later calls reuse it, and the result is null when the
        // SET is absent.
        if (this.signedAttributesSet != null && this.signedAttributes == null) {
            this.signedAttributes = new AttributeTable(this.signedAttributesSet);
        }
        return this.signedAttributes;
    }

    /**
     * 获取已签名属性集合。
     * @return 已签名属性集合。
     */
    public ASN1Set getSignedAttributesSet() {
        return this.signedAttributesSet;
    }

    /**
     * 获取未签名属性集合。
     * @return 未签名属性集合。
     */
    public AttributeTable getUnsignedAttributes() {
        if (this.unsignedAttributesSet != null && this.unsignedAttributes == null) {
            this.unsignedAttributes = new AttributeTable(this.unsignedAttributesSet);
        }
        return this.unsignedAttributes;
    }

    /**
     * 获取数字签名。
     * @return 数字签名。
     */
    public byte[] getSignature() {
        // Returns a copy so callers cannot change the stored signature.
        return this.signature.clone();
    }

    /**
     * 获取数字签名后的副署签名集合。
     * @return 数字签名后的副署签名集合。
     */
    public SignerInfoStore getCounterSignatures() {
        AttributeTable unsigned = this.getUnsignedAttributes();
        // With no unsigned attributes the result is an empty store, not null.
        if (unsigned == null) {
            return new SignerInfoStore(new ArrayList<SignerInfo>(0));
        } else {
            List result = new ArrayList();
            ASN1EncodableVector allCSAttrs = unsigned.getAll(CMSAttributes.counterSignature);
            // getAll collects every counter-signature attribute, and each attribute's value SET
            // may itself hold several SignerInfo structures, so both loops are needed to reach
            // every counter-signer.
            for (int i = 0; i < allCSAttrs.size(); ++i) {
                Attribute attr = (Attribute) allCSAttrs.get(i);
                ASN1Set values = attr.getAttrValues();

                values.size();
                Enumeration em = values.getObjects();
                while (em.hasMoreElements()) {
                    org.bouncycastle.asn1.cms.SignerInfo cs = org.bouncycastle.asn1.cms.SignerInfo.getInstance(em.nextElement());
                    // The digest algorithm name is looked up from the counter-signer's own digest
                    // OID, not from this signer's.
                    String ws = SignedHelper.INSTANCE.getDigestAlgName(cs.getDigestAlgorithm().getObjectId().getId());
                    // The counter-signer's digest input is this signer's signature value. The
                    // counter-signer gets the counter-signature attribute OID as its content type
                    // and has no owner.
                    byte[] _certificate = this.getSignature();
                    SignerInfo counterSigner = new SignerInfo(cs, CMSAttributes.counterSignature, null, new CounterSignatureDigestCalculator(ws, null, _certificate));
                    result.add(counterSigner);
                }
            }

            return new SignerInfoStore(result);
        }
    }


}
