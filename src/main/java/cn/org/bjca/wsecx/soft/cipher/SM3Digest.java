/*
 * Streams input into a 64-byte buffer and hands full blocks to SM3Core, counting how many blocks
 * have been compressed so that the final padding can encode the total bit length. The inherited
 * GeneralDigest buffering is bypassed: update, doFinal and reset are overridden, and the word,
 * length and block hooks are empty. updatePublicKey prepares the digest for SM2 by placing the
 * 32-byte Z value at the front of the stream. Z is computed from the curve parameters, the public
 * key and an identifier.
 */
package cn.org.bjca.wsecx.soft.cipher;

import org.bouncycastle.crypto.digests.GeneralDigest;

import java.math.BigInteger;

public class SM3Digest extends GeneralDigest {

    public static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

    private byte buffer[];
    /**
     * Current 32-byte chaining value, replaced after each compressed block.
     */
    private byte state[];
    private int bufferOffset;
    /**
     * Number of 64-byte blocks compressed so far; pad uses it to add their bits to the message
     * length.
     */
    private int blockCount;

    public SM3Digest() {
        buffer = new byte[64];
        state = SM3Core.IV.clone();
        blockCount = 0;
    }

    @Override
    public int doFinal(byte[] output, int offset) {
        byte[] value = finishState();
        System.arraycopy(value, 0, output, 0, value.length);
        return 32;
    }

    @Override
    public void reset() {
        bufferOffset = 0;
        blockCount = 0;
        state = SM3Core.IV.clone();
    }

    @Override
    public void update(byte[] input, int inputOffset, int len) {
        // A buffer that becomes exactly full is kept rather than compressed, so finishState always
        // sees 0 to 64 buffered bytes. Example: with an empty buffer, 150 bytes first fill and
        // compress 64, then the loop compresses another 64, leaving 22 buffered.
        int remainingSize = buffer.length - bufferOffset;
        int start;
        if (remainingSize < len) {
            System.arraycopy(input, inputOffset, buffer, bufferOffset, remainingSize);
            start = inputOffset + remainingSize;
            len -= remainingSize;
            processBuffer();
            while (len > buffer.length) {
                System.arraycopy(input, start, buffer, 0, buffer.length);
                start += buffer.length;
                len -= buffer.length;
                processBuffer();
            }

        } else {
            start = inputOffset;
        }

        System.arraycopy(input, start, buffer, bufferOffset, len);
        bufferOffset += len;
    }

    private void processBuffer() {
        byte temp[] = new byte[64];
        // The loop runs once, because the buffer is exactly one block long.
        for (int i = 0; i < buffer.length; i += 64) {
            System.arraycopy(buffer, i, temp, 0, temp.length);
            compressBlock(temp);
        }

        bufferOffset = 0;
    }

    private void compressBlock(byte block[]) {
        byte[] newValue = SM3Core.hashPair(state, block);
        System.arraycopy(newValue, 0, state, 0, state.length);
        blockCount++;
    }

    private byte[] finishState() {
        byte block[] = new byte[64];
        byte result[] = new byte[bufferOffset];
        System.arraycopy(buffer, 0, result, 0, bufferOffset);
        // Tails of up to 55 bytes pad to one block; longer tails pad to two.
        byte[] finalBlocks = SM3Core.pad(result, blockCount);
        for (int i = 0; i < finalBlocks.length; i += 64) {
            System.arraycopy(finalBlocks, i, block, 0, 64);
            compressBlock(block);
        }

        // Returns the state array itself, not a copy.
        return state;
    }

    // Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA), every curve value taken as 32 bytes
    private byte[] computeZ(byte[] xa, byte[] ya, byte[] id) {
        // Example: the 16-byte DEFAULT_ID gives an ENTL of 128 bits and an array of 16 + 194 = 210
        // bytes; the 194 is 2 length bytes plus six 32-byte values.
        byte[] entl = SM2Util.intToByteArray(id.length * 8);
        int size = id.length + 194;
        byte data[] = new byte[size];
        // Only the bytes at indexes 1 and 0 of the converted length are used, written in that
        // order.
        data[0] = entl[1];
        data[1] = entl[0];
        byte a[] = SM2Util.getCurveA();
        byte b[] = SM2Util.getCurveB();
        byte gX[] = SM2Util.getGx();
        byte gY[] = SM2Util.getGy();
        int start = 2;
        System.arraycopy(id, 0, data, start, id.length);
        start += id.length;
        System.arraycopy(a, 0, data, start, 32);
        start += 32;
        System.arraycopy(b, 0, data, start, 32);
        start += 32;
        System.arraycopy(gX, 0, data, start, 32);
        start += 32;
        System.arraycopy(gY, 0, data, start, 32);
        start += 32;
        System.arraycopy(xa, 0, data, start, 32);
        start += 32;
        System.arraycopy(ya, 0, data, start, 32);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte result[] = new byte[32];
        sm3.doFinal(result, 0);
        return result;
    }

    /**
     * Must be called before the message data: reset discards anything already buffered, Z then
     * becomes the first 32 bytes of the stream, and bufferOffset is set to match.
     */
    public void updatePublicKey(BigInteger xa, BigInteger ya, byte id[]) {
        byte xaBytes[] = SM2Util.bigIntegerToByteArray(xa);
        byte yaBytes[] = SM2Util.bigIntegerToByteArray(ya);
        byte z[] = computeZ(xaBytes, yaBytes, id);
        reset();
        System.arraycopy(z, 0, buffer, bufferOffset, z.length);
        bufferOffset = 32;
    }

    @Override
    public void update(byte i) {
        byte[] b = new byte[1];
        b[0] = i;
        update(b, 0, 1);
    }

    @Override
    public String getAlgorithmName() {
        return "SM3";
    }

    @Override
    public int getDigestSize() {
        return 32;
    }

    @Override
    protected void processWord(byte[] in, int inOff) {
    }

    @Override
    protected void processLength(long bitLength) {
    }

    @Override
    protected void processBlock() {
    }
}
