/*
 * Implements the SM4 block cipher, which works on 16-byte blocks, behind the Bouncy Castle
 * BlockCipher interface. init checks for a 16-byte KeyParameter, records the direction and expands
 * the key into 32 round keys in rK. processBlock copies one block, runs it through 32 rounds in
 * SM4Encrypt or SM4Decrypt, and writes the result. Both directions share round and transform and
 * differ only in the order they read rK. init must run before processBlock, which relies on the
 * forEncrypt and rK that init sets.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import cn.org.bjca.wsecx.core.crypto.OutputLengthException;
import org.bouncycastle.crypto.params.KeyParameter;

public class SM4Engine
  implements BlockCipher
{
  /**
   * Block length in bytes, returned by getBlockSize and by every successful processBlock call.
   */
  protected static final int BLOCK_SIZE = 16;
  /**
   * Substitution table of 256 entries indexed by a byte value; transform and keyTransform replace
   * each byte of a word with the entry at that index.
   */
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
  
  /**
   * Four words XORed into the key words before key expansion starts.
   */
  private static int[] FK = { -1548633402, 1453994832, 1736282519, -1301273892 };
  /**
   * One word per key-expansion round, mixed in at round i.
   */
  private static int[] CK = { 462357, 472066609, 943670861, 1415275113, 1886879365, -1936483679, -1464879427, -993275175, 
    -521670923, -66909679, 404694573, 876298825, 1347903077, 1819507329, -2003855715, -1532251463, 
    -1060647211, -589042959, -117504499, 337322537, 808926789, 1280531041, 1752135293, -2071227751, 
    -1599623499, -1128019247, -656414995, -184876535, 269950501, 741554753, 1213159005, 1684763257 };
  
  /**
   * Set by init; selects the encrypt or decrypt path in processBlock.
   */
  private boolean forEncrypt = false;
  /**
   * Round keys written by caculateKey; encryption reads them from index 0 to 31, decryption from
   * 31 down to 0.
   */
  private int[] rK = new int[32];
  
  @Override
  public void init(boolean forEncryption, CipherParameters params)
    throws IllegalArgumentException
  {
    this.forEncrypt = forEncryption;
    if (!(params instanceof KeyParameter)) {
      throw new IllegalArgumentException("invalid parameter passed to SM4 init - " + params.getClass().getName());
    }
    KeyParameter keyParam = (KeyParameter)params;
    if (keyParam.getKey().length != 16) {
      throw new IllegalArgumentException("SM4 key length error - should be 16 bytes");
    }
    // Round keys are recomputed on every init, so calling init again rekeys the same engine.
    caculateKey(keyParam.getKey());
  }
  
  public String getAlgorithmName()
  {
    return "SM4";
  }
  
  @Override
  public int getBlockSize()
  {
    return BLOCK_SIZE;
  }
  
  @Override
  public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
    throws OutputLengthException, IllegalStateException
  {
    // Only 16 bytes from inOff are read; any bytes after them are ignored.
    if (in.length - inOff < 16) {
      throw new IllegalArgumentException("input data length error, should be 16 bytes");
    }
    // Checked before any write, so out is left unchanged when it is too short.
    if (outOff + 16 > out.length) {
      throw new OutputLengthException("output buffer too short");
    }
    if (this.forEncrypt)
    {
      // Copying into a fresh array lets SM4Encrypt index from 0. Because the result is a separate
      // array, in and out may be the same buffer.
      byte[] block = new byte[16];
      System.arraycopy(in, inOff, block, 0, 16);
      System.arraycopy(SM4Encrypt(block), 0, out, outOff, 16);
    }
    else
    {
      byte[] block = new byte[16];
      System.arraycopy(in, inOff, block, 0, 16);
      System.arraycopy(SM4Decrypt(block), 0, out, outOff, 16);
    }
    // The number of bytes written, which is always one block.
    return BLOCK_SIZE;
  }
  
  /**
   * Holds no per-message state, so there is nothing to clear; the round keys stay as set.
   */
  @Override
  public void reset() {}
  
  private byte[] SM4Encrypt(byte[] input)
  {
    // Each group of four bytes packs big-endian into one word, so bytes 01 02 03 04 become
    // 0x01020304.
    int[] words = new int[4];
    words[0] = (input[3] & 0xFF);
    words[0] |= (input[2] & 0xFF) << 8;
    words[0] |= (input[1] & 0xFF) << 16;
    words[0] |= (input[0] & 0xFF) << 24;
    words[1] = (input[7] & 0xFF);
    words[1] |= (input[6] & 0xFF) << 8;
    words[1] |= (input[5] & 0xFF) << 16;
    words[1] |= (input[4] & 0xFF) << 24;
    words[2] = (input[11] & 0xFF);
    words[2] |= (input[10] & 0xFF) << 8;
    words[2] |= (input[9] & 0xFF) << 16;
    words[2] |= (input[8] & 0xFF) << 24;
    words[3] = (input[15] & 0xFF);
    words[3] |= (input[14] & 0xFF) << 8;
    words[3] |= (input[13] & 0xFF) << 16;
    words[3] |= (input[12] & 0xFF) << 24;
    // Each round computes one new word from the current four and slides the window left, so after
    // 32 rounds the words hold the last four round outputs.
    for (int i = 0; i < 32; i++)
    {
      int j = round(words[0], words[1], words[2], words[3], this.rK[i]);
      words[0] = words[1];
      words[1] = words[2];
      words[2] = words[3];
      words[3] = j;
    }
    // Words are written in reverse order, with words[3] going to bytes 0 to 3, so the output is
    // the last four round outputs reversed.
    byte[] output = new byte[16];
    output[3] = ((byte)(words[3] & 0xFF));
    output[2] = ((byte)(words[3] >> 8 & 0xFF));
    output[1] = ((byte)(words[3] >> 16 & 0xFF));
    output[0] = ((byte)(words[3] >> 24 & 0xFF));
    output[7] = ((byte)(words[2] & 0xFF));
    output[6] = ((byte)(words[2] >> 8 & 0xFF));
    output[5] = ((byte)(words[2] >> 16 & 0xFF));
    output[4] = ((byte)(words[2] >> 24 & 0xFF));
    output[11] = ((byte)(words[1] & 0xFF));
    output[10] = ((byte)(words[1] >> 8 & 0xFF));
    output[9] = ((byte)(words[1] >> 16 & 0xFF));
    output[8] = ((byte)(words[1] >> 24 & 0xFF));
    output[15] = ((byte)(words[0] & 0xFF));
    output[14] = ((byte)(words[0] >> 8 & 0xFF));
    output[13] = ((byte)(words[0] >> 16 & 0xFF));
    output[12] = ((byte)(words[0] >> 24 & 0xFF));
    return output;
  }
  
  private byte[] SM4Decrypt(byte[] input)
  {
    int[] words = new int[4];
    words[0] = (input[3] & 0xFF);
    words[0] |= (input[2] & 0xFF) << 8;
    words[0] |= (input[1] & 0xFF) << 16;
    words[0] |= (input[0] & 0xFF) << 24;
    words[1] = (input[7] & 0xFF);
    words[1] |= (input[6] & 0xFF) << 8;
    words[1] |= (input[5] & 0xFF) << 16;
    words[1] |= (input[4] & 0xFF) << 24;
    words[2] = (input[11] & 0xFF);
    words[2] |= (input[10] & 0xFF) << 8;
    words[2] |= (input[9] & 0xFF) << 16;
    words[2] |= (input[8] & 0xFF) << 24;
    words[3] = (input[15] & 0xFF);
    words[3] |= (input[14] & 0xFF) << 8;
    words[3] |= (input[13] & 0xFF) << 16;
    words[3] |= (input[12] & 0xFF) << 24;
    for (int i = 0; i < 32; i++)
    {
      // With i = 0 this reads rK[31], and with i = 31 it reads rK[0].
      int j = round(words[0], words[1], words[2], words[3], this.rK[(31 - i)]);
      words[0] = words[1];
      words[1] = words[2];
      words[2] = words[3];
      words[3] = j;
    }
    byte[] output = new byte[16];
    output[3] = ((byte)(words[3] & 0xFF));
    output[2] = ((byte)(words[3] >> 8 & 0xFF));
    output[1] = ((byte)(words[3] >> 16 & 0xFF));
    output[0] = ((byte)(words[3] >> 24 & 0xFF));
    output[7] = ((byte)(words[2] & 0xFF));
    output[6] = ((byte)(words[2] >> 8 & 0xFF));
    output[5] = ((byte)(words[2] >> 16 & 0xFF));
    output[4] = ((byte)(words[2] >> 24 & 0xFF));
    output[11] = ((byte)(words[1] & 0xFF));
    output[10] = ((byte)(words[1] >> 8 & 0xFF));
    output[9] = ((byte)(words[1] >> 16 & 0xFF));
    output[8] = ((byte)(words[1] >> 24 & 0xFF));
    output[15] = ((byte)(words[0] & 0xFF));
    output[14] = ((byte)(words[0] >> 8 & 0xFF));
    output[13] = ((byte)(words[0] >> 16 & 0xFF));
    output[12] = ((byte)(words[0] >> 24 & 0xFF));
    return output;
  }
  
  /**
   * Only x0 is changed, by an XOR with a value computed from the other three words. Running the
   * rounds again with the keys reversed on the reversed output therefore undoes encryption.
   */
  private int round(int x0, int x1, int x2, int x3, int rk)
  {
    int i = x1 ^ x2 ^ x3 ^ rk;
    i = transform(i);
    return x0 ^ i;
  }
  
  /**
   * Rotates left by bits, which is always between 1 and 31 here; for example, 0x80000001 rotated
   * by 1 gives 0x00000003.
   */
  private int roundToLeft(int value, int bits)
  {
    return value >>> 32 - bits | value << bits;
  }
  
  /**
   * Runs every byte through sBox, then XORs the word with its rotations by 2, 10, 18 and 24 bits.
   */
  private int transform(int word)
  {
    int[] sboxed = new int[4];
    for (int i = 0; i < 4; i++) {
      // i = 0 takes the top byte and i = 3 the bottom byte; the mask keeps each index within 0 to
      // 255.
      sboxed[i] = sBox[(word >>> 24 - i * 8 & 0xFF)];
    }
    word = sboxed[3] | sboxed[2] << 8 | sboxed[1] << 16 | sboxed[0] << 24;
    
    int j = word ^ roundToLeft(word, 2) ^ roundToLeft(word, 10) ^ roundToLeft(word, 18);
    j ^= roundToLeft(word, 24);
    
    return j;
  }
  
  /**
   * Same substitution as transform, but the mixing uses only rotations by 13 and 23.
   */
  private int keyTransform(int word)
  {
    int[] sboxed = new int[4];
    for (int i = 0; i < 4; i++) {
      // Here >> gives the same index as >>> would, because the mask removes any sign bits shifted
      // in.
      sboxed[i] = sBox[(word >> 24 - i * 8 & 0xFF)];
    }
    word = sboxed[3] | sboxed[2] << 8 | sboxed[1] << 16 | sboxed[0] << 24;
    
    int j = word ^ roundToLeft(word, 13) ^ roundToLeft(word, 23);
    
    return j;
  }
  
  private void caculateKey(byte[] key)
  {
    // Repeats the check in init so that a call that does not go through init is also rejected.
    if ((key == null) || (key.length != 16)) {
      throw new IllegalArgumentException("invalid parameter passed to SM4 init");
    }
    int[] words = new int[4];
    words[0] = (key[3] & 0xFF);
    words[0] |= (key[2] & 0xFF) << 8;
    words[0] |= (key[1] & 0xFF) << 16;
    words[0] |= (key[0] & 0xFF) << 24;
    words[1] = (key[7] & 0xFF);
    words[1] |= (key[6] & 0xFF) << 8;
    words[1] |= (key[5] & 0xFF) << 16;
    words[1] |= (key[4] & 0xFF) << 24;
    words[2] = (key[11] & 0xFF);
    words[2] |= (key[10] & 0xFF) << 8;
    words[2] |= (key[9] & 0xFF) << 16;
    words[2] |= (key[8] & 0xFF) << 24;
    words[3] = (key[15] & 0xFF);
    words[3] |= (key[14] & 0xFF) << 8;
    words[3] |= (key[13] & 0xFF) << 16;
    words[3] |= (key[12] & 0xFF) << 24;
    // Each key word is XORed with its FK word before the 32 expansion rounds.
    words[0] = (words[0] ^ FK[0]);
    words[1] = (words[1] ^ FK[1]);
    words[2] = (words[2] ^ FK[2]);
    words[3] = (words[3] ^ FK[3]);
    for (int i = 0; i < 32; i++)
    {
      // Each round key is words[0] XOR keyTransform of the other three words and CK[i]. It then
      // becomes the newest word, so every key depends on the four before it.
      int j = words[1] ^ words[2] ^ words[3] ^ CK[i];
      this.rK[i] = (words[0] ^ keyTransform(j));
      words[0] = words[1];
      words[1] = words[2];
      words[2] = words[3];
      words[3] = this.rK[i];
    }
  }
}
