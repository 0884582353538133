/*
 * Copies the document entries of the inherited resultMap into a DocuInfoResult as strings: error
 * code and message, status, URL, seal location and seal image. It then calls clearData.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.DocuInfoResult;
import cn.org.bjca.signet.component.core.interfaces.DocuInfoInterface;

public class DocuInfoFactory extends SignetResultFactory implements DocuInfoInterface {

    private static DocuInfoFactory instance;

    private DocuInfoFactory() {}

    public static DocuInfoFactory getInstance() {
        if (instance == null) {
            synchronized (DocuInfoFactory.class) {
                instance = new DocuInfoFactory();
            }
        }
        return instance;
    }

    @Override
    public DocuInfoResult createDocuInfoResult() {
        DocuInfoResult docuInfoResult = new DocuInfoResult();
        docuInfoResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        docuInfoResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        docuInfoResult.setDocuStatus(String.valueOf(resultMap.get("DOCU_STATUS")));
        docuInfoResult.setDocuURL(String.valueOf(resultMap.get("DOCU_URL")));
        // The location is read from the key SEAL_LOCATIONA spelled exactly so. The map must use
        // that same key, or the location becomes the text "null".
        docuInfoResult.setLocation(String.valueOf(resultMap.get("SEAL_LOCATIONA")));
        docuInfoResult.setPersionSingImage(String.valueOf(resultMap.get("DOCU_SEAL_IMAGE")));

        clearData();
        return docuInfoResult;
    }

}
