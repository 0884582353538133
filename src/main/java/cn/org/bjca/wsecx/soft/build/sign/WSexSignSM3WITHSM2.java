/*
 * Adapts SM2 signing with SM3 to IWSexSign by handing each operation to a new Sm2Service.
 * getPubKeyByCert reduces a certificate to the raw bit-string bytes of its public key. sign falls
 * back to the given bytes when they do not parse as a certificate. sign and verify catch every
 * exception and report it as null or false.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;
import cn.org.bjca.wsecx.soft.cipher.sm2.Sm2Service;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WSexSignSM3WITHSM2 implements IWSexSign {
    private static final String ALGSIGN = "SM3WITHSM2";
    private static final String DISALG = "SM2";
    public WSexSignSM3WITHSM2(){

    }
    @Override
    public byte[] sign(byte[] pSignData, byte[] priateKey, byte[] puKeyorCert, boolean ifExplicit) throws WSecurityEngineException {
        byte[] puKey = null;
        try{
            // A certificate yields its public-key bytes; anything else parses to null and is then
            // used unchanged as the key itself.
            puKey = getPubKeyByCert(puKeyorCert);
            if (puKey == null) puKey = puKeyorCert;
            Sm2Service sm2Service = new Sm2Service();
            return sm2Service.sign(pSignData,puKey,priateKey,ifExplicit);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public boolean verify(byte[] pSourceData, byte[] pSignedData, byte[] puKeyorCert, boolean ifExplicit) throws WSecurityEngineException {
        try{
            Sm2Service sm2Service = new Sm2Service();
            // Unlike sign, this passes the key bytes to Sm2Service unchanged, so a certificate is
            // not unpacked here.
            return sm2Service.verify(puKeyorCert,pSourceData,pSignedData,ifExplicit);
        }catch (Exception e){
            return false;
        }
    }

    public void initParam(int keyID, int initParam) {
        ParamAsymm parm = new ParamAsymm();
        parm.setDisymAlg(DISALG);
        parm.setDisymLen(initParam);
        parm.setDisymHashAlg(ALGSIGN);
    }

    public byte[] getPubKeyByCert(byte[] cert) {
        ByteArrayInputStream bis = new ByteArrayInputStream(cert);
        ASN1InputStream aInput = new ASN1InputStream(bis);
        try{
            ASN1Sequence lASN1Sequence = (ASN1Sequence)aInput.readObject();
            X509CertificateStructure lx509 = new X509CertificateStructure(lASN1Sequence);
            // Returns the BIT STRING content of the subject public key, not a DER structure.
            return lx509.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        }catch(Exception e){
            return null;
        }finally {
            try{
                aInput.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The second argument is parsed as a certificate and its public key is passed to
     * Sm2Service.decrypt; input that is not a certificate reaches decrypt as null.
     */
    @Override
    public byte[] derHash(byte[] pSignData, byte[] priateKey){
        byte[] puKey = getPubKeyByCert(priateKey);
        Sm2Service sm2Service = new Sm2Service();
        return sm2Service.decrypt(pSignData,puKey);
    }
}
