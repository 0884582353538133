/*
 * Encrypts and decrypts byte arrays with triple DES through Bouncy Castle, keyed either by a raw
 * 16- or 24-byte key or by a password. The password overloads turn the password into a 16-byte key
 * with generateKey and then call the byte-key overloads. Those check the data and key length, wrap
 * the key in DESedeParameters and hand off to encryptDESede or decryptDESede. The helpers pick the
 * block mode from the mode argument, attach the IV when one is given and run a padded buffered
 * cipher over the whole input in one pass, reporting failures as WSecurityEngineException codes
 * 1020 and 1028.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.params.DESedeParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WSexTDESymAlg implements IWSexSymAlg {
    @Override
    public byte[] encrypt(byte[] src, String strPasswd, int alg, int mode,
            byte[] IV) throws WSecurityEngineException {

        // The key is derived again on every call, and the derivation has no random input, so the
        // same password always gives the same 16-byte key.
        char[] passwd = strPasswd.toCharArray();
        byte[] bKey = generateKey(passwd);

        return encrypt(src, bKey, alg, mode, IV);
    }

    @Override
    public byte[] encrypt(byte[] src, byte[] bKey, int alg, int mode, byte[] IV)
            throws WSecurityEngineException {
        DESedeParameters keyParameter;
        if (src == null)
            throw new WSecurityEngineException(1020,
                    "\u5bf9\u79f0\u7b97\u6cd5\u6570\u636e\u4e3a\u7a7a"+src);
        // Only 16-byte (two-key) and 24-byte (three-key) triple DES keys get past this check; an
        // 8-byte single DES key, for example, is rejected with code 1028 before any cipher is
        // built.
        if( bKey.length != 24 && bKey.length != 16)
        {
            throw new WSecurityEngineException(1028, "\u5bf9\u79f0\u7b97\u6cd5KEY\u7b97\u6cd5\u957f\u5ea6\u5f02\u5e38"+bKey.length);
        }
        else
        {
            // DESedeParameters can still reject a key of valid length, for instance one it judges
            // weak, and that runtime failure is rewrapped as code 1028.
            try {
                keyParameter = new DESedeParameters(bKey);
            } catch (Exception e) {
                throw new WSecurityEngineException(1028, "\u5bf9\u79f0KEY\u5f02\u5e38:" + e.getMessage());
            }
            return encryptDESede(src, keyParameter, mode, IV);
        }
    }

    // mode 0: padded triple DES without chaining, mode 1: padded triple DES in CBC
    private byte[] encryptDESede(byte[] src, DESedeParameters keyParameter,
            int mode, byte[] IV) throws WSecurityEngineException {
        PaddedBufferedBlockCipher cipher;

        // Both branches wrap the engine in PaddedBufferedBlockCipher, whose default padding is
        // PKCS7, so the data need not be a multiple of the 8-byte block.
        if (mode == 0) {
            cipher = new PaddedBufferedBlockCipher(new DESedeEngine());
        } else if(mode == 1){
            cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
        }
        else
        {
            throw new WSecurityEngineException(1028, "\u6b64\u7b97\u6cd5PADDING\u4e0d\u652f\u6301");
        }

        // A null IV initialises with the bare key; otherwise key and IV travel together in
        // ParametersWithIV, which the CBC wrapper of mode 1 consumes.
        if(IV == null)
            cipher.init(true, keyParameter);
        else
            cipher.init(true, new ParametersWithIV(keyParameter, IV));

        // getOutputSize gives the padded length: 10 input bytes give 16, and 16 give 24 because
        // PKCS7 always adds at least one byte, so res is filled exactly.
        byte[] res = new byte[cipher.getOutputSize(src.length)];

        // processBytes writes the whole blocks it can and doFinal appends the padded last block at
        // offset index; without doFinal the tail of the data would be lost.
        int index = cipher.processBytes(src, 0, src.length, res, 0);
        try {
            cipher.doFinal(res, index);
        } catch (CryptoException e) {
            throw new WSecurityEngineException(1028, "cryptoexception:" + e.getMessage());
        }
        return res;
    }

    @Override
    public byte[] decrypt(byte[] src, String strPasswd, int alg, int mode,
            byte[] IV) throws WSecurityEngineException {

        // The derivation matches encrypt, so data encrypted under a password decrypts with that
        // password, given the same mode and IV.
        char[] passwd = strPasswd.toCharArray();
        byte[] bKey = generateKey(passwd);

        return decrypt(src, bKey, alg, mode, IV);

    }

    @Override
    public byte[] decrypt(byte[] src, byte[] bKey, int alg, int mode, byte[] IV)
            throws WSecurityEngineException {
        DESedeParameters keyParameter;
        if (src == null)
            throw new WSecurityEngineException(1020,
                    "\u5bf9\u79f0\u7b97\u6cd5\u6570\u636e\u4e3a\u7a7a"+src);

        if(bKey.length != 24 && bKey.length != 16)
        {
            throw new WSecurityEngineException(1028,
                    "\u5bf9\u79f0\u7b97\u6cd5KEY\u7b97\u6cd5\u957f\u5ea6\u5f02\u5e38"+bKey.length);
        }
        else
        {
            try {
                keyParameter = new DESedeParameters(bKey);
            } catch (Exception e) {
                throw new WSecurityEngineException(1028, "\u5bf9\u79f0KEY\u5f02\u5e38:" + e.getMessage());
            }

            return decryptDESede(src, keyParameter, mode, IV);
        }
    }

    private byte[] decryptDESede(byte[] src, DESedeParameters keyParameter,
            int mode, byte[] IV) {
        PaddedBufferedBlockCipher cipher;

        if (mode == 0) {
            cipher = new PaddedBufferedBlockCipher(new DESedeEngine());
        } else if(mode == 1){
            cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
        }
        else
        {
            throw new WSecurityEngineException(1028,
                    "\u6b64\u7b97\u6cd5PADDING\u4e0d\u652f\u6301");
        }

        if(IV == null)
            cipher.init(false, keyParameter);
        else
            cipher.init(false, new ParametersWithIV(keyParameter, IV));

        // For decryption this size is the ciphertext length, which still counts the padding bytes.
        byte[] res = new byte[cipher.getOutputSize(src.length)];

        // In decrypt mode processBytes holds back the last block so doFinal can strip the padding:
        // a 16-byte ciphertext of 10 plaintext bytes gives index 8 here and doFinal returns 2.
        int index = cipher.processBytes(src, 0, src.length, res, 0);
        try {
            // the output buffer may be larger than the plaintext once padding is removed
            int cipertext_length = index + cipher.doFinal(res, index);
            // cipertext_length holds the unpadded plaintext length; that many bytes of res are
            // copied into an exact-size array and the padding bytes left in res are dropped.
            ByteArrayInputStream inStream = new ByteArrayInputStream(res);
            byte[] aa = new byte[cipertext_length];
            inStream.read(aa, 0, cipertext_length);
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return aa;
        } catch (Exception e) {
           throw new WSecurityEngineException(1028,
                    "cryptoexcept:" + e.getMessage());
        }
    }

    @Override
    public ParamSym initParam(int bKeyLen, int mode) {
        // Only the algorithm label is set on the new ParamSym; no key length or mode is stored on
        // it.
        ParamSym param = new ParamSym();
        param.setSymAlg("DEST");
        return param;
    }

    // Derives a 128-bit key from the password (PKCS#12 scheme, SHA-1, one iteration)
    @Override
    public byte[] generateKey(char[] passwd) {
        // With a null salt and one iteration the output depends only on the password, and its 16
        // bytes match the two-key length that encrypt and decrypt accept.
        PKCS12ParametersGenerator kGen = new PKCS12ParametersGenerator(new SHA1Digest());
        kGen.init(PBEParametersGenerator.PKCS12PasswordToBytes(passwd),
                null, 1);
        byte[] key = ((KeyParameter) kGen.generateDerivedParameters(128)).getKey();
        // Passing the bytes through DESedeParameters makes a derived key that it rejects fail here
        // with an exception instead of being returned.
        DESedeParameters keyParameter = new DESedeParameters(key);
        return keyParameter.getKey();
    }
}
