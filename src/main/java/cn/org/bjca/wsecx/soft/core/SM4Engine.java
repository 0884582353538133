package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import cn.org.bjca.wsecx.core.crypto.OutputLengthException;
import org.bouncycastle.crypto.params.KeyParameter;

public class SM4Engine
  implements BlockCipher
{
  protected static final int BLOCK_SIZE = 16;
  private static int[] sBox = { 214, 144, 233, 254, 204, 225, 61, 183, 22, 182, 20, 194, 40, 251, 44, 5, 43, 103, 154, 118, 42, 190, 4, 195, 170, 68, 19, 38, 
    73, 134, 6, 153, 156, 66, 80, 244, 145, 239, 152, 122, 51, 84, 11, 67, 237, 207, 172, 98, 228, 179, 28, 169, 201, 8, 232, 149, 
    128, 223, 148, 250, 117, 143, 63, 166, 71, 7, 167, 252, 243, 115, 23, 186, 131, 89, 60, 25, 230, 133, 79, 168, 
    104, 107, 129, 178, 113, 100, 218, 139, 248, 235, 15, 75, 112, 86, 157, 53, 30, 36, 14, 94, 99, 88, 209, 162, 
    37, 34, 124, 59, 1, 33, 120, 135, 212, 0, 70, 87, 159, 211, 39, 82, 76, 54, 2, 231, 
    160, 196, 200, 158, 234, 191, 138, 210, 64, 199, 56, 181, 163, 247, 242, 206, 249, 97, 21, 161, 224, 174, 93, 164, 
    155, 52, 26, 85, 173, 147, 50, 48, 245, 140, 177, 227, 29, 246, 226, 46, 130, 102, 202, 96, 192, 41, 35, 171, 
    13, 83, 78, 111, 213, 219, 55, 69, 222, 253, 142, 47, 3, 255, 106, 114, 109, 108, 91, 81, 141, 27, 175, 146, 
    187, 221, 188, 127, 17, 217, 92, 65, 31, 16, 90, 216, 10, 193, 49, 136, 165, 205, 123, 189, 45, 116, 208, 18, 
    184, 229, 180, 176, 137, 105, 151, 74, 12, 150, 119, 126, 101, 185, 241, 9, 197, 110, 198, 132, 24, 240, 125, 236, 
    58, 220, 77, 32, 121, 238, 95, 62, 215, 203, 57, 72 };
  
  private static int[] FK = { -1548633402, 1453994832, 1736282519, -1301273892 };
  private static int[] CK = { 462357, 472066609, 943670861, 1415275113, 1886879365, -1936483679, -1464879427, -993275175, 
    -521670923, -66909679, 404694573, 876298825, 1347903077, 1819507329, -2003855715, -1532251463, 
    -1060647211, -589042959, -117504499, 337322537, 808926789, 1280531041, 1752135293, -2071227751, 
    -1599623499, -1128019247, -656414995, -184876535, 269950501, 741554753, 1213159005, 1684763257 };
  
  private boolean forEncrypt = false;
  private int[] rK = new int[32];
  
  @Override
  public void init(boolean paramBoolean, CipherParameters paramCipherParameters)
    throws IllegalArgumentException
  {
    this.forEncrypt = paramBoolean;
    if (!(paramCipherParameters instanceof KeyParameter)) {
      throw new IllegalArgumentException("invalid parameter passed to SM4 init - " + paramCipherParameters.getClass().getName());
    }
    KeyParameter localKeyParameter = (KeyParameter)paramCipherParameters;
    if (localKeyParameter.getKey().length != 16) {
      throw new IllegalArgumentException("SM4 key length error - should be 16 bytes");
    }
    caculateKey(localKeyParameter.getKey());
  }
  
  public String getAlgorithmName()
  {
    return "SM4";
  }
  
  @Override
  public int getBlockSize()
  {
    return 16;
  }
  
  @Override
  public int processBlock(byte[] paramArrayOfByte1, int paramInt1, byte[] paramArrayOfByte2, int paramInt2)
    throws OutputLengthException, IllegalStateException
  {
    if (paramArrayOfByte1.length - paramInt1 < 16) {
      throw new IllegalArgumentException("input data length error, should be 16 bytes");
    }
    if (paramInt2 + 16 > paramArrayOfByte2.length) {
      throw new OutputLengthException("output buffer too short");
    }
    if (this.forEncrypt)
    {
      byte[] arrayOfByte = new byte[16];
      System.arraycopy(paramArrayOfByte1, paramInt1, arrayOfByte, 0, 16);
      System.arraycopy(SM4Encrypt(arrayOfByte), 0, paramArrayOfByte2, paramInt2, 16);
    }
    else
    {
      byte[] arrayOfByte = new byte[16];
      System.arraycopy(paramArrayOfByte1, paramInt1, arrayOfByte, 0, 16);
      System.arraycopy(SM4Decrypt(arrayOfByte), 0, paramArrayOfByte2, paramInt2, 16);
    }
    return 16;
  }
  
  @Override
  public void reset() {}
  
  private byte[] SM4Encrypt(byte[] paramArrayOfByte)
  {
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = (paramArrayOfByte[3] & 0xFF);
    arrayOfInt[0] |= (paramArrayOfByte[2] & 0xFF) << 8;
    arrayOfInt[0] |= (paramArrayOfByte[1] & 0xFF) << 16;
    arrayOfInt[0] |= (paramArrayOfByte[0] & 0xFF) << 24;
    arrayOfInt[1] = (paramArrayOfByte[7] & 0xFF);
    arrayOfInt[1] |= (paramArrayOfByte[6] & 0xFF) << 8;
    arrayOfInt[1] |= (paramArrayOfByte[5] & 0xFF) << 16;
    arrayOfInt[1] |= (paramArrayOfByte[4] & 0xFF) << 24;
    arrayOfInt[2] = (paramArrayOfByte[11] & 0xFF);
    arrayOfInt[2] |= (paramArrayOfByte[10] & 0xFF) << 8;
    arrayOfInt[2] |= (paramArrayOfByte[9] & 0xFF) << 16;
    arrayOfInt[2] |= (paramArrayOfByte[8] & 0xFF) << 24;
    arrayOfInt[3] = (paramArrayOfByte[15] & 0xFF);
    arrayOfInt[3] |= (paramArrayOfByte[14] & 0xFF) << 8;
    arrayOfInt[3] |= (paramArrayOfByte[13] & 0xFF) << 16;
    arrayOfInt[3] |= (paramArrayOfByte[12] & 0xFF) << 24;
    for (int i = 0; i < 32; i++)
    {
      int j = round(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2], arrayOfInt[3], this.rK[i]);
      arrayOfInt[0] = arrayOfInt[1];
      arrayOfInt[1] = arrayOfInt[2];
      arrayOfInt[2] = arrayOfInt[3];
      arrayOfInt[3] = j;
    }
    byte[] arrayOfByte = new byte[16];
    arrayOfByte[3] = ((byte)(arrayOfInt[3] & 0xFF));
    arrayOfByte[2] = ((byte)(arrayOfInt[3] >> 8 & 0xFF));
    arrayOfByte[1] = ((byte)(arrayOfInt[3] >> 16 & 0xFF));
    arrayOfByte[0] = ((byte)(arrayOfInt[3] >> 24 & 0xFF));
    arrayOfByte[7] = ((byte)(arrayOfInt[2] & 0xFF));
    arrayOfByte[6] = ((byte)(arrayOfInt[2] >> 8 & 0xFF));
    arrayOfByte[5] = ((byte)(arrayOfInt[2] >> 16 & 0xFF));
    arrayOfByte[4] = ((byte)(arrayOfInt[2] >> 24 & 0xFF));
    arrayOfByte[11] = ((byte)(arrayOfInt[1] & 0xFF));
    arrayOfByte[10] = ((byte)(arrayOfInt[1] >> 8 & 0xFF));
    arrayOfByte[9] = ((byte)(arrayOfInt[1] >> 16 & 0xFF));
    arrayOfByte[8] = ((byte)(arrayOfInt[1] >> 24 & 0xFF));
    arrayOfByte[15] = ((byte)(arrayOfInt[0] & 0xFF));
    arrayOfByte[14] = ((byte)(arrayOfInt[0] >> 8 & 0xFF));
    arrayOfByte[13] = ((byte)(arrayOfInt[0] >> 16 & 0xFF));
    arrayOfByte[12] = ((byte)(arrayOfInt[0] >> 24 & 0xFF));
    return arrayOfByte;
  }
  
  private byte[] SM4Decrypt(byte[] paramArrayOfByte)
  {
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = (paramArrayOfByte[3] & 0xFF);
    arrayOfInt[0] |= (paramArrayOfByte[2] & 0xFF) << 8;
    arrayOfInt[0] |= (paramArrayOfByte[1] & 0xFF) << 16;
    arrayOfInt[0] |= (paramArrayOfByte[0] & 0xFF) << 24;
    arrayOfInt[1] = (paramArrayOfByte[7] & 0xFF);
    arrayOfInt[1] |= (paramArrayOfByte[6] & 0xFF) << 8;
    arrayOfInt[1] |= (paramArrayOfByte[5] & 0xFF) << 16;
    arrayOfInt[1] |= (paramArrayOfByte[4] & 0xFF) << 24;
    arrayOfInt[2] = (paramArrayOfByte[11] & 0xFF);
    arrayOfInt[2] |= (paramArrayOfByte[10] & 0xFF) << 8;
    arrayOfInt[2] |= (paramArrayOfByte[9] & 0xFF) << 16;
    arrayOfInt[2] |= (paramArrayOfByte[8] & 0xFF) << 24;
    arrayOfInt[3] = (paramArrayOfByte[15] & 0xFF);
    arrayOfInt[3] |= (paramArrayOfByte[14] & 0xFF) << 8;
    arrayOfInt[3] |= (paramArrayOfByte[13] & 0xFF) << 16;
    arrayOfInt[3] |= (paramArrayOfByte[12] & 0xFF) << 24;
    for (int i = 0; i < 32; i++)
    {
      int j = round(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2], arrayOfInt[3], this.rK[(31 - i)]);
      arrayOfInt[0] = arrayOfInt[1];
      arrayOfInt[1] = arrayOfInt[2];
      arrayOfInt[2] = arrayOfInt[3];
      arrayOfInt[3] = j;
    }
    byte[] arrayOfByte = new byte[16];
    arrayOfByte[3] = ((byte)(arrayOfInt[3] & 0xFF));
    arrayOfByte[2] = ((byte)(arrayOfInt[3] >> 8 & 0xFF));
    arrayOfByte[1] = ((byte)(arrayOfInt[3] >> 16 & 0xFF));
    arrayOfByte[0] = ((byte)(arrayOfInt[3] >> 24 & 0xFF));
    arrayOfByte[7] = ((byte)(arrayOfInt[2] & 0xFF));
    arrayOfByte[6] = ((byte)(arrayOfInt[2] >> 8 & 0xFF));
    arrayOfByte[5] = ((byte)(arrayOfInt[2] >> 16 & 0xFF));
    arrayOfByte[4] = ((byte)(arrayOfInt[2] >> 24 & 0xFF));
    arrayOfByte[11] = ((byte)(arrayOfInt[1] & 0xFF));
    arrayOfByte[10] = ((byte)(arrayOfInt[1] >> 8 & 0xFF));
    arrayOfByte[9] = ((byte)(arrayOfInt[1] >> 16 & 0xFF));
    arrayOfByte[8] = ((byte)(arrayOfInt[1] >> 24 & 0xFF));
    arrayOfByte[15] = ((byte)(arrayOfInt[0] & 0xFF));
    arrayOfByte[14] = ((byte)(arrayOfInt[0] >> 8 & 0xFF));
    arrayOfByte[13] = ((byte)(arrayOfInt[0] >> 16 & 0xFF));
    arrayOfByte[12] = ((byte)(arrayOfInt[0] >> 24 & 0xFF));
    return arrayOfByte;
  }
  
  private int round(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int i = paramInt2 ^ paramInt3 ^ paramInt4 ^ paramInt5;
    i = transform(i);
    return paramInt1 ^ i;
  }
  
  private int roundToLeft(int paramInt1, int paramInt2)
  {
    return paramInt1 >>> 32 - paramInt2 | paramInt1 << paramInt2;
  }
  
  private int transform(int paramInt)
  {
    int[] arrayOfInt = new int[4];
    for (int i = 0; i < 4; i++) {
      arrayOfInt[i] = sBox[(paramInt >>> 24 - i * 8 & 0xFF)];
    }
    paramInt = arrayOfInt[3] | arrayOfInt[2] << 8 | arrayOfInt[1] << 16 | arrayOfInt[0] << 24;
    
    int j = paramInt ^ roundToLeft(paramInt, 2) ^ roundToLeft(paramInt, 10) ^ roundToLeft(paramInt, 18);
    j ^= roundToLeft(paramInt, 24);
    
    return j;
  }
  
  private int keyTransform(int paramInt)
  {
    int[] arrayOfInt = new int[4];
    for (int i = 0; i < 4; i++) {
      arrayOfInt[i] = sBox[(paramInt >> 24 - i * 8 & 0xFF)];
    }
    paramInt = arrayOfInt[3] | arrayOfInt[2] << 8 | arrayOfInt[1] << 16 | arrayOfInt[0] << 24;
    
    int j = paramInt ^ roundToLeft(paramInt, 13) ^ roundToLeft(paramInt, 23);
    
    return j;
  }
  
  private void caculateKey(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length != 16)) {
      throw new IllegalArgumentException("invalid parameter passed to SM4 init");
    }
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = (paramArrayOfByte[3] & 0xFF);
    arrayOfInt[0] |= (paramArrayOfByte[2] & 0xFF) << 8;
    arrayOfInt[0] |= (paramArrayOfByte[1] & 0xFF) << 16;
    arrayOfInt[0] |= (paramArrayOfByte[0] & 0xFF) << 24;
    arrayOfInt[1] = (paramArrayOfByte[7] & 0xFF);
    arrayOfInt[1] |= (paramArrayOfByte[6] & 0xFF) << 8;
    arrayOfInt[1] |= (paramArrayOfByte[5] & 0xFF) << 16;
    arrayOfInt[1] |= (paramArrayOfByte[4] & 0xFF) << 24;
    arrayOfInt[2] = (paramArrayOfByte[11] & 0xFF);
    arrayOfInt[2] |= (paramArrayOfByte[10] & 0xFF) << 8;
    arrayOfInt[2] |= (paramArrayOfByte[9] & 0xFF) << 16;
    arrayOfInt[2] |= (paramArrayOfByte[8] & 0xFF) << 24;
    arrayOfInt[3] = (paramArrayOfByte[15] & 0xFF);
    arrayOfInt[3] |= (paramArrayOfByte[14] & 0xFF) << 8;
    arrayOfInt[3] |= (paramArrayOfByte[13] & 0xFF) << 16;
    arrayOfInt[3] |= (paramArrayOfByte[12] & 0xFF) << 24;
    arrayOfInt[0] = (arrayOfInt[0] ^ FK[0]);
    arrayOfInt[1] = (arrayOfInt[1] ^ FK[1]);
    arrayOfInt[2] = (arrayOfInt[2] ^ FK[2]);
    arrayOfInt[3] = (arrayOfInt[3] ^ FK[3]);
    for (int i = 0; i < 32; i++)
    {
      int j = arrayOfInt[1] ^ arrayOfInt[2] ^ arrayOfInt[3] ^ CK[i];
      this.rK[i] = (arrayOfInt[0] ^ keyTransform(j));
      arrayOfInt[0] = arrayOfInt[1];
      arrayOfInt[1] = arrayOfInt[2];
      arrayOfInt[2] = arrayOfInt[3];
      arrayOfInt[3] = this.rK[i];
    }
  }
}
