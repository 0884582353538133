/*
 * Sends a reactivation request to the server on the calling thread, built from the stored app ID,
 * the device info and the current msspID kept in shared storage. It takes no handler, shows no
 * dialog and reports nothing back; any exception is only printed.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.protocols.ReActiveRequest;
import cn.org.bjca.signet.component.core.bean.protocols.ReActiveResponse;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class ReActiveRunnable implements Runnable {

    private Context context = null;

    private ReActiveRunnable() {
    }

    public ReActiveRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            ReActiveRequest reActiveReq = new ReActiveRequest();
            reActiveReq.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));
            reActiveReq.setDeviceInfo(AndroidUtil.getDeviceInfo(context));
            reActiveReq.setMsspID(ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID"));

            // The request object itself is passed to postRequest, not a JSON string as in the
            // other runnables.
            ReActiveResponse reActiveResp = HttpUtil.postRequest(context, "m/reactive",
                    reActiveReq, ReActiveResponse.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
