package cn.org.bjca.signet.component.core.interfaces;

/**
 * 协同签名组件的常量分组
 */
public interface CoreConstsInterface {

    interface BundleConsts {
    }

    interface CertPolicyConst {
    }

    interface ErrCodeConsts {
        String SUCCESS = "0x00000000";
        String USER_CANCEL = "0x11000001";
    }

    interface ErrMsgConsts {
        String MSG_SUCCESS = "成功";
        String MSG_USER_CANCEL = "操作取消";
    }

    interface ExceptionCodeConsts {
    }

    interface IdTypeConst {
    }

    /** 主线程 Handler 的消息 */
    interface MsgWhatConsts {
        int MSG_SIGN_DONE = 2020;
        int MSG_DELETE_CERT = 2021;
        int MSG_PIN_CHECKED = 2022;
        int MSG_NO_USER = 2025;
        int MSG_FINISH = 2110;
        int MSG_ERROR = 2111;
        int MSG_NET_OK = 2112;
        int MSG_REGISTERED = 2114;
        int MSG_TIP_CLOSED = 2115;
        int MSG_CERT_STORED = 2116;
        int MSG_SIGN_INIT = 2118;
        int MSG_PIN_INPUT = 2119;
    }

    interface OperTypeConst {
    }

    interface ParamConst {
    }

    /** 组件请求码（放入 resultMap 的 REQ_CODE） */
    interface RequestCodeConsts {
        int REQ_REGISTER_COORDINATE = 1003;
        int REQ_SIGN_BACK_PIN = 1031;
        int REQ_SET_FINGER = 1032;
        int REQ_SIGN_WITH_PIN = 1034;
        int REQ_CLOSE_FINGER = 1035;
    }

    interface ServInterfaceConst {
        String OFFLINE_SIGN_CACHE_FOLDER = "/MsspClient/offlineSign";
    }

    interface UserStateConst {
    }

    interface UserTypeConst {
    }
}
