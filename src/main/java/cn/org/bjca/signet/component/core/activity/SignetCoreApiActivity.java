package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import cn.org.bjca.signet.component.core.bean.params.ParamActiveUser;
import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.runnables.ActiveUserRunnable;
import cn.org.bjca.signet.component.core.runnables.NetCheckRunnable;
import cn.org.bjca.signet.component.core.runnables.PinVerifyRunnable;
import cn.org.bjca.signet.component.core.runnables.PrecheckRunnable;
import cn.org.bjca.signet.component.core.runnables.SignDataFinishRunnable;
import cn.org.bjca.signet.component.core.runnables.SignDataInitRunnable;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

/**
 * 执行组件请求的界面：按请求码启动各个请求线程，主线程 Handler 接收它们的消息（键盘输入 PIN、下一步、结束），
 * 结束时由回调从结果工厂取出结果。
 */
public class SignetCoreApiActivity extends Activity implements CoreConstsInterface.MsgWhatConsts,
        CoreConstsInterface.RequestCodeConsts, CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.ErrMsgConsts {

    public static Thread signetReqThread;
    static SignetBaseCallBack callBack;

    private SignetBaseCallBack currentCallBack;
    private int reqCode;
    private String userPin;

    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onSignetMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        currentCallBack = callBack;
        callBack = null;
        if (currentCallBack == null) {
            finish();
            return;
        }
        reqCode = currentCallBack.getReqCode();
        SignetResultFactory.resultMap.put("REQ_CODE", reqCode);
        Bundle bundle = currentCallBack.getBundle();
        switch (reqCode) {
            case REQ_REGISTER_COORDINATE:
                startRequest(new NetCheckRunnable(this, mainHandler));
                break;
            case REQ_SIGN_BACK_PIN:
            case REQ_SIGN_WITH_PIN:
                userPin = bundle.getString("BUNDLE_KEY_USER_PIN");
                startRequest(new SignDataInitRunnable(this, mainHandler, bundle.getString("BUNDLE_KEY_SIGN_ID")));
                break;
            case REQ_SET_FINGER:
                showPinBoard();
                break;
            case REQ_CLOSE_FINGER:
                closeFinger();
                break;
            default:
                finish();
        }
    }

    private void startRequest(Runnable runnable) {
        signetReqThread = new Thread(runnable);
        signetReqThread.start();
    }

    private void showPinBoard() {
        // 键盘由 PopupWindow 显示，须等界面挂上窗口
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showKeyBoard(SignetCoreApiActivity.this, false, mainHandler);
            }
        });
    }

    /** 开启指纹签名时存下的、指纹加密的 PIN */
    private boolean hasFingerPin() {
        try {
            return !StringUtil.isEmpty(CoreDataBaseDao.getDaoInstance(this).getInfo(currentCallBack.getMsspId(), "_FINGER_ENC_RESULT"));
        } catch (SignetApiException e) {
            return false;
        }
    }

    private void closeFinger() {
        try {
            String msspId = currentCallBack.getMsspId();
            CoreDataBaseDao.getDaoInstance(this).updateInfo(msspId, "_FINGER_ENC_RESULT", "");
            CoreDataBaseDao.getDaoInstance(this).updateInfo(msspId, "_FINGER_IV", "");
            succeed();
        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        }
    }

    private void onSignetMessage(Message msg) {
        if (currentCallBack == null) {
            return;
        }
        Bundle bundle = currentCallBack.getBundle();
        switch (msg.what) {
            case MSG_NET_OK:
                startRequest(new PrecheckRunnable(this, mainHandler, bundle));
                break;
            case MSG_REGISTERED:
                showPinBoard();
                break;
            case MSG_SIGN_INIT:
                if (reqCode == REQ_SIGN_WITH_PIN) {
                    startRequest(new SignDataFinishRunnable(this, userPin, mainHandler));
                } else if (hasFingerPin()) {
                    DialogUtil.showFingerBoard(this, mainHandler, currentCallBack.getMsspId());
                } else {
                    showPinBoard();
                }
                break;
            case MSG_PIN_INPUT:
                userPin = String.valueOf(msg.obj);
                onPinInput();
                break;
            case MSG_SIGN_DONE:
                SignetResultFactory.resultMap.put("USER_PIN", userPin);
                succeed();
                break;
            case MSG_CERT_STORED:
            case MSG_PIN_CHECKED:
                succeed();
                break;
            case MSG_NO_USER:
                fail("0x12200000", "用户不存在");
                break;
            case MSG_TIP_CLOSED:
            case MSG_DELETE_CERT:
                fail(USER_CANCEL, MSG_USER_CANCEL);
                break;
            case MSG_FINISH:
            case MSG_ERROR:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    private void onPinInput() {
        switch (reqCode) {
            case REQ_REGISTER_COORDINATE:
                try {
                    // 一次性密码本的密钥用注册得到的 accessToken，服务端同样持有
                    String msspId = ShareStoreUtil.getInfo(this, "CURRENT_MSSP_ID");
                    ParamActiveUser param = new ParamActiveUser();
                    param.setPinOne(userPin);
                    param.setOtp(CoreDataBaseDao.getDaoInstance(this).getInfo(msspId, "_TOKEN"));
                    startRequest(new ActiveUserRunnable(this, mainHandler, JsonUtil.object2Json(param)));
                } catch (SignetApiException e) {
                    AndroidUtil.handleException(e, mainHandler);
                }
                break;
            case REQ_SET_FINGER:
                startRequest(new PinVerifyRunnable(this, mainHandler, currentCallBack.getMsspId(), userPin));
                break;
            default:
                startRequest(new SignDataFinishRunnable(this, userPin, mainHandler));
                break;
        }
    }

    private void succeed() {
        SignetResultFactory.resultMap.put("ERR_CODE", SUCCESS);
        SignetResultFactory.resultMap.put("ERR_MSG", MSG_SUCCESS);
        finishWithResult();
    }

    private void fail(String errCode, String errMsg) {
        SignetResultFactory.resultMap.put("ERR_CODE", errCode);
        SignetResultFactory.resultMap.put("ERR_MSG", errMsg);
        finishWithResult();
    }

    private void finishWithResult() {
        DialogUtil.closeProcessDialog();
        DialogUtil.closeKeyBoard();
        SignetBaseCallBack done = currentCallBack;
        finish();
        if (done != null) {
            currentCallBack = null;
            done.deliverResult();
        }
    }
}
