package cn.org.bjca.signet.component.core.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码、权限提示、异常提示的对照表
 */
public class SignetCoreApiConfig {
    /** 服务端错误码 -> 客户端错误码 */
    public static final Map<String, String> servClientErrCodeMap = new HashMap<>();
    /** 权限请求码 -> 提示 */
    public static final Map<Integer, String> signetPermissionMap = new HashMap<>();
    /** 异常码 -> 提示 */
    public static final Map<Integer, String> signetExceptionMap = new HashMap<>();

    static {
        servClientErrCodeMap.put("0", "0x00000000");
        signetPermissionMap.put(2001, "请在设置中打开存储权限");
        signetExceptionMap.put(2002, "读取本地信任证书失败");
    }
}
