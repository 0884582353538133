package cn.org.bjca.signet.component.core.factory;

import java.util.HashMap;
import java.util.Map;

/**
 * 结果工厂基类：运行中的请求把结果放进 resultMap，结束时由各工厂取出并组装成结果对象
 */
public abstract class SignetResultFactory {
    public static Map<String, Object> resultMap = new HashMap<>();
    public static Map<String, String> tmpResult = new HashMap<>();
    public static Map<String, String> ocrInfoMap = new HashMap<>();

    protected void clearData() {
        resultMap.clear();
        tmpResult.clear();
    }
}
