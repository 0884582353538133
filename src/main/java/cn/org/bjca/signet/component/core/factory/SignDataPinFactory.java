/*
 * Builds a SignDataPinResult from the inherited resultMap and picks one of two shapes by REQ_CODE.
 * For 1051 it wraps the offline signature and certificate in an OfflineSignResult; for any other
 * code it copies the user certificate, sign data list and job id. The error fields and USER_PIN
 * are copied in both cases before clearData runs.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.interfaces.SignDataPinInterface;

import java.util.List;

public class SignDataPinFactory extends SignetResultFactory implements SignDataPinInterface {

    private static SignDataPinFactory instance;

    private SignDataPinFactory() {}

    public static SignDataPinFactory getInstance() {
        if (instance == null) {
            synchronized (SignDataPinFactory.class) {
                instance = new SignDataPinFactory();
            }
        }
        return instance;
    }

    @Override
    public SignDataPinResult createSignDataPinResult() {
    	SignDataPinResult signDataResult=new SignDataPinResult();
    		signDataResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        	signDataResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
  
            // A missing REQ_CODE counts as 0 and takes the online branch, while a present but
            // non-numeric value makes parseInt throw NumberFormatException. For example, REQ_CODE
            // "1051" parses to 1051 and takes the offline branch.
            int reqCode=resultMap.get("REQ_CODE") == null ? 0 : Integer.parseInt(String.valueOf(resultMap.get("REQ_CODE")));
            // 1051: offline signing request
    		if(reqCode==1051){
    			OfflineSignResult offlineSignResult=new OfflineSignResult();
    			offlineSignResult.setSignatrue(String.valueOf(resultMap.get("OFFLINE_SIGNATURE")));
    			offlineSignResult.setSignCert(String.valueOf(resultMap.get("OFFLINE_CERT")));
    			signDataResult.setOfflineSignResult(offlineSignResult);
    		}else{
    			signDataResult.setCert(String.valueOf(resultMap.get("USER_CERT")));
    	        signDataResult.setSignDataInfos((List) (resultMap.get("SIGN_DATA_LIST")));
    	        signDataResult.setSignDataJobId(String.valueOf(resultMap.get("SIGN_DATA_JOB_ID")));
    		}
    		signDataResult.setPin(String.valueOf(resultMap.get("USER_PIN")));
    		clearData();
       return signDataResult;
    }
}
