/*
 * Implements the SM3 compression step on 32-bit words. hashPair turns a 32-byte chaining value and
 * a 64-byte block into words, runs 64 rounds over the expanded message and converts the result
 * back to bytes. pad builds the final blocks, including the bit length of the whole input, and
 * SM3Digest sends each 64-byte block through hashPair in turn. Conversion between words and bytes
 * goes through SM2Util plus byte reversal, and rotateLeft works on those byte forms instead of
 * shift operators.
 */
package cn.org.bjca.wsecx.soft.cipher;

import java.math.BigInteger;

class SM3Core {
    public static final byte[] IV;
    public static int tConstants[];
    static{
        // IV is the initial 32-byte chaining value; SM3Digest clones it at construction and on
        // reset, so writes to a digest's own state do not touch it.
        IV = new BigInteger("7380166f4914b2b9172442d7da8a0600a96f30bc163138aae38dee4db0fb0e4e", 16).toByteArray();
        // Rounds 0-15 share one constant and rounds 16-63 another; compress rotates each one left
        // by its round index.
        tConstants = new int[64];
        for(int i = 0; i < 16; i++)
            tConstants[i] = 2043430169;

        for(int k = 16; k < 64; k++)
            tConstants[k] = 2055708042;

    }

    public SM3Core(){

    }

    /**
     * prevHash must be 32 bytes and data 64 bytes, so that toWords gives 8 and 16 words, matching
     * the eight state words compress reads and the 16 words expand copies.
     */
    public static byte[] hashPair(byte[] prevHash, byte[] data){
        byte[] hash = bytesToWords(compress(toWords(prevHash), toWords(data)));
        return hash;
    }

    private static int[] toWords(byte[] bytes){
        // The length must be a multiple of 4; otherwise the last arraycopy reads past the end and
        // throws.
        int words[] = new int[bytes.length / 4];
        byte temp[] = new byte[4];
        for(int i = 0; i < bytes.length; i += 4){
            System.arraycopy(bytes, i, temp, 0, 4);
            int word = bytesToInt(temp);
            words[i / 4] = word;
        }
        return words;
    }

    private static byte[] bytesToWords(int words[]){
        byte bytes[] = new byte[words.length * 4];
        for(int i = 0; i < words.length; i++){
            byte[] word = intToBytes(words[i]);
            System.arraycopy(word, 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    /**
     * Each round mixes the working words a..h with one pair of expanded words; after round 15,
     * ffRound and ggRound switch from XOR to majority and choose. The result is the final working
     * words XORed with the previous hash, which gives the next chaining value.
     */
    public static int[] compress(int previousHash[], int block[]){
        int a = previousHash[0];
        int b = previousHash[1];
        int c = previousHash[2];
        int d = previousHash[3];
        int e = previousHash[4];
        int f = previousHash[5];
        int g = previousHash[6];
        int h = previousHash[7];
        int expandedWords[][] = expand(block);
        int Wj[] = expandedWords[0];
        int Wpj[] = expandedWords[1];
        for(int j = 0; j < 64; j++){
            int ss1 = rotateLeft(rotateLeft(a, 12) + e + rotateLeft(tConstants[j], j), 7);
            int ss2 = ss1 ^ rotateLeft(a, 12);
            int tt1 = ffRound(a, b, c, j) + d + ss2 + Wpj[j];
            int tt2 = ggRound(e, f, g, j) + h + ss1 + Wj[j];
            d = c;
            c = rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeft(f, 19);
            f = e;
            e = p0(tt2);
        }

        int vj[] = new int[8];
        vj[0] = a ^ previousHash[0];
        vj[1] = b ^ previousHash[1];
        vj[2] = c ^ previousHash[2];
        vj[3] = d ^ previousHash[3];
        vj[4] = e ^ previousHash[4];
        vj[5] = f ^ previousHash[5];
        vj[6] = g ^ previousHash[6];
        vj[7] = h ^ previousHash[7];
        return vj;
    }

    /**
     * w holds 68 words: the first 16 are the block, and each later word is derived from five
     * earlier ones through p1. wp[j] is w[j] XOR w[j+4], so wp needs only 64 entries, and the loop
     * reaches w[67].
     */
    private static int[][] expand(int block[]){
        int w[] = new int[68];
        int wp[] = new int[64];
        for(int i = 0; i < block.length; i++)
            w[i] = block[i];

        for(int i = 16; i < 68; i++){
            w[i] = p1(w[i - 16] ^ w[i - 9] ^ rotateLeft(w[i - 3], 15)) ^ rotateLeft(w[i - 13], 7) ^ w[i - 6];
        }

        for(int j = 0; j < 64; j++)
            wp[j] = w[j] ^ w[j + 4];

        return (new int[][] {
                w, wp
        });
    }

    private static byte[] intToBytes(int number){
        return reverse(SM2Util.intToByteArray(number));
    }

    private static int bytesToInt(byte bytes[]){
        return SM2Util.byteArrayToInt(reverse(bytes));
    }

    private static int ffRound(int x, int y, int z, int i){
        if(i >= 0 && i <= 15)
            return boolXor(x, y, z);
        else
            return boolMajority(x, y, z);
    }

    private static int ggRound(int x, int y, int z, int i){
        if(i >= 0 && i <= 15)
            return boolXorG(x, y, z);
        else
            return boolChoose(x, y, z);
    }

    /**
     * Returns t XOR t rotated left by 9 XOR t rotated left by 17.
     */
    private static int p0(int t){
        int r = rotateRight(t, 9);
        int s = rotateLeft(t, 9);
        rotateRight(t, 17);
        r = rotateLeft(t, 17);
        return t ^ s ^ r;
    }

    /**
     * Returns t XOR t rotated left by 15 XOR t rotated left by 23.
     */
    private static int p1(int t){
        int o = rotateLeft(t, 15);
        o ^= t;
        int r = rotateLeft(t, 23);
        r ^= o;
        return r;
    }

    /**
     * message holds only the unprocessed tail, and digestLength is the count of 64-byte blocks
     * already compressed, so totalLength is the bit length of the entire input. k zero bits after
     * the 1 bit bring the tail to 56 bytes modulo 64, and the last 8 bytes take the length.
     * Example: a 10-byte tail gives k = 448 - 81 = 367, 46 padding bytes and one 64-byte block. A
     * 60-byte tail makes k negative, so k = 960 - 481 = 479, with 60 padding bytes and 128 bytes
     * in total.
     */
    public static byte[] pad(byte[] message, int digestLength){
        int k = 448 - ((message.length * 8) + 1) % 512;
        if(k < 0)
            k = 960 - ((message.length * 8) + 1) % 512;
        int padLength = k + 1;
        byte[] paddingPart = new byte[padLength / 8];
        // -128 is 0x80, the single 1 bit that follows the message.
        paddingPart[0] = -128;
        long totalLength = message.length * 8 + digestLength * 512;
        int newLength = (message.length + paddingPart.length) + 8;
        byte finalBlock[] = new byte[newLength];
        System.arraycopy(message, 0, finalBlock, 0, message.length);
        System.arraycopy(paddingPart, 0, finalBlock, message.length, paddingPart.length);
        int offset = message.length + paddingPart.length;
        byte lengthEncoding[] = reverse(SM2Util.longToByteArray(totalLength));
        System.arraycopy(lengthEncoding, 0, finalBlock, offset, lengthEncoding.length);
        return finalBlock;
    }

    private static byte[] reverse(byte bytes[]){
        int size = bytes.length;
        byte reversed[] = new byte[size];
        for(int i = 0; i < size; i++)
            reversed[i] = bytes[(size - i) - 1];

        return reversed;
    }

    /**
     * Rotates through the byte form: whole bytes move first, then the remaining bits, with bits
     * leaving one byte entering its neighbour. Example: y = 12 becomes a one-byte rotation plus a
     * 4-bit shift. Because y is reduced mod 32, a value of 32 leaves x unchanged.
     */
    public static int rotateLeft(int x, int y){
        y %= 32;
        byte bytes[] = intToBytes(x);
        int bytesToShift = y / 8;
        int bitsToShift = y % 8;
        if(bytesToShift > 0)
            bytes = rotateBytes(bytes, bytesToShift);
        if(bitsToShift > 0)
            bytes = shiftBytesLeft(bytes, bitsToShift);
        return bytesToInt(bytes);
    }

    private static byte[] shiftBytesLeft(byte bytes[], int bits){
        int size = bytes.length;
        byte shifted[] = new byte[size];
        for(int i = 0; i < size;){
            byte firstPart = (byte)((bytes[i] & 0xff) << bits);
            // (i + 1) % size wraps around, so the top bits of the first byte refill the last byte;
            // this makes the step a rotation rather than a shift.
            byte secondPart = (byte)((bytes[(i + 1) % size] & 0xff) >> 8 - bits);
            shifted[i] = (byte)(firstPart | secondPart);
            i++;
        }

        return shifted;
    }

    private static byte[] rotateBytes(byte bytes[], int bytesToShift){
        byte byteShift[] = new byte[bytes.length];
        // Moves the first bytesToShift bytes to the end; for non-negative y, rotateLeft passes
        // only 1 to 3 here.
        System.arraycopy(bytes, bytesToShift, byteShift, 0, bytes.length - bytesToShift);
        System.arraycopy(bytes, 0, byteShift, bytes.length - bytesToShift, bytesToShift);
        return byteShift;
    }

    public static int rotateRight(int x, int y){
        return x << y | x >> 32 - y;
    }

    private static int boolXor(int a, int b, int c){
        return (a ^ b ^ c);
    }

    private static int boolMajority(int x, int y, int z){
        return (x & y | x & z | y & z);
    }

    private static int boolXorG(int a, int b, int c){
        return (a ^ b ^ c);
    }

    private static int boolChoose(int x, int y, int z){
        return (x & y | ~x & z);
    }

}
