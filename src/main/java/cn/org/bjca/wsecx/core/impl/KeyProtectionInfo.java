/*
 * Models an eight-element ASN.1 sequence holding a key version, two algorithm fields, public key
 * info, a wrapped key with its IV and MAC, and a checksum. getInstance turns a parsed ASN1Sequence
 * into this object by element position. toASN1Object writes the same fields back as a DER sequence
 * in the same order, so decoding and re-encoding keep the element layout.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.AlgorithmField;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.KeyDataField;
import cn.org.bjca.wsecx.core.asn1.KeyInfoField;

public class KeyProtectionInfo extends ASN1Encodable {
    private KeyInfoField keyVersion;
    private AlgorithmField keyAlgorithm;
    private KeyInfoField publicKeyInfo;
    private AlgorithmField publicKeyAlgorithm;
    private KeyDataField wrappedKey;
    private KeyDataField wrapIv;
    private KeyDataField wrapMac;
    private DEROctetString checksum;

    /**
     * Reads elements strictly by index 0 to 7 and casts each, so the sequence needs at least eight
     * elements and an element of another type fails the cast.
     */
    private KeyProtectionInfo(ASN1Sequence obj) {
        this.keyVersion = (KeyInfoField) obj.getObjectAt(0);
        this.keyAlgorithm = (AlgorithmField) obj.getObjectAt(1);
        this.publicKeyInfo = (KeyInfoField) obj.getObjectAt(2);
        this.publicKeyAlgorithm = (AlgorithmField) obj.getObjectAt(3);
        this.wrappedKey = (KeyDataField) obj.getObjectAt(4);
        this.wrapIv = (KeyDataField) obj.getObjectAt(5);
        this.wrapMac = (KeyDataField) obj.getObjectAt(6);
        this.checksum = (DEROctetString) obj.getObjectAt(7);
    }



    /**
     * Returns an existing instance as is, wraps an ASN1Sequence, and rejects anything else; a null
     * obj reaches the else branch, where obj.getClass() throws NullPointerException rather than
     * IllegalArgumentException.
     */
    public static KeyProtectionInfo getInstance(Object obj) {
        if (obj instanceof KeyProtectionInfo) {
            return (KeyProtectionInfo) obj;
        } else if (obj instanceof ASN1Sequence) {
            return new KeyProtectionInfo((ASN1Sequence) obj);
        } else {
            throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());
        }
    }

    /**
     * Adds the fields in the constructor's index order, so index 7 is always the checksum when the
     * result is parsed back.
     */
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(keyVersion);
        v.add(keyAlgorithm);
        v.add(publicKeyInfo);
        v.add(publicKeyAlgorithm);
        v.add(wrappedKey);
        v.add(wrapIv);
        v.add(wrapMac);
        v.add(checksum);
        return new DERSequence(v);
    }
}
