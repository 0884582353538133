/*
 * Looks up a document's status, view URL, seal location and seal image from m2/getsignlocation,
 * using the document id the caller put in the Bundle under BUNDLE_KEY_DOCU_ID. The constructor
 * shows a progress dialog that run() closes in finally. The request carries the current account's
 * access token. On success four response fields are copied into SignetResultFactory.resultMap and
 * message 2110 is sent; otherwise a SignetApiException goes to AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.LocationRequest;
import cn.org.bjca.signet.component.core.bean.protocols.LocationResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class GetDocuInfoRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.ErrCodeConsts,
        CoreConstsInterface.ErrMsgConsts, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable {

    private Context context;

    private Handler mainHandler;

    private Bundle bundle;

    private GetDocuInfoRunnable() {
    }

    public GetDocuInfoRunnable(Context context, Handler handler, Bundle bundle) {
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

            // The id is sent as given; the bundle must carry it under this key.
            String docuId = bundle.getString("BUNDLE_KEY_DOCU_ID");

            // 构建LOCATION接口对象
            LocationRequest getLocationRequest = new LocationRequest();
            CoreDataBaseDao core_database_dao = CoreDataBaseDao.getDaoInstance(context);
            String accessToken = core_database_dao.getInfo(mspp_id, "_TOKEN");
            getLocationRequest.setAccessToken(accessToken);
            getLocationRequest.setId(docuId);
            getLocationRequest.setVersion("2.0");
            // Sent as an empty string rather than left unset; the seal image comes back in the
            // response.
            getLocationRequest.setImage("");

            // 执行LOCATION请求
            LocationResponse response = HttpUtil.postRequest(context, "m2/getsignlocation", JsonUtil.object2Json(getLocationRequest), LocationResponse.class);

            if (response.getErrCode().equalsIgnoreCase("0")) {
                SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
                SignetResultFactory.resultMap.put("ERR_MSG", "\u6210\u529f");

                // These key strings are what the reader of resultMap looks up after message 2110,
                // so they must stay unchanged.
                SignetResultFactory.resultMap.put("DOCU_STATUS", response.getDocuStatus());
                SignetResultFactory.resultMap.put("DOCU_URL", response.getViewURL());
                SignetResultFactory.resultMap.put("SEAL_LOCATIONA", response.getLocation());
                SignetResultFactory.resultMap.put("DOCU_SEAL_IMAGE", response.getImage());
                AndroidUtil.sendMessage(2110, null, mainHandler);
            } else {
                // Here the server's errCode is kept in the exception together with errMsg, unlike
                // the message-only form used for server errors in the other requests here.
                throw new SignetApiException(response.getErrCode(), response.getErrMsg());
            }

        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } finally {

            // 关闭进度框
            DialogUtil.closeProcessDialog();

        }
    }
}
