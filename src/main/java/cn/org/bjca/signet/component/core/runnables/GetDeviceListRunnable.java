/*
 * Fetches the devices registered to the current account and turns the JSON reply into DeviceInfo
 * objects for the main thread. The constructor shows a progress dialog that run() closes in
 * finally. The reply from m2/getdevicelist is read as a raw string and parsed with org.json, so
 * absent fields come back from optString as empty strings instead of failing. On success the list
 * is stored in SignetResultFactory.resultMap under DEVICE_LIST and message 2110 is sent; errors
 * reach AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.bean.protocols.GetDeviceRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceListRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.ServInterfaceConst, Runnable {

    private Context context;

    private Handler mainHandler;

    private GetDeviceListRunnable() {
    }

    public GetDeviceListRunnable(Context context, Handler handler) {
        this.context = context;
        this.mainHandler = handler;

        // 显示进度框
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {

            // 获得mspp id
            String mspp_id = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");

            // 构建getdevicelist接口对象
            GetDeviceRequest getDeviceRequest = new GetDeviceRequest();
            CoreDataBaseDao core_database_dao = CoreDataBaseDao.getDaoInstance(context);
            String accessToken = core_database_dao.getInfo(mspp_id, "_TOKEN");
            getDeviceRequest.setAccessToken(accessToken);
            getDeviceRequest.setVersion("2.0");

            // 执行getdevicelist请求
            String resultStr = HttpUtil.postRequest(context, "m2/getdevicelist", JsonUtil.object2Json(getDeviceRequest));

            // 解析服务器返回结果
            JSONObject resultObject;
            try {
                // A reply that is not a JSON object becomes a SignetApiException, so it takes the
                // same error path as a server-side failure.
                resultObject = new JSONObject(resultStr);
            } catch (JSONException e) {
                throw new SignetApiException(e.getMessage());
            }

            // 判断请求是否成功
            if (resultObject.optString("errCode").equalsIgnoreCase("0")) {
                JSONArray jsonArray = resultObject.optJSONArray("devices");
                List<DeviceInfo> deviceList = new ArrayList<>();
                // One DeviceInfo per array entry, kept in array order; deviceName, id and mobile
                // are copied as given.
                for(int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDeviceName(jsonObj.optString("deviceName"));
                    deviceInfo.setId(jsonObj.optString("id"));
                    deviceInfo.setMobile(jsonObj.optString("mobile"));
                    // The imei is kept only when it contains SIGNET_SDK, cut just before its first
                    // occurrence, so "abc123SIGNET_SDKx" becomes "abc123". Without the marker,
                    // setImei is not called for that device.
                    String str = jsonObj.optString("imei");
                    if(str.contains("SIGNET_SDK")) {
                        deviceInfo.setImei(str.substring(0, str.indexOf("SIGNET_SDK")));
                    }
                    deviceList.add(deviceInfo);
                }
                // Written before message 2110 so the handler finds the list in the shared map.
                SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
                SignetResultFactory.resultMap.put("ERR_MSG", "\u6210\u529f");

                SignetResultFactory.resultMap.put("DEVICE_LIST", deviceList);

                AndroidUtil.sendMessage(2110, null, mainHandler);
            } else {
                // Server failure: only errMsg is carried into the exception, not errCode.
                throw new SignetApiException(resultObject.optString("errMsg"));
            }

        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } finally {

            // 关闭进度框
            DialogUtil.closeProcessDialog();

        }
    }
}
