package cn.org.bjca.wsecx.core.impl;

import android.content.pm.PackageInfo;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.SignedData;
import cn.org.bjca.wsecx.core.cms.CmsException;
import cn.org.bjca.wsecx.core.cms.SignerInfoStore;
import cn.org.bjca.wsecx.core.cms.CmsSignedDataParser;
import cn.org.bjca.wsecx.core.cms.SignerInfo;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import org.bouncycastle.util.io.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class WSecXCounterSignerInterfaceImpl implements WSecXCounterSignerInterface {

    private BJCAWirelessInterface wirelessInterface;
    private ContainerConfig containerConfig;

    public WSecXCounterSignerInterfaceImpl(BJCAWirelessInterface wirelessInterface,ContainerConfig containerConfig) {
        this.wirelessInterface = wirelessInterface;
        this.containerConfig = containerConfig;
    }

    /**
     * Prefers the entry named META-INF/CERT.RSA, compared case-insensitively, and returns null
     * when no suitable entry exists. Any exception, including a missing or unreadable file,
     * becomes code 1200 with the original message.
     */
    private byte[] readCertFromJar(String packagePath) throws WSecurityEngineException{
        try{
            JarFile jarFile = new JarFile(new File(packagePath));
            boolean hasCert = false;
            byte resultsData[] = null;
            for(Enumeration<JarEntry>enumration = jarFile.entries();enumration.hasMoreElements();){
                JarEntry jarEntry = enumration.nextElement();
                if(jarEntry.getName().equalsIgnoreCase("META-INF/CERT.RSA")){
                    InputStream is = jarFile.getInputStream(jarEntry);
                    resultsData = Streams.readAll(is);
                    is.close();
                    hasCert = true;
                    break;
                }
            }
            // This second pass runs only when the exact name is absent. It takes the first entry
            // in jar order whose name contains .RSA anywhere, compared case-sensitively.
            if(!hasCert){
                for(Enumeration<JarEntry>enumration = jarFile.entries();enumration.hasMoreElements();){
                    JarEntry jarEntry = enumration.nextElement();
                    if(jarEntry.getName().indexOf(".RSA") != -1){
                        InputStream is = jarFile.getInputStream(jarEntry);
                        resultsData = Streams.readAll(is);
                        is.close();
                        break;
                    }
                }
            }
            return resultsData;
        }catch(Exception e){
            throw new WSecurityEngineException(1200,e.getMessage());
        }
    }

    /**
     * Reads only the exact entry META-INF/ECOPYRIGHT.RSA and returns null when it is absent. The
     * jar is closed in finally, and close failures are only printed.
     */
    private byte[] readCopyrightCertFromJar(String packagePath) throws WSecurityEngineException{
        JarFile jarFile = null;
        try{
            jarFile = new JarFile(new File(packagePath));
            JarEntry jarEntry = jarFile.getJarEntry("META-INF/ECOPYRIGHT.RSA");
            byte resultsData[] = null;
            if(jarEntry != null){
                InputStream is = jarFile.getInputStream(jarEntry);
                resultsData = Streams.readAll(is);
                is.close();
            }

            return resultsData;
        }catch(Exception e){
            throw new WSecurityEngineException(1200,e.getMessage());
        } finally{
            if(jarFile != null){
                try {
                    jarFile.close();
                } catch (IOException eIO) {
                    eIO.printStackTrace();
                }
            }
        }

    }

    /**
     * Uses the first signer in the store's collection. A null or empty collection gives null, and
     * any exception during parsing becomes code 1200.
     */
    private SignerInfo parseSignerInfo(byte[] cert) throws WSecurityEngineException{
        try{
            CmsSignedDataParser cmsSignedDataParser = new CmsSignedDataParser(cert);
            SignerInfoStore signedData = cmsSignedDataParser.getSignerInfos();
            Collection signerCollection = signedData.getSigners();
            if(signerCollection == null||signerCollection.size() == 0){
                return null;
            }
            SignerInfo signerInfo = (SignerInfo) signerCollection.iterator().next();
            if(signerInfo == null){
                return null;
            }
            return signerInfo;
        }catch(Exception e){
            throw new WSecurityEngineException(1200,e.getMessage());
        }
    }

    /**
     * Re-parses the same bytes to reach the SignedData structure. Only CmsException is mapped, to
     * code 1201, and other runtime exceptions propagate.
     */
    private SignedData parseSignatureData(byte []cert) throws WSecurityEngineException{
        try{
            CmsSignedDataParser cmsSignedDataParser = new CmsSignedDataParser(cert);
            return SignedData.getInstance(cmsSignedDataParser.getContentInfo().getContent());
        }catch(CmsException e){
            throw new WSecurityEngineException(1201,e.getMessage());
        }
    }

    @Override
    public boolean hasCounterSignature(PackageInfo packageInfo) throws WSecurityEngineException {
        byte[] cert = readCertFromJar(packageInfo.applicationInfo.sourceDir);
        SignerInfo signerInfo = parseSignerInfo(cert);
        if(signerInfo == null) {
            return false;
        }
        AttributeTable unsignedAttrs = signerInfo.getUnsignedAttributes();
        if (unsignedAttrs == null) {
            return false;
        }
        // Returns true as soon as the first signer's unsigned attributes contain any attribute
        // under this identifier. The attribute's value is not parsed.
        Attribute attr = unsignedAttrs.get(new DERObjectIdentifier("1.2.840.113549.1.9.6"));
        return attr != null;
    }

    @Override
    public boolean verifySignature(PackageInfo packageInfo) throws WSecurityEngineException {
        byte[] cert = readCertFromJar(packageInfo.applicationInfo.sourceDir);
        SignerInfo signerInfo = parseSignerInfo(cert);
        if(signerInfo == null) {
            return false;
        }
        SignerInfoStore cs = signerInfo.getCounterSignatures();


        Collection ss = cs.getSigners();
        if(ss == null||ss.size() == 0) {
            return false;
        }
        // Only the first counter-signer is verified.
        SignerInfo s = (SignerInfo) ss.iterator().next();
        if(s == null) {
            return false;
        }

        AttributeTable signedAttributes = s.getSignedAttributes();
        // The signed input is the DER encoding of the counter-signer's signed-attribute SET, not
        // the table built from it.
        byte []original = s.getSignedAttributesSet().getDEREncoded();
        byte[]signvalue = s.getSignature();
        //解析签名文件中的SignedData，取出签名原文
        SignedData dataResult = parseSignatureData(cert);
        // encapContentInfo is a SEQUENCE of a content type and an optional tagged content. Fewer
        // than 2 elements means there is no embedded content to verify.
        if(ASN1Sequence.getInstance(dataResult.getEncapContentInfo().getDERObject()).size() < 2) {
            return false;
        }

        // Element 1 is the explicitly tagged content, and its full DER encoding, tag included, is
        // passed as the message.
        byte[] txtMsg = ASN1Sequence.getInstance(dataResult.getEncapContentInfo().getDERObject()).getObjectAt(1).getDERObject().getDEREncoded();
        //签名时间属性
        ASN1Set hashset = signedAttributes.get(new DERObjectIdentifier("1.2.840.113549.1.9.5")).getAttrValues();
        // Verification runs only when this attribute has at least one value.
        if (hashset != null && hashset.size() != 0) {
            DERUTCTime H1 = (DERUTCTime) hashset.getObjectAt(0);
            // The hash algorithm is read from the current ContainerConfig, so an earlier setConfig
            // changes how later verifications run.
            return wirelessInterface.verifySignedData(txtMsg,original,signvalue, containerConfig.getAlgHash(),false);
        }
        return false;
    }

    @Override
    public void setConfig(ContainerConfig config) {
        // Replaces the config whose hash algorithm the verify methods read.
        containerConfig = config;
    }

    @Override
    public ContainerConfig getConfig() {
        return containerConfig;
    }

    @Override
    public KeyProtectionInfo hasCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException {
        // Delegates with the installed package's source path as the file to open.
        return hasCopyrightSignature(packageInfo.applicationInfo.sourceDir);
    }

    @Override
    public KeyProtectionInfo hasCopyrightSignature(String packageName) throws WSecurityEngineException {
        byte[] cert = readCopyrightCertFromJar(packageName);
        if (cert == null){
            throw new WSecurityEngineException(1202,"非版权保护应用");

        }
        SignerInfo signerInfo = parseSignerInfo(cert);
        if(signerInfo == null) {
            throw new WSecurityEngineException(1202,"非版权保护应用Copyright");
        }
        AttributeTable signedAttributes = signerInfo.getSignedAttributes();
        if (signedAttributes == null){
            throw new WSecurityEngineException(1202,"非版权保护应用getSignedAttributes");

        }
        Attribute attrs = signedAttributes.get(new DERObjectIdentifier("1.2.156.112562.7.2.1"));

        if (attrs == null) {
            // 未找到版权保护标识
            throw new WSecurityEngineException(1203,"未找到版权保护标识");
        }

        try {
            // Only the first attribute value is decoded, as a SEQUENCE, into KeyProtectionInfo.
            // Any failure there is printed and mapped to 1200.
            return KeyProtectionInfo.getInstance(ASN1Sequence.getInstance(attrs.getAttrValues().getObjectAt(0)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1200,e.getMessage());
        }
    }

    @Override
    public boolean verifyCopyrightSignature(PackageInfo packageInfo) throws WSecurityEngineException {
        byte[] cert = readCopyrightCertFromJar(packageInfo.applicationInfo.sourceDir);
        SignerInfo signerInfo = parseSignerInfo(cert);
        if(signerInfo == null) {
            return false;
        }
        AttributeTable signedAttributes = signerInfo.getSignedAttributes();
        byte[]original = signerInfo.getSignedAttributesSet().getDEREncoded();
        byte[]signvalue = signerInfo.getSignature();
        //解析签名文件中的SignedData，取出签名原文
        SignedData dataResult = parseSignatureData(cert);
        if(ASN1Sequence.getInstance(dataResult.getEncapContentInfo().getDERObject()).size() < 2) {
            return false;
        }
        byte[] txtMsg = ASN1Sequence.getInstance(dataResult.getEncapContentInfo().getDERObject()).getObjectAt(1).getDERObject().getDEREncoded();

        //版权保护标识属性
        Attribute attr = signedAttributes.get(new DERObjectIdentifier("1.2.156.112562.7.2.1"));
        ASN1Set hashset = attr.getAttrValues();
        if (hashset != null && hashset.size() != 0) {
            hashset.getObjectAt(0).getDERObject().getDEREncoded();

            boolean result = wirelessInterface.verifySignedData(txtMsg,original,signvalue, containerConfig.getAlgHash(),false);
            return  result;
        }
        return false;
    }


}
