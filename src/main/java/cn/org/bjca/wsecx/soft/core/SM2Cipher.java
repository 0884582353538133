/*
 * Holds an SM2 ciphertext as two coordinates, a hash and the encrypted bytes, read from a
 * four-element ASN.1 sequence. It writes them back either as a DER sequence in the same order or
 * as a raw byte string with fixed-width coordinates.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2Cipher extends ASN1Encodable{

	private BigInteger x;
	
	private BigInteger y;
	
	public BigInteger getX() {
		return x;
	}
	
	public BigInteger getY() {
		return y;
	}
	
	private byte[] hash;
	
	private byte[] encrypted;

	public SM2Cipher(byte[] c){
		
	}

	public SM2Cipher(ASN1Sequence aSeq)
    {
        // Fields are taken by position, so the sequence must hold exactly x, y, hash, encrypted;
        // toASN1Object emits that same order.
        if (aSeq.size() != 4)
        {
            throw new IllegalArgumentException("Bad sequence size: " + aSeq.size());
        }

        Enumeration e = aSeq.getObjects();

        // getPositiveValue treats the integer bytes as unsigned.
        x = DERInteger.getInstance(e.nextElement()).getPositiveValue();
        y = DERInteger.getInstance(e.nextElement()).getPositiveValue();

        hash = ASN1OctetString.getInstance(e.nextElement()).getOctets();
        encrypted = ASN1OctetString.getInstance(e.nextElement()).getOctets();
    }
	
	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new DERInteger(getX()));
        v.add(new DERInteger(getY()));

        v.add(new DEROctetString(hash));
        v.add(new DEROctetString(encrypted));
        
        return new DERSequence(v);
	}
	
	// Raw form: 0x04 || x || y || ciphertext || hash
	public byte[] toByteArray(){
		
		// Unlike the DER order, the raw form puts the encrypted bytes before the hash.
		return Arrays.byteArrayConcat(new byte[]{0x04},toFixed32(this.getX()),toFixed32(this.getY()),encrypted,hash);
	}

	/**
	 * Keeps the low 32 bytes, left-padded with zeros. A 33-byte sign-padded value drops its
	 * leading 0x00, and 5 becomes 31 zeros then 0x05.
	 */
	private static byte[] toFixed32(BigInteger v){
		byte[] src = v.toByteArray();
		byte[] out = new byte[32];
		int len = Math.min(src.length, 32);
		System.arraycopy(src, src.length - len, out, 32 - len, len);
		return out;
	}

}
