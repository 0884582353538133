/*
 * Holds the x and y coordinates of a public key point and builds them from one of three sources:
 * two integers, a byte array whose first byte is skipped and whose next 64 bytes are x then y, or
 * an ASN.1 SEQUENCE of two INTEGERs reached through getInstance. Encoding produces a BIT STRING of
 * 0x04 followed by the 32-byte x and y, assembled by toByteArray.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2PublicKeyStructure extends ASN1Encodable
{
  private BigInteger x;
  private BigInteger y;

  public static SM2PublicKeyStructure getInstance(ASN1TaggedObject obj, boolean explicit)
  {
    return getInstance(ASN1Sequence.getInstance(obj, explicit));
  }

  /**
   * Returns null or an existing instance as is, parses an ASN1Sequence, and rejects anything else
   * with IllegalArgumentException.
   */
  public static SM2PublicKeyStructure getInstance(Object obj)
  {
    if ((obj == null) || ((obj instanceof SM2PublicKeyStructure))) {
      return (SM2PublicKeyStructure)obj;
    }

    if ((obj instanceof ASN1Sequence)) {
      return new SM2PublicKeyStructure((ASN1Sequence)obj);
    }

    throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
  }

  public SM2PublicKeyStructure(BigInteger x, BigInteger y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * pub needs at least 65 bytes. Its first byte is ignored, and the leading zero in each 33-byte
   * array keeps the coordinates non-negative.
   */
  public SM2PublicKeyStructure(byte[] pub) {
    byte[] x = new byte[33];
    byte[] y = new byte[33];

    x[0] = 0;
    y[0] = 0;
    System.arraycopy(pub, 1, x, 1, 32);
    System.arraycopy(pub, 33, y, 1, 32);

    this.x = new BigInteger(x);
    this.y = new BigInteger(y);
  }

  /**
   * Exactly two INTEGERs are required, and getPositiveValue reads each one as unsigned.
   */
  public SM2PublicKeyStructure(ASN1Sequence seq)
  {
    if (seq.size() != 2)
    {
      throw new IllegalArgumentException("Bad sequence size: " + seq.size());
    }

    Enumeration e = seq.getObjects();

    this.x = DERInteger.getInstance(e.nextElement()).getPositiveValue();
    this.y = DERInteger.getInstance(e.nextElement()).getPositiveValue();
  }

  public BigInteger getX()
  {
    return this.x;
  }

  public BigInteger getY()
  {
    return this.y;
  }

  /**
   * Encodes as a BIT STRING of the 65 bytes from toByteArray, unlike the SEQUENCE form that
   * getInstance accepts.
   */
  @Override
  public DERObject toASN1Object()
  {
    byte[] result = toByteArray();
    return new DERBitString(result);
  }
  public byte[] toByteArray() {
    return Arrays.byteArrayConcat(new byte[] { (byte)4 }, testBit(getX().toByteArray()), testBit(getY().toByteArray()));
  }

  /**
   * Fits a coordinate to 32 bytes: a shorter array is left-padded with zeros, a 33-byte array
   * loses its leading sign byte, and any longer array gives null.
   */
  private static byte[] testBit(byte[] byteValue)
  {
    byte[] result;
    if (byteValue.length == 32)
      return byteValue;
    if (byteValue.length < 32) {
      result = new byte[32];
      System.arraycopy(byteValue, 0, result, 32 - byteValue.length, byteValue.length);
      return result;
    }
    if (byteValue.length == 33) {
      result = new byte[32];
      System.arraycopy(byteValue, 1, result, 0, 32);
      return result;
    }

    return null;
  }
}
