package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class WSexSignBuilder implements IWSexSignBuilder {

    @Override
    public IWSexSign buildSign(int certType, int hashAlg) throws WSecurityEngineException {
        if (certType == 1 || certType == 3) {
            return buildRsa(hashAlg);
        }
        if (certType == 2) {
            return new WSexSignSM3WITHSM2();
        }
        throw new WSecurityEngineException(1002, "no match sign alg===" + certType + "/" + hashAlg);
    }

    @Override
    public IWSexSign buildSign(String keyAlg, int hashAlg) throws WSecurityEngineException {
        if (keyAlg != null && keyAlg.startsWith("RSA-")) {
            return buildRsa(hashAlg);
        }
        if ("SM2-256".equals(keyAlg)) {
            return new WSexSignSM3WITHSM2();
        }
        throw new WSecurityEngineException(1002, "no match sign alg===" + keyAlg + "/" + hashAlg);
    }

    private IWSexSign buildRsa(int hashAlg) throws WSecurityEngineException {
        switch (hashAlg) {
            case 1:
                return new WSexSignSHA1WITHRSA();
            case 2:
                return new WSexSignSHA256WITHRSA();
            default:
                throw new WSecurityEngineException(1002, "no match RSA hash alg===" + hashAlg);
        }
    }
}
