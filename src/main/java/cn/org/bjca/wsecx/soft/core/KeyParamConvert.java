package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * Serializes key parameters as a sequence of length-prefixed big-endian integers and reads them back.
 */
public class KeyParamConvert {
	
	/**
	 * Writes the modulus and the exponent of an RSA key.
	 * @param paramkj RSA key parameters
	 * @return the encoded bytes, or null on an I/O error
	 */
	public static byte[] getRSAKeyParameters(RSAKeyParameters paramkj) {

	    // Each field is a 4-byte big-endian length from writeInt, then BigInteger.toByteArray()
	    // bytes; readers below expect exactly this layout.
	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bo);

	    try {
			//modulus
	    	byte[] bsModulus = paramkj.getModulus().toByteArray();
	    	// toByteArray() is minimal two's complement, so a set top bit adds a 0x00 byte: a
	    	// 2048-bit modulus gives 257 bytes, prefix 00 00 01 01.
	    	dos.writeInt(bsModulus.length);
	    	dos.write(bsModulus);

	    	//exponent
	    	byte[] bsExponent = paramkj.getExponent().toByteArray();
	    	// Exponent 65537 encodes as 01 00 01, prefix 00 00 00 03; with a 2048-bit modulus the
	    	// total is 4+257+4+3 = 268 bytes.
	    	dos.writeInt(bsExponent.length);
	    	dos.write(bsExponent);
	    	
	    	// DataOutputStream does not buffer, so every written byte is already in bo when it is
	    	// copied here.
	    	byte[] bs = bo.toByteArray();
			bo.close();
			dos.close();
			
			return bs;
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally
		{
			// Closing a ByteArrayOutputStream has no effect, so the second close in finally leaves
			// the returned array unchanged.
			try {
				bo.close();
				dos.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	    
	    // Reached only after an IOException; callers must check for null.
	    return null;
	}
	
	/**
	 * Writes the private value of an SM2 key.
	 * @param paramkj SM2 private key parameters
	 * @return the encoded bytes, or null on an I/O error
	 */
	public static byte[] getSM2PriKeyParameters(ECPrivateKeyParameters paramkj) {

	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bo);

	    try {
			//private key
	    	byte[] bsModulus = paramkj.getD().toByteArray();
	    	// One length-prefixed field holding D; getSM2PrivateKeyParameters reads it back.
	    	dos.writeInt(bsModulus.length);
	    	dos.write(bsModulus);

	    	byte[] bs = bo.toByteArray();
			bo.close();
			dos.close();
			
			return bs;
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally
		{
			try {
				bo.close();
				dos.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	    
	    return null;
	}
	
	/**
	 * Writes the x and y coordinates of an SM2 public key point.
	 * @param paramkj SM2 public key parameters
	 * @return the encoded bytes, or null on an I/O error
	 */
	public static byte[] getSM2PubKeyParameters(ECPublicKeyParameters paramkj) {


    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bo);

    try {
		//x coordinate
    	byte[] bsModulus = paramkj.getQ().getX().toBigInteger().toByteArray();
    	// Order is x then y, the order the stream reader for SM2 public keys expects; each may
    	// carry a 0x00 sign byte, e.g. 33 bytes for a 256-bit value with the top bit set.
    	dos.writeInt(bsModulus.length);
    	dos.write(bsModulus);
    	
    	//y coordinate
    	byte[] bsExponent = paramkj.getQ().getY().toBigInteger().toByteArray();
    	dos.writeInt(bsExponent.length);
    	dos.write(bsExponent);
    	
    	byte[] bs = bo.toByteArray();
		bo.close();
		dos.close();
		
		return bs;
		
	} catch (IOException e) {
		e.printStackTrace();
	}finally
	{
		try {
			bo.close();
			dos.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
    
    return null;
}
	
	/**
	 * Writes eight fields in the order n, e, d, p, q, dP, dQ, qInv, and returns null on an I/O
	 * error; both CRT readers depend on this order.
	 */
	public static byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters paramkj) {

	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(bo);

	    try {
			//modulus
	    	byte[] bsModulus = paramkj.getModulus().toByteArray();
	    	dos.writeInt(bsModulus.length);
	    	dos.write(bsModulus);

	    	//publicExponent
	    	byte[] bsExponent = paramkj.getPublicExponent().toByteArray();
	    	dos.writeInt(bsExponent.length);
	    	dos.write(bsExponent);
	    	
	    	// On CRT parameters getExponent() is the private exponent d, not e.
	    	byte[] bsPrivateExponent = paramkj.getExponent().toByteArray();
	    	dos.writeInt(bsPrivateExponent.length);
	    	dos.write(bsPrivateExponent);
	    	
	    	byte[] bsp = paramkj.getP().toByteArray();
	    	dos.writeInt(bsp.length);
	    	dos.write(bsp);

	    	byte[] bsq = paramkj.getQ().toByteArray();
	    	dos.writeInt(bsq.length);
	    	dos.write(bsq);

	    	byte[] bsdp = paramkj.getDP().toByteArray();
	    	dos.writeInt(bsdp.length);
	    	dos.write(bsdp);

	    	byte[] bsdq = paramkj.getDQ().toByteArray();
	    	dos.writeInt(bsdq.length);
	    	dos.write(bsdq);

	    	byte[] bsqInv = paramkj.getQInv().toByteArray();
	    	dos.writeInt(bsqInv.length);
	    	dos.write(bsqInv);
	    	
	    	byte[] bs = bo.toByteArray();
			bo.close();
			dos.close();
			
			return bs;
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally
		{
			try {
				bo.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
	    return null;
	}
	
	/**
	 * Big-endian like writeInt: shifts 24, 16, 8, 0 turn 0x01020304 into {01, 02, 03, 04}.
	 */
	static byte[] int2bytes(int num) {
		byte[] byteNum = new byte[4];
		for (int ix = 0; ix < 4; ++ix) {
			int offset = 32 - (ix + 1) * 8;
			byteNum[ix] = (byte) (num >>> offset);
		}
		return byteNum;
	}

	/**
	 * Inverse of int2bytes; reads only the first four bytes, and a shorter array throws
	 * ArrayIndexOutOfBoundsException. {00, 00, 01, 01} gives 257.
	 */
	static int bytes2int(byte[] byteNum) {
		int num = 0;
		for (int ix = 0; ix < 4; ++ix) {
			num <<= 8;
			// The 0xff mask stops sign extension; without it byte 0x80 would OR in 0xFFFFFF80.
			num |= (byteNum[ix] & 0xff);
		}
		return num;
	}
	
	// Reads the x and y coordinates but does not build the key parameters.
	public static ECPublicKeyParameters getSM2PubKeyParameters(ByteArrayInputStream bi) throws IOException {
		DataInputStream dis = new DataInputStream(bi);
		
		//x coordinate
		int n = dis.readInt();
		// The length comes from the input: a negative n throws NegativeArraySizeException, and a
		// truncated stream makes readInt throw EOFException.
		byte[] modulus = new byte[n];
		dis.read(modulus);
		// Bytes are read as two's complement, so the writer's leading 0x00 keeps the value
		// positive; zero length throws NumberFormatException.
		BigInteger bigInteger = new BigInteger(modulus);

		//y coordinate
		n = dis.readInt();
		byte[] publicExponent = new byte[n];
		dis.read(publicExponent);
		BigInteger bigInteger1 = new BigInteger(publicExponent);
		
		return null;
	}
	
	// Reads the private value but does not build the key parameters.
	public static ECPrivateKeyParameters getSM2PrivateKeyParameters(ByteArrayInputStream bi) throws IOException {
		DataInputStream dis = new DataInputStream(bi);
		
		int n;
		
		//private key
		n = dis.readInt();
		byte[] modulus = new byte[n];
		dis.read(modulus);
		BigInteger bigInteger = new BigInteger(modulus);
		
		return null;
	}
	
	public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bi) throws IOException {
		DataInputStream dis = new DataInputStream(bi);
		
		//modulus
		int n = dis.readInt();
		byte[] modulus = new byte[n];
		dis.read(modulus);
		BigInteger bigInteger = new BigInteger(modulus);	//n

		//publicExponent
		n = dis.readInt();
		byte[] publicExponent = new byte[n];
		dis.read(publicExponent);
		BigInteger bigInteger1 = new BigInteger(publicExponent);	//e
		
		// false marks the parameters as a public key.
		RSAKeyParameters param = new RSAKeyParameters(false,bigInteger,bigInteger1);
		
		// Also closes bi.
		dis.close();
		
		return param;
	}
	
	public static RSAPublicKeySpec getRSAPublicKeySpec(ByteArrayInputStream bi) throws IOException {
		DataInputStream dis = new DataInputStream(bi);
		
		//modulus
		int n = dis.readInt();
		byte[] modulus = new byte[n];
		dis.read(modulus);
		BigInteger bigInteger = new BigInteger(modulus);	//n

		//publicExponent
		n = dis.readInt();
		byte[] publicExponent = new byte[n];
		dis.read(publicExponent);
		BigInteger bigInteger1 = new BigInteger(publicExponent);	//e
		
		java.security.spec.RSAPublicKeySpec pubKeySpec=new java.security.spec.RSAPublicKeySpec(bigInteger,bigInteger1);
		
		dis.close();
		
		return pubKeySpec;
	}

	/**
	 * Reads the eight CRT components of an RSA private key.
	 * @param bi encoded key
	 * @return the RSA private CRT key parameters
	 * @throws IOException if the input is truncated
	 */
	public static RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bi) throws IOException {
		// Fields must be read in the writer's order n, e, d, p, q, dP, dQ, qInv.
		DataInputStream dis = new DataInputStream(bi);
		
		//modulus
		int n = dis.readInt();
		byte[] modulus = new byte[n];
		dis.read(modulus);
		BigInteger bigInteger = new BigInteger(modulus);

		//publicExponent
		n = dis.readInt();
		byte[] publicExponent = new byte[n];
		dis.read(publicExponent);
		BigInteger bigInteger1 = new BigInteger(publicExponent);
		
		//privateExponent
		n = dis.readInt();
		byte[] privateExponent = new byte[n];
		dis.read(privateExponent);
		BigInteger bigInteger2 = new BigInteger(privateExponent);
		
		//prime p
		n = dis.readInt();
		byte[] p = new byte[n];
		dis.read(p);
		BigInteger bigInteger3 = new BigInteger(p);
		
		//prime q
		n = dis.readInt();
		byte[] q = new byte[n];
		dis.read(q);
		BigInteger bigInteger4 = new BigInteger(q);
		
		//primeExponent p
		n = dis.readInt();
		byte[] dp = new byte[n];
		dis.read(dp);
		BigInteger bigInteger5 = new BigInteger(dp);
		
		//primeExponent q
		n = dis.readInt();
		byte[] dq = new byte[n];
		dis.read(dq);
		BigInteger bigInteger6 = new BigInteger(dq);
		
		//coefficient
		n = dis.readInt();
		byte[] qInv = new byte[n];
		dis.read(qInv);
		BigInteger bigInteger7 = new BigInteger(qInv);
		
		dis.close();
		
		// Constructor argument order is n, e, d, p, q, dP, dQ, qInv.
		RSAPrivateCrtKeyParameters param = new RSAPrivateCrtKeyParameters(
				bigInteger, bigInteger1, bigInteger2,
				bigInteger3, bigInteger4, bigInteger5,
				bigInteger6, bigInteger7);
		return param;
	}
	
	/**
	 * Reads the eight CRT components of an RSA private key.
	 * @param bi encoded key
	 * @return the RSA private CRT key spec
	 * @throws IOException if the input is truncated
	 */
	public static RSAPrivateCrtKeySpec getRSAPrivateCrtKeySpec(ByteArrayInputStream bi) throws IOException {
		DataInputStream dis = new DataInputStream(bi);
		
		//modulus
		int n = dis.readInt();
		byte[] modulus = new byte[n];
		dis.read(modulus);
		BigInteger bigInteger = new BigInteger(modulus);

		//publicExponent
		n = dis.readInt();
		byte[] publicExponent = new byte[n];
		dis.read(publicExponent);
		BigInteger bigInteger1 = new BigInteger(publicExponent);
		
		//privateExponent
		n = dis.readInt();
		byte[] privateExponent = new byte[n];
		dis.read(privateExponent);
		BigInteger bigInteger2 = new BigInteger(privateExponent);
		
		//prime p
		n = dis.readInt();
		byte[] p = new byte[n];
		dis.read(p);
		BigInteger bigInteger3 = new BigInteger(p);
		
		//prime q
		n = dis.readInt();
		byte[] q = new byte[n];
		dis.read(q);
		BigInteger bigInteger4 = new BigInteger(q);
		
		//primeExponent p
		n = dis.readInt();
		byte[] dp = new byte[n];
		dis.read(dp);
		BigInteger bigInteger5 = new BigInteger(dp);
		
		//primeExponent q
		n = dis.readInt();
		byte[] dq = new byte[n];
		dis.read(dq);
		BigInteger bigInteger6 = new BigInteger(dq);
		
		//coefficient
		n = dis.readInt();
		byte[] qInv = new byte[n];
		dis.read(qInv);
		BigInteger bigInteger7 = new BigInteger(qInv);
		
		dis.close();
		
		RSAPrivateCrtKeySpec tmpRSAPrivateCrtKeySpec = 
				new RSAPrivateCrtKeySpec(
						bigInteger, bigInteger1, bigInteger2,
						bigInteger3, bigInteger4, bigInteger5,
						bigInteger6, bigInteger7);
		return tmpRSAPrivateCrtKeySpec;
	}
}
