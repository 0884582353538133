/*
 * Probes whether the configured server answers and reports one of two messages to the main
 * handler. It sends 2112 when HttpUtil.netWorkAvaliable returns the fixed success text, and 2111
 * with an error code otherwise. A progress dialog is shown from construction until run() ends.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class NetCheckRunnable implements CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.ErrMsgConsts, Runnable {

    private Context context;

    private Handler mainHandler;

    private NetCheckRunnable() {
    }

    public NetCheckRunnable(Context context, Handler handler) {
        this.context = context;
        this.mainHandler = handler;

        // 显示进度框
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            // replace drops every /MSSPServer/ segment from the stored SERV_URL, not only a
            // trailing one.
            String mspp_url = ShareStoreUtil.getInfo(context, "SERV_URL").replace("/MSSPServer/", "");
            String ret = HttpUtil.netWorkAvaliable(mspp_url);
            // Only an exact match with the success text counts as reachable; any other text
            // becomes ERR_MSG with code 0x18000002, while the reachable path leaves resultMap
            // untouched.
            if (!"\u8fde\u63a5\u6210\u529f".equals(ret)) {
                SignetResultFactory.resultMap.put("ERR_CODE", "0x18000002");
                SignetResultFactory.resultMap.put("ERR_MSG", ret);
                AndroidUtil.sendMessage(2111, null, mainHandler);
            } else {
                AndroidUtil.sendMessage(2112, null, mainHandler);
            }
        } catch (Exception e) {
            // Any exception, not only SignetApiException, is caught here and rewrapped keeping
            // only its message.
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        } finally {

            // 关闭进度框
            DialogUtil.closeProcessDialog();

        }
    }

}
