/*
 * Turns integer algorithm codes into asymmetric, symmetric or digest algorithm objects, and picks
 * an asymmetric algorithm by inspecting an encoded public key. The integer builders construct the
 * object and then call initParam with the same code and a key size. Unknown codes raise
 * WSecurityEngineException with code 1002. The public-key builders decode Base64 and then classify
 * the key by the algorithm name it reports.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class WSexAlgBuilder extends WSexAlgBuilderAbs {

    @Override
    public IWSexAsymmAlg buildAsymm(int algtype) throws WSecurityEngineException {
        IWSexAsymmAlg alg;
        // Cases are not in numeric order: 1 gives RSA with size 1024, 3 gives RSA with 2048, and 2
        // gives SM2 with 256.
        switch (algtype) {
            case 1:
                alg = new WSexAsymmAlgRSA1024();
                alg.initParam(algtype, 1024);
                break;
            case 3:
                alg = new WSexAsymmAlgRSA2048();
                alg.initParam(algtype, 2048);
                break;
            case 2:
                alg = new WSexAsymmAlgSM2();
                alg.initParam(algtype, 256);
                break;
            default:
                throw new WSecurityEngineException(1002, "no match algType===" + algtype);
        }
        return alg;
    }

    @Override
    public IWSexAsymmAlg buildAsymm(String PublicKey) throws WSecurityEngineException {
        byte[] bytes = Base64.decode(PublicKey);
        // Only decodes the text and delegates, so both key overloads classify the key in the same
        // way.
        return buildAsymm(bytes);
    }

    @Override
    public IWSexAsymmAlg buildAsymm(byte[] bytesPublicKey) throws WSecurityEngineException {
        // This instance serves only to read the key's algorithm name. Any name other than the two
        // RSA strings yields SM2. The returned objects are created without an initParam call.
        WSexAsymmAlgRSA1024 algRSA1024 = new WSexAsymmAlgRSA1024();
        String algname = algRSA1024.getKeyAlg(bytesPublicKey);
        if (algname.equals("RSA-1024")) {
            return new WSexAsymmAlgRSA1024();
        } else if (algname.equals("RSA-2048")) {
            return new WSexAsymmAlgRSA2048();
        } else {
            return new WSexAsymmAlgSM2();
        }
    }

    @Override
    public IWSexSymAlg buildSymm(int algtype) throws WSecurityEngineException {
        IWSexSymAlg alg;
        // Code 1 gives TDES and code 2 gives SM4. Both are initialised with size 0, since the key
        // size is not chosen here.
        switch (algtype) {
            case 1:
                alg = new WSexTDESymAlg();
                alg.initParam(algtype, 0);
                break;
            case 2:
                alg = new WSexSM4SymAlg();
                alg.initParam(algtype, 0);
                break;
            default:
                throw new WSecurityEngineException(1002, "no match algType===" + algtype);
        }
        return alg;
    }

    @Override
    public IWSexDigestAlg buildDigest(int algType) {
    	IWSexDigestAlg alg = null;
        // Code 1 gives SHA-1 and code 2 gives SHA-256. Digest objects get no initParam call.
        switch (algType) {
            case 1:
                alg = new WSexSHA1Alg();
                break;
            case 2:
                alg = new WSexSHA256Alg();
                break;
            default:
                throw new WSecurityEngineException(1002, "no match buildDigest algType===" + algType);
        }
        return alg;
    }
}
