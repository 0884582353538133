package cn.org.bjca.sdk.core.inner.handler;

import android.content.Context;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.model.CertSessionManager;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;

public class CertActiveHandler implements ICertActive {

    private YWXListener listener;
    private Context appContext;

    public CertActiveHandler(Context context, YWXListener listener) {
        this.listener = listener;
        appContext = context.getApplicationContext();
    }

    @Override
    public void success(CertActiveBean resultBean) {
        ResultBean bean = new ResultBean();
        //保存证书信息
        saveCertInfo(resultBean);
        //清空证书临时数据
        clearTempCert();
        //成功
        bean.setStatus("0");
        bean.setMessage("\u64cd\u4f5c\u6210\u529f");
        CertResultBean resultBeanWrapper = new CertResultBean(ErrorCode.getErrorCode(bean.getStatus()), bean.getMessage());
        listener.callback(resultBeanWrapper.toJson());
    }

    @Override
    public void failure(CertActiveBean resultBean) {
        CertResultBean resultBeanWrapper = new CertResultBean(ErrorCode.getErrorCode(resultBean.getStatus()), resultBean.getMessage());
        listener.callback(resultBeanWrapper.toJson());
    }

    private void saveCertInfo(CertActiveBean activeBean) {
        CertSessionManager.getInstance().reset();
        LocalDataManager.save("msspId", activeBean.getMsspId());
        LocalDataManager.save("appId", activeBean.getAppId());
        LocalDataManager.save("userId", activeBean.getUserId());
        LocalDataManager.save("phoneNum", activeBean.getPhone());
        LocalDataManager.save("stampPic", activeBean.getStampPic());
    }

    private void clearTempCert() {
        LocalDataManager.remove("tempCertBean");
    }

}
