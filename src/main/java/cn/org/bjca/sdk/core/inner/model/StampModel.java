package cn.org.bjca.sdk.core.inner.model;

import android.app.Activity;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.network.NetManage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 签章：本地保存的签章图片，手写签章的上传与结果回调
 */
public final class StampModel {
    private static final StampModel instance = new StampModel();
    private WeakReference<Activity> activityRef;
    private YWXListener listener;

    public static StampModel getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setListener(YWXListener listener) {
        this.listener = listener;
    }

    public void saveStampPic(String stampPic) {
        LocalDataManager.save("stampPic", stampPic);
    }

    public String getStampPic() {
        return LocalDataManager.getString("stampPic");
    }

    public void saveStamp(final String picture, String clientId, String userId, final INet net) {
        Map<String, Object> params = new HashMap<>();
        params.put("pic", picture);
        params.put("clientId", clientId);
        params.put("userId", userId);
        NetManage.post(ApiUrls.getInstance().getSaveStampUrl(), params, new INet() {
            @Override
            public void callback(NetBean netBean) {
                if (netBean.check()) {
                    saveStampPic(picture);
                    deliver(new ResultBean("0", ErrorHint.SUCCESS));
                }
                net.callback(netBean);
            }
        });
    }

    public void cancel() {
        deliver(new ResultBean("3000", ErrorHint.USER_SIGN_CANCEL));
    }

    private void deliver(ResultBean resultBean) {
        if (listener != null) {
            listener.callback(resultBean.toJson());
            listener = null;
        }
    }
}
