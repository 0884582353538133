/*
 * Implements elliptic-curve signing, verification, encryption and decryption behind the
 * AsymmetricBlockCipher interface, on one curve held in static fields. An init call sets the key
 * and the forSign flag, and processBlock picks one of four modes from them: a private key signs, a
 * public key verifies, a public key with forSign encrypts, and a private key without it decrypts.
 * Signing and verifying hash a Z value ahead of the message, and Z covers the curve, a fixed ID
 * and the public key. Verification also needs setformalValue to supply the signed message first.
 * Encryption and decryption share the counter-based KDF, XOR and testBit, which fixes every
 * coordinate at 32 bytes.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2Engine
  implements AsymmetricBlockCipher
{
  private boolean forSign;
  private boolean usePrivate;
  private ECPrivateKeyParameters privateKey;
  private ECPublicKeyParameters publicKey;
  private Digest digest;
  /**
   * Prime p, coefficients a and b, and order n of the curve y^2 = x^3 + ax + b built below; every
   * signature value is reduced mod n.
   */
  private static BigInteger fieldPrime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",16);
  private static BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",16);
  private static BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",16);
  private static BigInteger curveOrder = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",16);// n
  /**
   * Stores the message that a later verify hashes, because in verify mode processBlock receives
   * only the DER signature; verifying before this is called throws IllegalStateException.
   */
  public void setformalValue(byte[] formalValue) {
    this.formalVal = formalValue;
  }
  /**
   * Verify returns one of these two arrays instead of throwing, so callers must compare the result
   * against success_ret.
   */
  protected static final byte[] success_ret = "verify_successful".getBytes();
  protected static final byte[] fail_ret = "verify_failed".getBytes();
  private byte[] formalVal;
  private static ECCurve.Fp curve = new ECCurve.Fp(fieldPrime, curveA, curveB);
  /**
   * Generator G, shared with getECDomainParameters; its coordinates also enter the Z hash.
   */
  private static ECPoint basePoint = new ECPoint.Fp(curve, 
		  new ECFieldElement.Fp(fieldPrime, new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16)), new ECFieldElement.Fp(fieldPrime, new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16)));
  
  /**
   * Sets forSign and a fresh SM3 digest before checking the key type, so a parameter of neither EC
   * key class still changes those two fields while the earlier keys and usePrivate stay as they
   * were.
   */
  @Override
  public void init(boolean forSign, CipherParameters param)
  {
    this.forSign = forSign;
    this.digest = new SM3Digest();

    if ((param instanceof ECPrivateKeyParameters))
    {
      this.usePrivate = true;
      this.privateKey = (ECPrivateKeyParameters) param;
      // 签名的 Z 值要用公钥 dG
      this.publicKey = new ECPublicKeyParameters(basePoint.multiply(this.privateKey.getD()), this.privateKey.getParameters());
    }
    else
    {
      if (!(param instanceof ECPublicKeyParameters))
      {
        return;
      }

      this.usePrivate = false;
      this.publicKey = (ECPublicKeyParameters) param;
    }
  }

  /**
   * Sets each field as given, with no derivation; when signing, the matching publicKey must be
   * passed too, because getFormalDigest reads its Q.
   */
  public void init(boolean forSign, boolean usePrivate, ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey, Digest digest){
	this.forSign = forSign;
	this.usePrivate = usePrivate;
	this.privateKey = privateKey;
	this.publicKey = publicKey;
	this.digest= digest;
  }
  @Override
  @Deprecated
  public int getInputBlockSize()
  {
    return 0;
  }

  @Override
  @Deprecated
  public int getOutputBlockSize()
  {
    return 0;
  }
  //传入外部digest 即可
  @Override
  public byte[] processBlock(byte[] in, int inOff, int length) throws InvalidCipherTextException {
    // Sign mode: e = SM3(Z || M), r = (x1 + e) mod n with x1 taken from kG, and s = (1 + d)^-1 (k
    // - r d) mod n, where modPow with exponent -1 gives the modular inverse.
    if ((this.usePrivate) && (this.forSign)) {
      byte[] sourceBuf = new byte[length];
      System.arraycopy(in, inOff, sourceBuf, 0, length);

      sourceBuf = Arrays.byteArrayConcat(getFormalDigest(), sourceBuf);
      this.digest.update(sourceBuf, 0, sourceBuf.length);
      byte[] digestBuf = new byte[32];
      this.digest.doFinal(digestBuf, 0);

      // Two leading zero bytes keep e non-negative; a digest starting with 0x80 would otherwise be
      // read as a negative two's-complement value.
      byte[] adjusted = modifyBytesBigInteger(digestBuf);
      BigInteger E = new BigInteger(adjusted);

      BigInteger d = this.privateKey.getD();
      BigInteger k = new BigInteger(256, new SecureRandom());
      BigInteger U = basePoint.multiply(k).getX().toBigInteger();
      BigInteger R = U.add(E).mod(curveOrder);
      BigInteger S = d.add(BigInteger.ONE).modPow(BigInteger.valueOf(-1L), curveOrder).multiply(k.subtract(R.multiply(d))).mod(curveOrder);
      ASN1EncodableVector t = new ASN1EncodableVector();
      t.add(new DERInteger(R));
      t.add(new DERInteger(S));

      // Output is DER SEQUENCE { INTEGER r, INTEGER s }.
      return new DERSequence(t).getDEREncoded();
    }if ((!this.usePrivate) && (!this.forSign)) {
      if (this.formalVal == null) {
        throw new IllegalStateException("you have to set formal value first");
      }

      byte[] sourceBuf = new byte[length];
      System.arraycopy(in, inOff, sourceBuf, 0, length);
      DERSequence message = null;
      try {
        message = (DERSequence)new ASN1InputStream(sourceBuf).readObject();
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
      BigInteger R = ((DERInteger)message.getObjectAt(0)).getValue();
      BigInteger S = ((DERInteger)message.getObjectAt(1)).getValue();
      BigInteger T = R.add(S).mod(curveOrder);
      ECPoint origPoint = basePoint.multiply(S).add(this.publicKey.getQ().multiply(T));

      BigInteger E = origPoint.getX().toBigInteger();
      byte[] bufToVerify = Arrays.byteArrayConcat(getFormalDigest(), this.formalVal);
      this.digest.update(bufToVerify, 0, bufToVerify.length);
      byte[] digestBuf = new byte[32];
      this.digest.doFinal(digestBuf, 0);

      byte[] adjusted = modifyBytesBigInteger(digestBuf);
      BigInteger newR = new BigInteger(adjusted);

      if (newR.add(E).mod(curveOrder).equals(R)) {
        return success_ret;
      }
      return fail_ret;
    }

    // Encrypt mode: C1 = kG, and the shared point kQ feeds the KDF. C2 = M XOR keystream and C3 =
    // SM3(x2 || M || y2). The output is DER SEQUENCE { x1, y1, C3, C2 }.
    if ((!this.usePrivate) && (this.forSign))
    {
      byte[] sourceBuf = new byte[length];
      System.arraycopy(in, inOff, sourceBuf, 0, length);

      ECPoint pubPoint = this.publicKey.getQ();
      BigInteger k = new BigInteger(256, new SecureRandom());
      ECPoint c1 = basePoint.multiply(k);
      ECPoint kPB = pubPoint.multiply(k);
      // KDF counts in bits, so length * 8 requests exactly length bytes, which matches the
      // equal-length check in XOR.
      byte[] t = KDF(Arrays.byteArrayConcat(testBit(kPB.getX().toBigInteger().toByteArray()), testBit(kPB.getY().toBigInteger()
        .toByteArray())), length * 8);
      byte[] c2 = XOR(t, sourceBuf);

      SM3Digest digest = new SM3Digest();
      byte[] bufToVerufy = Arrays.byteArrayConcat(testBit(kPB.getX().toBigInteger().toByteArray()), sourceBuf, testBit(kPB.getY().toBigInteger().toByteArray()));
      digest.update(bufToVerufy, 0, bufToVerufy.length);
      byte[] c3 = new byte[32];
      digest.doFinal(c3, 0);

      ASN1EncodableVector t2 = new ASN1EncodableVector();
      t2.add(new DERInteger(c1.getX().toBigInteger()));
      t2.add(new DERInteger(c1.getY().toBigInteger()));
      t2.add(new DEROctetString(c3));
      t2.add(new DEROctetString(c2));
      return new DERSequence(t2).getDEREncoded();
    }

    // Decrypt mode: the input is read as raw bytes, laid out as a leading byte, the C1
    // coordinates, C2, and a trailing 32-byte C3.
    byte[] sourceBuf = new byte[length];
    System.arraycopy(in, inOff, sourceBuf, 0, length);

    BigInteger d = this.privateKey.getD();
    // x2 and y2 of dC1 are turned into bytes the same way as kQ in encryption, so the keystream
    // and the hash line up when the key pair matches.
    ECPoint afterMultiPoint = getC1(sourceBuf).multiply(d);
    byte[] c2 = getC2(sourceBuf);
    byte[] T = KDF(Arrays.byteArrayConcat(testBit(afterMultiPoint.getX()
      .toBigInteger().toByteArray()), testBit(afterMultiPoint.getY().toBigInteger()
      .toByteArray())), c2.length * 8);
    byte[] m = XOR(c2, T);
    SM3Digest sm3 = new SM3Digest();
    byte[] bufToCheck = Arrays.byteArrayConcat(testBit(afterMultiPoint.getX().toBigInteger().toByteArray()), m, testBit(afterMultiPoint.getY().toBigInteger().toByteArray()));
    sm3.update(bufToCheck, 0, bufToCheck.length);
    byte[] c3 = new byte[32];
    sm3.doFinal(c3, 0);
    byte[] embedded = new byte[32];
    System.arraycopy(sourceBuf, sourceBuf.length - 32, embedded, 0, 32);
    // The recomputed SM3(x2 || m || y2) must equal the trailing 32 bytes, otherwise the ciphertext
    // is rejected.
    if (!java.security.MessageDigest.isEqual(c3, embedded)) {
      throw new InvalidCipherTextException("invalid encrypted data");
    }
    return m;
  }

  /**
   * C[0] is skipped as a prefix byte. A zero at C[1] marks x as 33 bytes with a sign byte,
   * otherwise x is 32 bytes, and the start and width of y follow the same rule. Example: with no
   * zero bytes, x is C[1..32] and y is C[33..64], each copied behind a zero so BigInteger reads it
   * as positive.
   */
  private ECPoint getC1(byte[] C)
    throws InvalidCipherTextException
  {
    if (C.length <= 98) {
      throw new InvalidCipherTextException("invalid encrypted data");
    }
    byte[] x = new byte[33];
    x[0] = 0;
    byte[] y = new byte[33];
    y[0] = 0;

    if (C[1] == 0) {
      System.arraycopy(C, 1, x, 0, 33);

      if (C[34] == 0)
        System.arraycopy(C, 34, y, 0, 33);
      else
        System.arraycopy(C, 34, y, 1, 32);
    }
    else {
      System.arraycopy(C, 1, x, 1, 32);

      if (C[33] == 0)
        System.arraycopy(C, 33, y, 0, 33);
      else {
        System.arraycopy(C, 33, y, 1, 32);
      }
    }
    ECPoint result = new ECPoint.Fp(curve, new ECFieldElement.Fp(fieldPrime, new BigInteger(x)), new ECFieldElement.Fp(fieldPrime, new BigInteger(y)));

    return result;
  }

  /**
   * Subtracts the prefix byte plus the C1 width that getC1 detects (65, 66 or 67 bytes) and the
   * 32-byte C3, then takes the bytes just before C3. Example: a 117-byte input with 32-byte x and
   * y gives n = 117 - 65 - 32 = 20, copied from offset 65.
   */
  private byte[] getC2(byte[] C) throws InvalidCipherTextException
  {
    if (C.length <= 98) {
      throw new InvalidCipherTextException("invalid encrypted data");
    }
    int n;
    if (C[1] == 0) {
      if (C[34] == 0) {
        n = C.length - 67;
      } else
      {
        n = C.length;
        n -= 66;
      }
    }
    else if (C[33] != 0) {
      n = C.length - 65;
    } else
    {
      n = C.length;
      n -= 66;
    }

    n -= 32;
    byte[] result = new byte[n];
    System.arraycopy(C, C.length - n - 32, result, 0, n);

    return result;
  }

  private byte[] modifyBytesBigInteger(byte[] byteValue) {
    byte[] result = new byte[byteValue.length + 2];
    result[0] = 0;
    result[1] = 0;
    System.arraycopy(byteValue, 0, result, 2, byteValue.length);
    return result;
  }

  /**
   * Z = SM3(ENTL || ID || a || b || xG || yG || xQ || yQ). The two bytes from "0080" give 128, the
   * bit length of the 16-byte ID, and testBit fixes every curve value at 32 bytes.
   */
  private byte[] getFormalDigest() {
    //SM2engine的digest目前是写死了
    byte[] id = "1234567812345678".getBytes();
    byte[] digestValue = Arrays.byteArrayConcat(HexString2Bytes("0080"), id, testBit(curveA.toByteArray()), testBit(curveB.toByteArray()), testBit(basePoint.getX()
      .toBigInteger().toByteArray()), testBit(basePoint.getY().toBigInteger()
      .toByteArray()), testBit(this.publicKey.getQ().getX().toBigInteger().toByteArray()), testBit(this.publicKey.getQ().getY()
      .toBigInteger().toByteArray()));
    SM3Digest digest = new SM3Digest();
    digest.update(digestValue, 0, digestValue.length);
    byte[] digesValueBuf = new byte[32];
    digest.doFinal(digesValueBuf, 0);

    return digesValueBuf;
  }

  /**
   * Turns BigInteger.toByteArray output into 32 bytes: 32 bytes pass through, 33 bytes lose the
   * leading sign byte, and shorter arrays are left-padded with zeros, so a 31-byte x gets one zero
   * in front.
   */
  private static byte[] testBit(byte[] byteValue)
  {
    if (byteValue.length == 32)
      return byteValue;
    byte[] result;
    if (byteValue.length == 33) {
      result = new byte[32];
      System.arraycopy(byteValue, 1, result, 0, 32);
      return result;
    }
    result = new byte[32];
    System.arraycopy(byteValue, 0, result, 32 - byteValue.length, byteValue.length);
    return result;
  }

  /**
   * Reads each pair of hex characters as one byte; a trailing odd character is ignored.
   */
  private byte[] HexString2Bytes(String src)
  {
    byte[] ret = new byte[src.length() / 2];
    byte[] tmp = src.getBytes();

    for (int i = 0; i < src.length() / 2; i++) {
      ret[i] = uniteBytes(tmp[(i * 2)], tmp[(i * 2 + 1)]);
    }
    return ret;
  }

  private byte uniteBytes(byte src0, byte src1) {
    // Byte.decode parses each hex digit alone; the first is shifted left by 4 and OR-ed with the
    // second, so '8' and '0' give 0x80.
    byte b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue();
    b0 = (byte)(b0 << 4);
    byte b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
      .byteValue();
    byte ret = (byte)(b0 | b1);
    return ret;
  }

  /**
   * Exposes the curve, generator and order used inside, so keys made from these parameters lie on
   * the curve this engine computes over.
   */
  public static org.bouncycastle.crypto.params.ECDomainParameters getECDomainParameters()
  {
    return new org.bouncycastle.crypto.params.ECDomainParameters(curve, basePoint, curveOrder);
  }

  /**
   * Wraps both coordinates as field elements mod p on the shared curve.
   */
  public static ECPoint getECPointWithXY(BigInteger x, BigInteger y)
  {
    return new ECPoint.Fp(curve, new ECFieldElement.Fp(fieldPrime, x), new ECFieldElement.Fp(fieldPrime, y));
  }

  /**
   * bytesNeeded is a bit count, used up in 256-bit SM3 blocks, each hashing k1 || ct with a 4-byte
   * big-endian counter that starts at 1. Example: 40 bytes = 320 bits gives blockNum 2. The loop
   * adds one full 32-byte block with ct 1, and the tail keeps the first (320 - 256) >> 3 = 8 bytes
   * of the ct 2 block.
   */
  private static byte[] KDF(byte[] k1, int bytesNeeded)
  {
    byte[] ct = new byte[4];
    ct[3] = 1;

    boolean b = bytesNeeded % 256 == 0;
    int blockNum = bytesNeeded / 256;
    if (!b) {
      blockNum++;
    }
    SM3Digest digest = new SM3Digest();
    byte[] result = new byte[0];

    for (int i = 1; i < blockNum; i++) {
      byte[] bufToVerify = Arrays.byteArrayConcat(k1, ct);
      digest.update(bufToVerify, 0, bufToVerify.length);
      byte[] t = new byte[32];
      digest.doFinal(t, 0);
      ctIncrementBy1(ct);
      result = Arrays.byteArrayConcat(result, t);
    }
    // When the bit count is a multiple of 256 the last block is kept whole, so 512 bits yields the
    // full blocks for counters 1 and 2.
    if (b) {
      byte[] bufToVerify = Arrays.byteArrayConcat(k1, ct);
      digest.update(bufToVerify, 0, bufToVerify.length);
      byte[] t = new byte[32];
      digest.doFinal(t, 0);
      return Arrays.byteArrayConcat(result, t);
    }
    byte[] bufToVerify = Arrays.byteArrayConcat(k1, ct);
    digest.update(bufToVerify, 0, bufToVerify.length);
    byte[] t = new byte[32];
    digest.doFinal(t, 0);
    // keep only the leading bytes of the last block that are still needed
    int lastLen = (bytesNeeded - 256 * (bytesNeeded / 256)) >> 3;
    byte[] lastPart = new byte[lastLen];
    System.arraycopy(t, 0, lastPart, 0, lastLen);
    result = Arrays.byteArrayConcat(result, lastPart);
    return result;
  }

  /**
   * Adds one to the big-endian counter, turning 0xFF bytes to zero and carrying left; the loop
   * stops above index 0, so byte 0 is never changed.
   */
  private static void ctIncrementBy1(byte[] ctBuf)
  {
    for (int i = ctBuf.length - 1; i > 0; i--) {
      if (ctBuf[i] == -1) {
        ctBuf[i] = 0;
        continue;
      }
      ctBuf[i] = (byte)(ctBuf[i] + 1);
      break;
    }
  }

  /**
   * Returns null instead of throwing when the lengths differ; callers size the keystream to match
   * the data.
   */
  private static byte[] XOR(byte[] KEY, byte[] BUF) {
    if (KEY.length != BUF.length) {
      return null;
    }
    byte[] ret = new byte[KEY.length];

    for (int i = 0; i < KEY.length; i++) {
      ret[i] = (byte)(KEY[i] ^ BUF[i]);
    }
    return ret;
  }
}
