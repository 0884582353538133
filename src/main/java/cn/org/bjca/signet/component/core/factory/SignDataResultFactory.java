/*
 * Builds a SignDataResult from the inherited resultMap, split by REQ_CODE like the PIN variant.
 * Code 1051 fills an OfflineSignResult from OFFLINE_SIGNATURE and OFFLINE_CERT, and other codes
 * fill the job id, user certificate and sign data list. No PIN is copied, and clearData runs last.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.interfaces.SignDataResultInterface;

import java.util.List;

public class SignDataResultFactory extends SignetResultFactory implements SignDataResultInterface {

    private static SignDataResultFactory instance;

    private SignDataResultFactory() {}

    public static SignDataResultFactory getInstance() {
        if (instance == null) {
            synchronized (SignDataResultFactory.class) {
                instance = new SignDataResultFactory();
            }
        }
        return instance;
    }

    @Override
    public SignDataResult createSigndataResult() {
    	SignDataResult signDataResult=new SignDataResult();
        signDataResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        signDataResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // REQ_CODE has no default here. When it is absent, String.valueOf yields "null" and
        // parseInt throws NumberFormatException, so the map must hold a numeric code before this
        // method is called.
        int reqCode=Integer.parseInt(String.valueOf(resultMap.get("REQ_CODE")));
        // 1051: offline signing request
		if(reqCode==1051){
			OfflineSignResult offlineSignResult=new OfflineSignResult();
			offlineSignResult.setSignatrue(String.valueOf(resultMap.get("OFFLINE_SIGNATURE")));
			offlineSignResult.setSignCert(String.valueOf(resultMap.get("OFFLINE_CERT")));
			signDataResult.setOfflineSignResult(offlineSignResult);
		}else{
			signDataResult.setSignDataJobId(String.valueOf(resultMap.get("SIGN_DATA_JOB_ID")));
			signDataResult.setCert(String.valueOf(resultMap.get("USER_CERT")));
			signDataResult.setSignDataInfos((List) (resultMap.get("SIGN_DATA_LIST")));
		}
		clearData();
		return signDataResult;
    }
}
