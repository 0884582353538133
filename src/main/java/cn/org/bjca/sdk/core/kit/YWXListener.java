package cn.org.bjca.sdk.core.kit;

/**
 * 结果回调，参数为 JSON 字符串
 */
public interface YWXListener {
    void callback(String result);
}
