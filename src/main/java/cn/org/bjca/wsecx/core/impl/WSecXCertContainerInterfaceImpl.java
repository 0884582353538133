/*
 * Container-level key management on top of a BJCAWirelessInterface: key pair generation,
 * certificate and encryption-key import, public key export and PKCS#10 request building. Except
 * for exportPubKey, importP12 and the config accessors, each operation first requires
 * containerConfig to report a logged-in user, then validates its arguments, turning each failure
 * into a WSecurityEngineException with a numeric code. The shared ContainerConfig holds the
 * current container alias: generateKeyPair records it on success, and importCertificate,
 * importEncryptionKeyPair and exportPubKey (when given a null id) read it. Key generation
 * therefore normally comes before those calls. genP10CertRequest reuses exportPubKey and passes
 * the key to a P10Request or Sm2P10Request, which is given the same wireless interface.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.p10.P10Request;
import cn.org.bjca.wsecx.core.p10.Sm2P10Request;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.Strings;

import java.io.IOException;

public class WSecXCertContainerInterfaceImpl implements WSecXCertContainerInterface {

    private BJCAWirelessInterface wirelessInterface;
    /**
     * Replaceable through setConfig. It supplies the login flag and the current container alias to
     * every method here.
     */
    private ContainerConfig containerConfig;

    public WSecXCertContainerInterfaceImpl(BJCAWirelessInterface wirelessInterface,ContainerConfig containerConfig) {
        this.wirelessInterface = wirelessInterface;
        this.containerConfig = containerConfig;
    }

    @Override
    public int generateKeyPair(String containerId, int algType) throws WSecurityEngineException {

        if (!containerConfig.isLogin()) {
            // 用户未登录
            throw  new WSecurityEngineException(1001,"请重新pin码登录");
        }

        if (containerId == null) {
            throw  new WSecurityEngineException(1020,"参数输入为空 containerName" + containerId);
        }

        if (Strings.invaildText(containerId)) {
            throw new WSecurityEngineException(1020,"参数输入containerName 非法" + containerId);
        }


        // Only algorithm types 1, 2 and 3 are accepted. Anything else fails with code 1022 before
        // the engine is called.
        if ((algType != 1) && (algType != 2) && (algType != 3)) {
            throw new WSecurityEngineException(1022,"没有匹配的参数algType " + algType);
        }

        int result = wirelessInterface.generateKeyPair(containerId,algType);
        // A return of 1 is treated as success and makes containerId the alias used by later
        // imports. Any other value is returned unchanged and leaves the previous alias in place.
        if (result == 1) {
            containerConfig.setContainerAlias(containerId);
        }

        return result;
    }


    @Override
    public int importCertificate(byte[] cert, int keyType) throws WSecurityEngineException {

        if (!containerConfig.isLogin()) {
            // 用户未登录
            throw  new WSecurityEngineException(1001,"请重新pin码登录");
        }


        if (cert == null) {
            throw  new WSecurityEngineException(1020,"importCertificate参数输入为空 cert" + cert);
        }

        // Only key types 1 and 2 are accepted. Other values fail with code 1003.
        if ((keyType != 1) && (keyType != 2)) {
            throw  new WSecurityEngineException(1003,"importCertificate没有匹配的参数keyType " + keyType);
        }
        containerConfig.getContainerAlias();

        // Imports into the current container alias, which is normally set by an earlier successful
        // generateKeyPair.
        int ret = wirelessInterface.importCertificate(containerConfig.getContainerAlias(),keyType,cert);

        return ret;
    }

    /**
     * 导入加密密钥对。
     * 算法标识为1或3时，encKey 以两个4字节长度开头，从中拆出两段数据传给底层接口；其他算法时第二个参数传null。
     *
     * @param encData  未使用
     * @param encHmac  原样传给底层接口
     * @param encKey   加密的私钥数据
     * @param algType  算法标识
     * @return 底层接口的返回值
     * @throws WSecurityEngineException 未登录、参数错误或未选择容器名时抛出
     */
    @Override
    public int importEncryptionKeyPair(byte[] encData,byte[] encHmac,byte[] encKey,int algType) throws WSecurityEngineException {

        if (!containerConfig.isLogin()) {
            // 用户未登录
            throw  new WSecurityEngineException(1001,"请重新pin码登录");
        }

        if (encKey == null) {
            throw  new WSecurityEngineException(1020,"importEncryptionKeyPair参数输入为空 encryptedPriKey");
        }

        if ((algType != 1) && (algType != 2) && (algType != 3)) {
            throw new WSecurityEngineException(1022,"没有匹配的参数algType " + algType);
        }

        // For types 1 and 3, bytes 0-3 hold a total length and bytes 4-7 a body length, followed
        // by the body and then the rest. For example, a total of 20 and a body of 10 give a rest
        // of 20-4-10 = 6. encData then becomes bytes 8..17 and encKey bytes 18..23, so at least 24
        // bytes are needed.
        if ((algType == 1) || (algType == 3)) {
            //提取encKey
            if (encKey.length < dataOffset) {
                throw  new WSecurityEngineException(1020,"importEncryptionKeyPair参数格式错误 encryptedPriKey");
            }
            // The length check above guarantees both 4-byte headers exist before they are read.
            int encKeyLen = ByteUtil.byte4ToIntInvert(ByteUtil.subBytes(encKey,0,lengthFieldSize),0);
            int pos = lengthFieldSize;
            int encKeyBodyLen = ByteUtil.byte4ToIntInvert(ByteUtil.subBytes(encKey,pos,lengthFieldSize),0);
            // The sum is computed in long so a large or negative total cannot wrap. A negative
            // body or rest, or a body plus rest that runs past the array end, is rejected with
            // code 1020.
            long encKeyRestLen = (long) encKeyLen - lengthFieldSize - encKeyBodyLen;
            if ((encKeyBodyLen < 0) || (encKeyRestLen < 0)
                    || ((long) dataOffset + encKeyBodyLen + encKeyRestLen > encKey.length)) {
                throw  new WSecurityEngineException(1020,"importEncryptionKeyPair参数格式错误 encryptedPriKey");
            }
            // Both parameters are replaced by the split results, so the caller's encData is never
            // forwarded.
            encData = ByteUtil.subBytes(encKey,dataOffset,encKeyBodyLen);
            encKey = ByteUtil.subBytes(encKey,dataOffset + encKeyBodyLen,(int) encKeyRestLen);

        } else {
            // Type 2 sends no separate data block, and encKey is passed on whole.
            encData = null;
        }

        // 导入加密密钥对
        String containerName = containerConfig.getContainerAlias();
        // The alias check comes after parsing, so malformed key data is reported before a missing
        // container.
        if (containerName == null) {
            // 没有选择合适的容器名
            throw  new WSecurityEngineException(1017,"没有选择合适的容器名 " + containerName);
        }
        int result = wirelessInterface.importEncryptionKeyPair(containerName,encData,encHmac,encKey,algType);
        return result;
    }


    @Override
    public int importP12(byte[] p12Data, byte[] secret, int algType) throws WSecurityEngineException {

        throw  new WSecurityEngineException(1999,"importP12 未实现 ");
    }

    @Override
    public String exportPubKey(String keyPairId, int keyType) throws WSecurityEngineException {
        // keyType is checked before the container name is resolved.
        if ((keyType != 1) && (keyType != 2))
        {
            throw  new WSecurityEngineException(1003,"没有匹配的参数keyType " + keyType);
        }

        String containerName = keyPairId;
        // A null keyPairId falls back to the current alias. An empty string is passed on as a
        // name.
        if (containerName == null) {
            containerName = containerConfig.getContainerAlias();
            if (containerName == null) {
                throw  new WSecurityEngineException(1021,"getCert 没有查找到公钥容器别名 ");
            }
        }

        byte[] publicKeyBytes = wirelessInterface.exportPubKey(containerName,keyType);
        // A null key from the engine is returned as null rather than thrown. genP10CertRequest
        // turns that into code 1013.
        if (publicKeyBytes != null) {
            return new String(Base64.encode(publicKeyBytes));
        }
        return null;
    }

    @Override
    public String genP10CertRequest(String keyPairId, String subjectDN, int algType) throws WSecurityEngineException {

        if (!containerConfig.isLogin()) {
            // 用户未登录
            throw  new WSecurityEngineException(1001,"请重新pin码登录");
        }

        // 先导出公钥
        String  publicKeyBase64 = exportPubKey(keyPairId,2);
        // The public key is always exported with key type 2, whatever algType is.
        if (publicKeyBase64 == null) {
            throw  new WSecurityEngineException(1013,"公钥参数错误");
        }
        // 需要对密钥进行base64 解码取出key值
        byte[] publicKeyBytes = Base64.decode(publicKeyBase64);
        // The Base64 text from exportPubKey is decoded back to raw key bytes for the request
        // builders.
        if (publicKeyBytes == null) {
            throw  new WSecurityEngineException(1013,"公钥参数base64解析错误");
        }

        CertificationRequest requester ;
        // algType 1 and 3 build the same P10Request, 2 builds an Sm2P10Request, and any other
        // value fails with 1022. keyPairId is passed on as given.
        if (algType == 1) {
            requester = new P10Request(publicKeyBytes,subjectDN,keyPairId,2,1,wirelessInterface);

        }else if (algType == 2) {
            requester = new Sm2P10Request(publicKeyBytes,subjectDN,keyPairId,2,3,wirelessInterface);
        }else if (algType == 3) {
            requester = new P10Request(publicKeyBytes,subjectDN,keyPairId,2,1,wirelessInterface);
        }else {
            throw  new WSecurityEngineException(1022,"不匹配的algType" + algType);
        }

        byte[] p10 ;
        try {
            // Both an IOException during encoding and a null result map to code 1016.
            p10 = requester.getEncoded();
        } catch (IOException e) {
            throw  new WSecurityEngineException(1016,"产生p10编码失败");
        }
        if (p10 == null) {
            throw  new WSecurityEngineException(1016,"产生p10失败");
        }

        return new String(Base64.encode(p10));
    }


    /**
     * Width in bytes of each length field in the encKey header used by importEncryptionKeyPair.
     */
    int lengthFieldSize = 4;
    /**
     * Start of the body in encKey, just after the two 4-byte length fields.
     */
    int dataOffset = 8;

    @Override
    public void setConfig(ContainerConfig config) {
        containerConfig = config;
    }

    @Override
    public ContainerConfig getConfig() {
        return containerConfig;
    }


}
