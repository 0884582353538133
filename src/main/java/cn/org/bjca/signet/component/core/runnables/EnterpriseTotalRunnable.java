/*
 * Fetches the current account's enterprise seals and then each seal's image from the server, and
 * hands the combined result to the main thread. The constructor shows a progress dialog, and run()
 * closes it in its finally block whatever the outcome. run() looks up the access token through the
 * MSSP id kept in ShareStoreUtil. It posts one m2/getenterpriseseal request, then one
 * m2/getenterprisesealimage request per seal with the same token. On success the result goes into
 * the static SignetResultFactory.resultMap and message 2110 is sent to the handler; a
 * SignetApiException is passed to AndroidUtil.handleException instead.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.EnterPriseImage;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseSeal;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealImageRequest;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealImageResponse;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealRequest;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseTotalRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.ErrCodeConsts,
        CoreConstsInterface.ErrMsgConsts, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable {

    private Context context;

    private Handler mainHandler;

    private Bundle bundle;

    private EnterpriseTotalRunnable() {
    }

    /**
     * Shows the progress dialog as soon as the object exists; the only matching close is in run(),
     * so the dialog stays open until run() finishes.
     */
    public EnterpriseTotalRunnable(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.mainHandler = handler;
        this.bundle = bundle;

        // 显示进度框
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {

        try {
            // 获得mspp id
            String mspp_id = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");

            // 构建getenterpriseseal接口对象
            EnterPriseSealRequest entemturlrequst = new EnterPriseSealRequest();

            //构建数据库对象，获取token值
            CoreDataBaseDao core_database_dao = CoreDataBaseDao.getDaoInstance(context);
            // The same token is reused for the seal list request and for every image request
            // below.
            String accessToken = core_database_dao.getInfo(mspp_id, "_TOKEN");

            entemturlrequst.setAccessToken(accessToken);
            entemturlrequst.setVersion("2.0");
            EnterpriseResultInfo entemturlResult = new EnterpriseResultInfo();
            List<EnterPriseImage> enterpriseImages = new ArrayList<EnterPriseImage>();
            // First request; an errCode of "0" in any letter case counts as success, and anything
            // else throws with the server's errMsg before any image is fetched.
            EnterPriseSealResponse enterpriseResult = HttpUtil.postRequest(context, "m2/getenterpriseseal", JsonUtil.object2Json(entemturlrequst), EnterPriseSealResponse.class);
            if(enterpriseResult.getErrCode().equalsIgnoreCase("0")) {
                entemturlResult.setGongsiname(enterpriseResult.getName());
                // Images are fetched one seal at a time in list order and appended in that order,
                // so names and images line up with the server's list. One failed image request
                // throws and drops the images gathered so far, so the caller gets all seals or
                // none.
                for(EnterpriseSeal enterprSeal : enterpriseResult.getEnterpriseSeal()) {
                    EnterPriseSealImageRequest enterpriseImageRequest = new EnterPriseSealImageRequest();
                    enterpriseImageRequest.setAccessToken(accessToken);
                    enterpriseImageRequest.setImageID(enterprSeal.getImageID());
                    enterpriseImageRequest.setVersion("2.0");
                    EnterPriseSealImageResponse enterImreResult = HttpUtil.postRequest(context, "m2/getenterprisesealimage", JsonUtil.object2Json(enterpriseImageRequest), EnterPriseSealImageResponse.class);
                    if(enterImreResult.getErrCode().equalsIgnoreCase("0")) {
                        EnterPriseImage enterPriseImage = new EnterPriseImage();
                        enterPriseImage.setName(enterprSeal.getName());
                        enterPriseImage.setImgurl(enterImreResult.getImage());
                        enterpriseImages.add(enterPriseImage);
                    } else {
                        throw new SignetApiException(enterImreResult.getErrMsg());
                    }
                }
            } else {
                throw new SignetApiException(enterpriseResult.getErrMsg());
            }

            // Reached only when every request succeeded; a seal list with no entries yields an
            // empty image list with the company name still set.
            entemturlResult.setValue(enterpriseImages);

            // resultMap is shared static state: the code, message and payload are all written
            // before message 2110 is sent, so the receiver finds a complete result.
            SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
            SignetResultFactory.resultMap.put("ERR_MSG", "\u6210\u529f");

            SignetResultFactory.resultMap.put("ENTERPRISE_SEAL_TOTAL", entemturlResult);

            AndroidUtil.sendMessage(2110, null, mainHandler);

        } catch (SignetApiException e) {
            // Only SignetApiException is caught; the handler then gets the error path instead of
            // message 2110.
            AndroidUtil.handleException(e, mainHandler);
        } finally {

            // 关闭进度框
            DialogUtil.closeProcessDialog();

        }
    }
}
