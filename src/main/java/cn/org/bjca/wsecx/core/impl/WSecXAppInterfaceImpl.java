/*
 * Adapts the app-facing security interface onto a device-backed BJCAWirelessInterface, adding
 * argument checks, Base64 encoding of results and numbered WSecurityEngineException codes.
 * Key-dependent operations fetch the certificate for the configured container alias and ask the
 * algorithm builder for its key algorithm string ("RSA-1024", "RSA-2048" or "SM2-256"). The hash
 * codes and OIDs are chosen from that string. Electronic stamps sign
 * "[`~]"+xml+"[`~]"+picture+"[`~]" and join signature, public key, certificate, seconds, alias and
 * picture with "````". Verification splits on that separator in StampField order and rebuilds the
 * same string. The shared ContainerConfig supplies the login flag, alias and symmetric settings;
 * the PKCS#7 and envelope methods write the chosen key algorithm into it before passing this
 * object to the CMS generators.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.DERObjectIdentifier;
import cn.org.bjca.wsecx.core.asn1.oids.AlgorithmOids;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.core.cms.envelope.EnvelopedDataBuilder;
import cn.org.bjca.wsecx.core.cms.envelope.RsaEnvelopedDataBuilder;
import cn.org.bjca.wsecx.core.cms.envelope.Sm2EnvelopedDataBuilder;
import cn.org.bjca.wsecx.core.cms.CmsProcessableData;
import cn.org.bjca.wsecx.core.cms.CmsSignedDataGenerator;
import cn.org.bjca.wsecx.core.cms.CmsSignedDataParser;
import cn.org.bjca.wsecx.core.cms.HashOids;
import cn.org.bjca.wsecx.core.cms.SignerInfo;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.CryptoUtil;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSign;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.cipher.sm2.SM2Curve;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

public class WSecXAppInterfaceImpl implements WSecXAppInterface {
    /**
     * Shared settings read on almost every call: login flag, container alias, symmetric algorithm
     * and mode, and the hash code. setConfig replaces it, and later calls use the new one.
     */
    private ContainerConfig config;
    /**
     * Backend that holds the keys and does the actual cipher, sign, export and random work; this
     * class only validates, picks algorithms and encodes.
     */
    private BJCAWirelessInterface wirelessInterface;
    /**
     * Builds per-certificate asymmetric helpers used to read the key algorithm, public key and
     * parsed certificate structure.
     */
    private IWSexAlgBuilder algBuilder = new WSexAlgBuilder();
    private IWSexSignBuilder signBuilder = new WSexSignBuilder();

    /**
     * Neither argument is checked here; a null config makes the first config-reading method fail
     * with a NullPointerException instead of a WSecurityEngineException.
     */
    public WSecXAppInterfaceImpl(BJCAWirelessInterface activeInterface, ContainerConfig config) {
        this.wirelessInterface = activeInterface;
        this.config = config;
    }

    @Override
    public String symmEncryptData(byte[] inData, byte[] skey) throws  WSecurityEngineException{
        if (skey == null || inData == null) {
            throw new WSecurityEngineException(1020,"参数输入为空 key" + inData);
        }
        // The IV is derived only from the configured algorithm and mode, so every call with the
        // same config uses the same IV.
        byte[] iv = CryptoUtil.getDefaultIV(this.config.getSymm(),this.config.getSymmMode());
        byte[] outData;
        try{
            // Any exception from the backend, checked or runtime, is turned into code 1028 with
            // the backend's message; the original stack is dropped.
            outData = this.wirelessInterface.symEncrypt(skey, inData, this.config.getSymm(), this.config.getSymmMode(), iv);
        }catch(Exception e){
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + e.getMessage());
        }
        // A null result from the backend is passed through as null rather than raised as an error,
        // so callers must check for it.
        if (outData != null) {
            return Base64.encode(outData);

        }
        else {
            return null;
        }
    }

    @Override
    public String symmEncryptData(byte[] inData, byte[] skey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException {
        if (skey == null || inData == null) {
            throw new WSecurityEngineException(1020,"参数输入为空 key" + inData);
        }

        byte[] outData;
        try{
            outData = this.wirelessInterface.symEncrypt(skey, inData, symm, symmMode, iv);
        }catch(Exception e){
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + e.getMessage());
        }
        if (outData != null) {
            return Base64.encode(outData);

        }
        else {
            return null;
        }

    }

    @Override
    public String symmDecryptData(byte[] cipherData, byte[] skey) throws WSecurityEngineException {
        if (skey == null || cipherData == null ) {
            throw new WSecurityEngineException(1020,"参数输入为空");
        }

        byte[] iv = CryptoUtil.getDefaultIV(this.config.getSymm(),this.config.getSymmMode());
        byte[] outData;
        try{
            outData = this.wirelessInterface.symDecrypt(skey, cipherData,  this.config.getSymm(), this.config.getSymmMode(), iv);
        }catch(Exception e){
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + e.getMessage());
        }
        if (outData != null) {
            return Base64.encode(outData);
        }
        else {
            return null;
        }

    }

    @Override
    public String symmDecryptData(byte[] cipherData, byte[] skey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException {
        if (skey == null || cipherData == null ) {
            throw new WSecurityEngineException(1020,"参数输入为空");
        }

        byte[] outData;
        try{
            outData = this.wirelessInterface.symDecrypt(skey, cipherData, symm, symmMode, iv);

        }catch(Exception e){
            throw new WSecurityEngineException(1028, "厂商对称加解密失败：" + e.getMessage());
        }
        if (outData != null) {
            return Base64.encode(outData);
        }
        else {
            return null;
        }
    }

    @Override
    public byte[] genRandom(int iLen) throws WSecurityEngineException {
        byte outData[] = null;
        if(iLen <= 0){
            throw new WSecurityEngineException(1020,"产生的随机数长度不能小于零");

        }
        outData = this.wirelessInterface.genRandom(iLen);

        if (outData == null) {
            throw new WSecurityEngineException(1020, "产生的随机数错误:" + outData);
        }
        return outData;
    }

    /**
     * 签名算法选择默认
     * RSA: sha1WithRSAEncryption
     * SM2: sm3WithSM2Encryption
     */
    @Override
    public String signData(byte[] inData, int keyType, boolean isAttached) throws WSecurityEngineException{
        // Passes -1 as the hash so the four-argument overload derives the hash code from the
        // signing certificate's key algorithm.
        return this.signData(inData,keyType,-1,isAttached);

    }

    @Override
    public String signData(byte[] inData, int containerType, int hash, boolean isAttached) throws WSecurityEngineException{
        if(!this.config.isLogin()){
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        if(inData ==null || this.config.getContainerAlias() ==null){
            throw new WSecurityEngineException(1020,
                    "signData参数输入为空:" + this.config.getContainerAlias());
        }
        byte outData[] = null;
        // The certificate is always fetched with key type 2, regardless of containerType, so the
        // key algorithm check reflects that certificate even when another container type signs.
        String cert = this.getCert(this.config.getContainerAlias(), 2);
        String keyAlgStr = this.algBuilder.buildAsymm(cert).getKeyAlg(Base64.decode(cert));

        // Example: an SM2-256 certificate with hash -1 signs with code 3; the same certificate
        // with hash 1 signs with code 1 because the explicit value bypasses the mapping.
        if (hash == -1) {
            int algHash;
            if (keyAlgStr.equals("RSA-1024") || keyAlgStr.equals("RSA-2048")) {

                algHash = 1;

            } else if (keyAlgStr.equals("SM2-256")) {
                algHash = 3;
            } else {
                // Key algorithms outside the three known strings are rejected before any backend
                // call, with code 1015.
                throw new WSecurityEngineException(1015,
                        keyAlgStr + " :ALG no found");
            }


            outData = this.wirelessInterface.signData(this.config.getContainerAlias(), containerType, algHash,
                    inData, isAttached);
        } else {
            //根据传过来的hash做加签
            outData = this.wirelessInterface.signData(this.config.getContainerAlias(), containerType, hash,
                    inData, isAttached);
        }
        if (outData == null) {
            throw new WSecurityEngineException(1015, "signData签名失败" + this.config.getContainerAlias());

        }
        // Base64.encode already yields a String here; wrapping it in new String only copies it.
        return new String(Base64.encode(outData));
    }
    @Override
    public boolean verifySignedData(String certB64, byte[] inData, byte[] signData,boolean isAtteched)
            throws WSecurityEngineException {
        return this.verifySignedData(certB64,inData,signData,-1,isAtteched);
    }

    @Override
    public boolean verifySignedData(String certB64, byte[] inData, byte[] signData, int hash_Alg, boolean isAtteched)
            throws WSecurityEngineException {

        if (certB64 == null || inData == null || signData == null) {
            throw new WSecurityEngineException(1020, 
                    "verifySignedData参数输入为空");
        }
        byte[] cert = Base64.decode(certB64);
        if(cert == null){
            throw new WSecurityEngineException(1014, 
                    "verifySignedData非法证书base64格式");
        }
        // The helper is chosen from the decoded certificate bytes; its public key and key
        // algorithm string drive the rest of verification.
        IWSexAsymmAlg asymmAlg =this.algBuilder.buildAsymm(cert);
        try {
            byte[] pubKey = asymmAlg.getPubKeyByCert(cert);
            // The encoded value is discarded; pubKey is passed to verify as raw bytes.
            Base64.encode(pubKey);
            String keyAlgStr = asymmAlg.getKeyAlg(cert);

            IWSexSign sign;
            // Default mapping matches signData: RSA keys use 1, SM2-256 uses 3, so a signature
            // made with the default verifies with the default.
            if (hash_Alg == -1) {
                int hash;
                if (keyAlgStr.equals("RSA-1024") || keyAlgStr.equals("RSA-2048")) {
                    hash = 1;
                } else if (keyAlgStr.equals("SM2-256")) {
                    hash = 3;

                } else {
                    throw new WSecurityEngineException(1015,
                            keyAlgStr + " :ALG no found");

                }
                sign = this.signBuilder.buildSign(keyAlgStr, hash);
            } else {
                sign = this.signBuilder.buildSign(keyAlgStr, hash_Alg);
            }
            // Returns the verifier's boolean as is; only WSecurityEngineException failures are
            // rewrapped as 1027, and other exceptions propagate unchanged.
            return sign.verify(inData, signData, pubKey, isAtteched);
        } catch (WSecurityEngineException e) {
            throw new WSecurityEngineException(1027, "验签不成功："+e);
        }

    }

    @Override
    public String getCert(String name, int keyType) throws WSecurityEngineException {
        if(name == null){
           name = this.config.getContainerAlias();
        }
        if(name == null){
            throw new WSecurityEngineException(1021,
                    "getCert没有查找到证书容器别名 ");

        }
        byte[] certB64 = null;
        //获取是否有蓝牙
        ConnectionDevice connectionDevice =  WSecurityEnginePackage.getBinderDevice();
        // With a bound device and key type 2, the device's own certificate string is returned as
        // stored, skipping the backend; the literal text "null" marks that no certificate is
        // cached.
        if(connectionDevice != null && keyType == 2){
            // Compares against the four-character string "null", not a null reference; a device
            // returning a real null here would throw a NullPointerException.
            if(!connectionDevice.getCert().equals("null")){
                return connectionDevice.getCert();
            }
        }
        certB64 = this.wirelessInterface.exportCertificate(name, keyType);
        if(certB64 == null){
            throw new WSecurityEngineException(1004,
                    "getCert 无法获取证书 " +certB64+
                            "name=="+name+"==keyType==" +keyType);
        }else{

            // Backend bytes are raw DER, so the result is Base64 to match what the other methods
            // expect for cert arguments.
            return Base64.encode(certB64);
        }
    }

    @Override
    public String getPubKey(String name, int keyType) throws WSecurityEngineException {
        if(name == null){
            name = this.config.getContainerAlias();
        }
        if(name == null){
            throw new WSecurityEngineException(1021,
                    "getCert 没有查找到证书容器别名 ");

        }
        byte[] pubB64 = null;
        pubB64 = this.wirelessInterface.exportPubKey(name, keyType);

        if(pubB64 != null){

            return new String(Base64.encode(pubB64));
        }else{
            return null;
        }
    }

    @Override
    public byte[] pubKeyEncrypt(String cert, byte[] inData) throws WSecurityEngineException {
        if(cert == null || inData == null){
            throw new WSecurityEngineException(1020,
                    "参数输入为空");
        }
        // Example: a 117-byte input passes, a 118-byte input throws 1020 with the length in the
        // message.
        if(inData.length > 117){
            throw new WSecurityEngineException(1020,
                    "加密数据不能大于117个字节:"+inData.length);
        }
        byte[] certB64 = Base64.decode(cert);
        if(certB64 == null){

            throw new WSecurityEngineException(1014, "非法证书base64格式");
        }
        return this.wirelessInterface.pubKeyEncryption(certB64, inData);
    }

    @Override
    public byte[] priKeyDecrypt(byte[] cipherData, int keyType) throws WSecurityEngineException {
        if(!this.config.isLogin()){
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        if(cipherData == null){
            throw new WSecurityEngineException(1020,
                    "参数输入为空");
        }
        return this.wirelessInterface.priKeyDecryption(this.config.getContainerAlias(), keyType, cipherData);
    }

    @Override
    public Object getCertInfo(String certB64, int certInfoFlag) throws WSecurityEngineException {
        if(certB64 == null ){
            throw new WSecurityEngineException(1004, "非法证书base64格式");

        }
        byte[] certByte = Base64.decode(certB64);
        if(certByte == null ){
            throw new WSecurityEngineException(1004, "非法证书格式");

        }
        Object obj = null;
        if(certInfoFlag == 21){
            IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(certByte);
            if(asymmAlg !=null){
                obj = asymmAlg.getKeyAlg(certByte);
            }else{
                obj="NULL";
            }
        }else{
            // The int flag is narrowed to a byte, so values above 127 wrap: for example 300
            // becomes 44 and 256 becomes 0.
            obj = this.algBuilder.getCertInfo(certByte,(byte)certInfoFlag);
        }

        return obj;

    }

    @Override
    public byte[] getExtCertInfo(String certB64, String extOID) throws WSecurityEngineException {
        byte[] certByte = Base64.decode(certB64);
        if(certByte == null ){
            throw new WSecurityEngineException(1014, "非法证书base64格式");

        }
        return new WSexAlgBuilder().getExtCertInfo(certByte,extOID);
    }

    @Override
    public byte[] pubKeyEncrypt(int containerType, byte[] inData) throws WSecurityEngineException {

        if(this.config == null ){
            throw new WSecurityEngineException(1001, "请重新pin码登录(pubKeyEncrypt)");
        }
        if(inData == null || this.config.getContainerAlias() == null){
            throw new WSecurityEngineException(1020,
                    "参数输入为空:" + this.config.getContainerAlias());
        }
        // The same 117-byte ceiling as the certificate-based overload applies before the backend
        // call.
        if(inData.length > 117){
            throw new WSecurityEngineException(1020,
                    "加密数据不能大于117个字节:"+inData.length);
        }
        return this.wirelessInterface.pubKeyEncryption(this.config.getContainerAlias(),
                containerType, inData);
    }

    @Override
    public String signEleStamp(String strXml, long time, int containerType, int algHash, String charSet) throws WSecurityEngineException{
        ConnectionDevice connectionDevice =  WSecurityEnginePackage.getBinderDevice();
        if(connectionDevice == null)
        {
            throw new WSecurityEngineException(1093, "蓝牙数据没有绑定");
        }
        String picture = connectionDevice.getPicBase();

        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        byte[] picB64 = null;
        if (strXml == null) {
            throw new WSecurityEngineException(1020, 
                    "参数输入为空" + strXml);
        }
        else if (picture == null || picture.trim().equals("")) {
            throw new WSecurityEngineException(1041, "介质中未发现图片");
        }
        picB64 = Base64.decode(picture);
        // Pictures whose decoded bytes start with "ES" (in any case) are unwrapped: a length is
        // read from the 4 bytes at offset 12, and that many bytes from offset 328 become the
        // picture.
        if (ByteUtil.byteTOString(picB64, 0, 2).equalsIgnoreCase("ES")) {
            int len = ByteUtil.byteTOIntR(picB64, 12, 4);
            byte[] tmpPic = new byte[len];
            // Example: a length value of 1000 copies bytes 328 to 1327, so the decoded data must
            // be at least 1328 bytes or arraycopy throws.
            System.arraycopy(picB64, 328, tmpPic, 0, len);
            picture = Base64.encode(tmpPic);

        }
        // This exact string, with the unwrapped picture, is what gets signed; verifyEleStamp
        // rebuilds it from the stamp's picture field, so the layout must stay identical in both
        // places.
        String str = "[`~]" + strXml + "[`~]" + picture + "[`~]";
        // The certificate comes from getCert, so with container type 2 and a bound device it may
        // be the device's cached certificate rather than the backend's.
        String certB64 = this.getCert(this.config.getContainerAlias(), containerType);
        IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(certB64);
        if(asymmAlg == null) {
            throw new WSecurityEngineException(1040, asymmAlg+" :ALG no found");
        }
        String pubKey = null;
        String signData = null;
        try {
            pubKey = Base64.encode(asymmAlg.getPubKeyByCert(Base64.decode(certB64)));
            if (pubKey == null || certB64 == null) {
                throw new WSecurityEngineException(1020,"读取公钥或证书错误");
            }
            // Uses the three-argument signData, so the hash is derived from the certificate's key
            // algorithm; any failure inside this block, including a bad charSet, becomes 1015.
            signData = this.signData(str.getBytes(charSet), containerType, false);

        } catch (Exception e) {

            throw new WSecurityEngineException(1015, this.config.getContainerAlias() + "===" + charSet + "==签名底层错误：" + e.getMessage());
        }
        if (signData == null) {
            throw new WSecurityEngineException(1020, "厂商签名发生错误");
        }
        long date;
        // Negative times mean "now"; otherwise the value is taken as milliseconds and truncated to
        // seconds, for example 5000 becomes 5 and 999 becomes 0.
        if ((time < 0L) || (time == -1L)) {
            date = System.currentTimeMillis() / 1000L;
        } else
            date = time / 1000L;

        // Field order must match StampField: signature, public key, certificate, seconds, alias,
        // then "[`~][`~]"+picture+"[`~]"; splitting on "````" yields exactly six parts.
        return new StringBuffer(1024).append(signData).append("````").
                append(pubKey).append("````").append(certB64).append("````").append(date).append("````").append(this.config.getContainerAlias()).append("````").append("[`~][`~]").append(picture).append("[`~]").toString();


    }

    @Override
    public String signEleStamp(String strXml, String picture, String certB64, long time, String charSet) throws WSecurityEngineException {

        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        byte[] picB64 = null;
        if (strXml == null || picture == null || certB64 == null) {
            throw new WSecurityEngineException(1020, "参数输入为空" + strXml);
        } else {
            picB64 = Base64.decode(picture);
        }
        if (ByteUtil.byteTOString(picB64, 0, 2).equalsIgnoreCase("ES")) {
            int len = ByteUtil.byteTOIntR(picB64, 12, 4);
            byte[] tmpPic = new byte[len];
            System.arraycopy(picB64, 328, tmpPic, 0, len);
            picture = Base64.encode(tmpPic);

        }
        String str = "[`~]" + strXml + "[`~]" + picture + "[`~]";
        String signData = null;
        try {
            // signDataByInner picks the hash from certB64 and always signs with container type 2.
            signData = this.signDataByInner(str.getBytes(charSet), certB64, 2, false);
        } catch (Exception e) {
            throw new WSecurityEngineException(1015,
                    this.config.getContainerAlias() + "===" + charSet + "==签名底层错误：" + e.getMessage());
        }
        if (signData == null) {
            throw new WSecurityEngineException(1020, "厂商签名发生错误");
        }
        long date;
        if ((time < 0L) || (time == -1L)) {
            date = System.currentTimeMillis() / 1000L;
        } else
            date = time / 1000L;
        // The public key is derived from the supplied certificate after signing, so a bad
        // certificate is only reported after the device has already signed.
        IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(certB64);
        if(asymmAlg == null) {
            throw new WSecurityEngineException(1040, asymmAlg+" :ALG no found");

        }
        byte[] cert = Base64.decode(certB64);
        String pubKey = Base64.encode(asymmAlg.getPubKeyByCert(cert));
        if (pubKey == null || cert == null) {
            throw new WSecurityEngineException(1020, "读取公钥或证书错误");
        }

        return new StringBuffer(1024).append(signData).append("````").append(pubKey).append("````")
                .append(certB64).append("````").
                        append(date).append("````").append(this.config.getContainerAlias()).append("````")
                .append("[`~][`~]").append(picture).append("[`~]").toString();

    }
    @Override
    public String signEleStamp(String strXml, String picture, int containerType, String charSet) throws WSecurityEngineException {
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        if(charSet == null){
            charSet = "UTF-8";
        }
        return signEleStamp(strXml,picture,-1L,containerType,charSet);

    }
    @Override
    public String signEleStamp(String strXml, String picture, long time, int containerType, String charSet)
            throws WSecurityEngineException {

        if (strXml == null || picture == null) {

            throw new WSecurityEngineException(1020, "参数输入为空" + strXml);
        }
        // The picture must be valid Base64; the "ES" check reads its first two bytes.
        byte[] picB64 = Base64.decode(picture);
        if (ByteUtil.byteTOString(picB64, 0, 2).equalsIgnoreCase("ES")) {

            int len = ByteUtil.byteTOIntR(picB64, 12, 4);
            byte[] tmpPic = new byte[len];
            System.arraycopy(picB64, 328, tmpPic, 0, len);
            picture = Base64.encode(tmpPic);

        }
        String str = "[`~]" + strXml + "[`~]" + picture + "[`~]";
        String signData = null;
        try {
            signData = this.signData(str.getBytes(charSet), containerType, false);

        } catch (Exception e) {
            throw new WSecurityEngineException(1015,
                    this.config.getContainerAlias() + "===" + charSet + "==签名底层错误：" + e.getMessage());
        }
        if (signData == null) {
            throw new WSecurityEngineException(1020, "厂商签名发生错误");
        }
        long date;
        if ((time < 0L) || (time == -1L)) {
            date = System.currentTimeMillis() / 1000L;
        } else
            date = time / 1000L;
        // Public key and certificate are fetched separately after signing; getPubKey can return
        // null, which is caught here as 1020.
        String pubKey = this.getPubKey(this.config.getContainerAlias(), containerType);
        String cert = this.getCert(this.config.getContainerAlias(), containerType);
        if (pubKey == null || cert == null) {
            throw new WSecurityEngineException(1020, "读取公钥或证书错误");
        }

        return new StringBuffer(1024).append(signData).append("````").
                append(pubKey).append("````").append(cert).append("````").append(date).append("````").
                append(this.config.getContainerAlias()).append("````").append("[`~][`~]").append(picture).append("[`~]").toString();


    }
    @Override
    public String getEleStamp(String strImgBase) throws WSecurityEngineException {
        byte[] picBytes = Base64.decode(strImgBase);
        String picture = strImgBase;
        if (ByteUtil.byteTOString(picBytes, 0, 2).equalsIgnoreCase("ES")) {
            int len = ByteUtil.byteTOIntR(picBytes, 12, 4);
            byte[] tmpPic = new byte[len];
            System.arraycopy(picBytes, 328, tmpPic, 0, len);
            picture = Base64.encode(tmpPic);
        }
        return picture;
    }

    @Override
    public boolean isEleStampFormat(String StrImg) throws WSecurityEngineException {
        byte[] picBytes = Base64.decode(StrImg);

        return ByteUtil.byteTOString(picBytes, 0, 2).equalsIgnoreCase("ES");
    }

    @Override
    public String getSignEleStamp(String strStamp) throws WSecurityEngineException {

        // A null strStamp throws a NullPointerException here, before the null checks below run.
        String[] splitStr = strStamp.split("````");
        if (splitStr == null || strStamp == null
                || splitStr.length != StampField.END.ordinal()) {
            throw new WSecurityEngineException(1020, "电子签章格式错误"
                    + splitStr.length);
        }

        // The picture field starts with two "[`~]" markers (4 characters each), so two
        // substring(4) calls strip them, leaving picture+"[`~]".
        String resultXml = splitStr[StampField.PICTURE.ordinal()].substring(4).substring(4);
        // Cutting at the next marker drops the closing "[`~]"; if no marker is found the remainder
        // is kept whole.
        int len = resultXml.indexOf("[`~]");
        if (len != -1) {
            resultXml = resultXml.substring(0, len);
        }
        return getEleStamp(resultXml);
    }

    @Override
    public boolean verifyEleStamp(String strXml, String strStamp, String charSet) throws WSecurityEngineException {
        String[] splitStr = strStamp.split("````");
        if (splitStr == null || strStamp == null || splitStr.length != StampField.END.ordinal()) {
            throw new WSecurityEngineException(1020, "电子签章格式错误" + splitStr.length);

        }
        // The picture field is "[`~][`~]"+picture+"[`~]"; dropping its first marker and prefixing
        // "[`~]"+xml gives "[`~]"+xml+"[`~]"+picture+"[`~]", matching what was signed.
        String str = "[`~]" + strXml + splitStr[StampField.PICTURE.ordinal()].substring(4);
        Boolean flag = false;
        try {
            // Verifies in detached mode, as every signEleStamp variant signs with isAttached
            // false; the charSet must match the one used at signing.
            flag = verifySignedData(splitStr[StampField.CERT.ordinal()], str.getBytes(charSet), Base64.decode(splitStr[StampField.SIGNDATA.ordinal()]), false);
        } catch (UnsupportedEncodingException e) {
            throw new WSecurityEngineException(1020, "字符集非法" + charSet);


        }
        return flag;
    }


    @Override
    public String hash(int algType, String cert, byte[]... indata) throws WSecurityEngineException {
        if(algType == 3){
            IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(cert);
            if(asymmAlg == null) {
                throw new WSecurityEngineException(1040, asymmAlg+" :ALG no found");
            }
            X509CertificateStructure cert_inner =  asymmAlg.getCert(Base64.decode(cert));
            // Further arrays in indata are ignored for code 3, and cert must be a Base64
            // certificate carrying an SM2 key.
            byte[] digest = this.computeSm2Hash(indata[0],cert_inner, cn.org.bjca.wsecx.soft.cipher.SM3Digest.DEFAULT_ID);
            return Base64.encode(digest);
        }
        // This initial instance is always replaced or abandoned by the switch; it only gives the
        // variable a value.
        Digest digest = new SM3Digest();
        switch(algType){
            case 0:
                digest = new SM3Digest();
                break;
            case 1:
                digest = new SHA1Digest();
                break;
            case 2:
                digest = new SHA256Digest();
                break;
            default:
                throw new WSecurityEngineException(1002, "no match algType==="+algType);
        }

        // Inputs are hashed as one concatenated stream: hash(1, null, a, b) equals SHA-1 of a
        // followed by b. No inputs give the digest of empty data.
        for(int i=0; i<indata.length; i++){
            digest.update(indata[i],0,indata[i].length);
        }
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out,0);
        return Base64.encode(out);
    }

    @Override
    public String signSignedDataPkcs7(byte[] inData, String cert, int algHash) throws WSecurityEngineException {
        if(inData == null || cert == null){
            throw new WSecurityEngineException(1020, "signedDataPk1 参数输入为空");
        }
        CmsSignedDataGenerator signatureGenerator = new CmsSignedDataGenerator();
        IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(cert);
        if(asymmAlg == null) {
            throw new WSecurityEngineException(1040, asymmAlg+" :ALG no found");
        }
        byte[] certByte = Base64.decode(cert);
        String algName = asymmAlg.getKeyAlg(certByte);

        // The RSA default is overwritten in both accepted branches; unknown key algorithms throw
        // 1039 before it is used.
        DERObjectIdentifier sigOID = AlgorithmOids.RSA_SIGN;
        String encOID;
        String hashOID;

        if(algName.equals("RSA-1024") || algName.equals("RSA-2048")){
            encOID = HashOids.ENCRYPTION_RSA;
            sigOID = AlgorithmOids.RSA_SIGN;

        }else if(algName.equals("SM2-256")){
            encOID = "1.2.156.10197.1.301.1";
            sigOID = AlgorithmOids.SM2_SIGN;
        }else{
            throw new WSecurityEngineException(
                    1039, algName + " :Asymm ALG no found");
        }
        // Hash codes 1, 2 and 3 map to SHA-1, SHA-256 and the literal dotted OID used for code 3;
        // any other code throws 1039.
        switch(algHash){
            case 3:
                hashOID = "1.2.156.10197.1.401";
                break;
            case 2:
                hashOID = HashOids.DIGEST_SHA256;
                break;
            case 1:
                hashOID = HashOids.DIGEST_SHA1;
                break;
            default:
                throw new WSecurityEngineException(1039,algHash+" :hashAlg no found");

        }
        // The key algorithm and hash pair are written into the shared config before generate runs,
        // so the config holds this pair after the call.
        this.getConfig().setAsymmAlg(algName, algHash);
        try {
            X509CertificateStructure thisCert = asymmAlg.getCert(certByte);
            if(thisCert == null){
                throw new WSecurityEngineException(1014,
                        "signSignedDataPkcs7 证书解析失败");
            }
            signatureGenerator.addCertificates(new X509CertificateStructure[] {thisCert });
            // The single signer uses the same certificate that is embedded in the certificate set,
            // so verifiers find it via the signer identifier.
            signatureGenerator.addSigner(thisCert,encOID,hashOID, null, null);

            byte[] out = signatureGenerator.generate(sigOID,new CmsProcessableData(inData),
                    false,true,this,false,true).getEncoded();

            if(out !=null){
                return Base64.encode(out);
            }
            return null;

        } catch (Exception e) {
            throw new WSecurityEngineException(
                    1039, e);
        }

    }

    @Override
    public String signSignedDataPkcs7(byte[] inData, boolean isAtteched, boolean isWithTimestamp) throws WSecurityEngineException {
        if (!this.config.isLogin()) {
            throw new WSecurityEngineException(1001, "请重新pin码登录");
        }
        if(inData == null){
            throw new WSecurityEngineException(1020, "inData 参数输入为空");
        }
        String cert = this.getCert(this.config.getContainerAlias(), 2);
        CmsSignedDataGenerator signatureGenerator = new CmsSignedDataGenerator();
        IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(cert);
        if(asymmAlg == null) {
            throw new WSecurityEngineException(1040, asymmAlg+" :ALG no found");
        }
        byte[] certByte = Base64.decode(cert);
        String algName = asymmAlg.getKeyAlg(certByte);

        DERObjectIdentifier sigOID = AlgorithmOids.RSA_SIGN;
        String encOID;
        String hashOID;

        if(algName.equals("RSA-1024") || algName.equals("RSA-2048")){
            encOID = HashOids.ENCRYPTION_RSA;
            sigOID = AlgorithmOids.RSA_SIGN;

        }else if(algName.equals("SM2-256")){
            encOID = "1.2.156.10197.1.301.1";
            sigOID = AlgorithmOids.SM2_SIGN;
        }else{
            throw new WSecurityEngineException(
                    1039, algName + " :Asymm ALG no found");
        }
        // The hash comes from config; it must already be 1, 2 or 3 or the call throws 1039.
        int hashALG = this.config.getAlgHash();
        switch(hashALG){
            case 3:
                hashOID = "1.2.156.10197.1.401";
                break;
            case 2:
                hashOID = HashOids.DIGEST_SHA256;
                break;
            case 1:
                hashOID = HashOids.DIGEST_SHA1;
                break;
            default:
                throw new WSecurityEngineException(1039,hashALG+" :hashAlg no found");

        }
        this.getConfig().setAsymmAlg(algName, hashALG);
        try {
            X509CertificateStructure thisCert = asymmAlg.getCert(certByte);
            if(thisCert == null){
                throw new WSecurityEngineException(1014,
                        "signSignedDataPkcs7 证书解析失败");
            }
            signatureGenerator.addCertificates(new X509CertificateStructure[] {thisCert });
            signatureGenerator.addSigner(thisCert,encOID,hashOID, null, null);

            // Unlike the certificate-based overload, attachment and timestamp come from the caller
            // and the final flag is false.
            byte[] out = signatureGenerator.generate(sigOID,new CmsProcessableData(inData),
                    isAtteched,isWithTimestamp,this,false,false).getEncoded();
            if(out !=null){
                return Base64.encode(out);
            }
            return null;
        } catch (Exception e) {
            throw new WSecurityEngineException(
                    1039, e);
        }
    }

    @Override
    public boolean verifySignedDataPkcs7(String strSignedDataPkcs7Base64) throws WSecurityEngineException {
        throw new WSecurityEngineException(
                1999, "verifySignedDataPkcs7 no impl");
    }

    @Override
    public boolean verifySignedDataPkcs7(String pkcs7Base64, byte[] indata, boolean isAtteched) throws WSecurityEngineException {
        int algHash;

        try{
            byte[] pkcs7 = Base64.decode(pkcs7Base64);
            ByteArrayInputStream bis = new ByteArrayInputStream(pkcs7);
            CmsSignedDataParser parser = new CmsSignedDataParser(bis);

            CertStore certStore = parser.getCertStore("Collection");
            Iterator it = parser.getSignerInfos().getSigners().iterator();

            while (it.hasNext()){

                SignerInfo signer = (SignerInfo) it.next();

                // Digest OIDs map back to the same codes the signing methods use: SHA-1 to 1,
                // SHA-256 to 2 and the literal dotted OID to 3.
                String digestAlgID = signer.getDigestAlgorithm().getObjectId().getId();

                if (HashOids.DIGEST_SHA1.equals(digestAlgID)){
                    algHash = 1;
                }else if(HashOids.DIGEST_SHA256.equals(digestAlgID)){
                    algHash = 2;
                }else if("1.2.156.10197.1.401".equals(digestAlgID)){
                    algHash = 3;
                }else{
                    throw new WSecurityEngineException(
                            1039, digestAlgID + " :getDigestAlgorithmID no found");
                }



                Collection<? extends Certificate> certCollection = certStore.getCertificates(signer.getCertificate());
                Iterator<? extends Certificate> certIt = certCollection.iterator();
                // Only the first certificate matching the signer is tried; an empty match set
                // makes next() throw, which the outer catch turns into 1039.
                X509Certificate tmp_cert=(X509Certificate) certIt.next();
                byte[] signedData = signer.getSignature();
                // Verification is delegated with the explicit hash code, so the key algorithm
                // default is bypassed.
                if(this.verifySignedData(Base64.encode(tmp_cert.getEncoded()), indata, signedData, algHash, isAtteched)){

                    return true;
                }

            }
        }catch (Exception e1) {
            e1.printStackTrace();
            throw new WSecurityEngineException(
                    1039, e1.getMessage());
        }
        return false;

    }

    @Override
    public String encodeP7EnvelopedData(byte[] inData, String toCert) throws WSecurityEngineException {
        byte[] envContentData = null;
        if(inData== null)
        {
            throw new WSecurityEngineException(
                    1020, "signData参数输入为空");
        }
        IWSexAsymmAlg asymmAlg = this.algBuilder.buildAsymm(toCert);
        DERObjectIdentifier encryptOID = AlgorithmOids.RSA_ENCRYPT;
        if(asymmAlg== null)
        {
            throw new WSecurityEngineException(1040, "ALG no found");
        }

        String keyAlg = asymmAlg.getKeyAlg(Base64.decode(toCert));
        EnvelopedDataBuilder busiBuilder = null;
        if (keyAlg.equals("RSA-1024") || keyAlg.equals("RSA-2048")) {
            encryptOID = AlgorithmOids.RSA_ENCRYPT;
            busiBuilder = new RsaEnvelopedDataBuilder();
            busiBuilder.addRsaRecipient(toCert);

        } else if (keyAlg.equals("SM2-256")) {
            encryptOID = AlgorithmOids.SM2_ENCRYPT;
            busiBuilder = new Sm2EnvelopedDataBuilder();
            busiBuilder.addSm2Recipient(toCert);
        }else{
            throw new WSecurityEngineException(1040, "ALG no found");
        }
        // Stores the recipient's key algorithm with the existing hash code, so generate sees the
        // recipient's algorithm without changing the configured hash.
        this.getConfig().setAsymmAlg(keyAlg, this.getConfig().getAlgHash());
        try {
            // The builder is given this object, and a null final argument; the result is
            // DER-encoded and returned as Base64.
            envContentData = busiBuilder.generate(encryptOID, this, new CmsProcessableData(inData),null).getEncoded();
            return Base64.encode(envContentData);
        } catch (Exception e) {
            throw new WSecurityEngineException(1040, e);
        }


    }

    @Override
    public String decodeP7EnvelopedData(String strEnvDataPkcs7Base64, String containerAlias)
            throws WSecurityEngineException {
        throw new WSecurityEngineException(
                1999, "decodeP7EnvelopedData no impl");
    }

    @Override
    public void setConfig(ContainerConfig config) {
        this.config = config;
    }

    @Override
    public ContainerConfig getConfig() {
        return config;
    }

    @Override
    public boolean finalizeEnv() {
        // Delegates cleanup to the backend and returns its result; this class holds no other
        // resources to release.
        return wirelessInterface.finalizeEnv();
    }

    //按传入证书的算法选择摘要后签名
    private String signDataByInner(byte[] inData,String inCert,int containerType,boolean isAttached) throws WSecurityEngineException{
        if(inData ==null || this.config.getContainerAlias() ==null){
            throw new WSecurityEngineException(1020,
                    "signData参数输入为空:" + this.config.getContainerAlias());
        }
        byte outData[] = null;
        String keyAlgStr = this.algBuilder.buildAsymm(inCert).getKeyAlg(Base64.decode(inCert));
        int algHash;
        if(keyAlgStr.equals("RSA-1024") || keyAlgStr.equals("RSA-2048")){
            algHash = 1;
        }else if(keyAlgStr.equals("SM2-256")){
            algHash = 3;
        }else{
            throw new WSecurityEngineException(1015,keyAlgStr+" :ALG no found");

        }
        outData = this.wirelessInterface.signData(this.config.getContainerAlias(), containerType, algHash, inData,isAttached);
        if (outData == null) {
            throw new WSecurityEngineException(1015,
                    "signDataByInner签名失败"+ this.config.getContainerAlias());
        }
        // The result is Base64 text, as signData returns.
        return new String(Base64.encode(outData));
    }

    /**
     * 使用证书公钥与用户ID计算SM3摘要
     */
    private byte[] computeSm2Hash(byte[] msg,X509CertificateStructure userCert,byte[] userID){
        byte[] bytePublicKey = userCert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] pubStr = new byte[64];
        // Takes the 64 bytes after the first byte of the key bit string, so the key data must be
        // at least 65 bytes long.
        System.arraycopy(bytePublicKey, 1, pubStr, 0, 64);
        byte[] digestValue = new byte[32];
        SM2Curve sm2Curve = new SM2Curve();
        cn.org.bjca.wsecx.soft.cipher.SM3Digest sm3Digest = new cn.org.bjca.wsecx.soft.cipher.SM3Digest();
        ECPoint publicKey = sm2Curve.decodePoint(pubStr);
        // The public key coordinates and user ID must be fed before the message; this ordering
        // matches how updatePublicKey and update are used here.
        sm3Digest.updatePublicKey(publicKey.getX()
                .toBigInteger(), publicKey.getY().toBigInteger(), userID);
        sm3Digest.update(msg, 0, msg.length);
        sm3Digest.doFinal(digestValue, 0);
        return digestValue;
    }
    /**
     * Index order of the "````"-separated stamp fields; END is not a field, its ordinal 6 is the
     * expected field count, so reordering or inserting constants changes both parsing and
     * validation.
     */
    private enum StampField {

        SIGNDATA, PUBLICKEY, CERT, CURRENTTIME, ALIAS, PICTURE, END;

    }
}
