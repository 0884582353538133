package cn.org.bjca.sdk.core.utils.network.entity;

/**
 * 一次 HTTP 请求的应答正文
 */
public class HttpResult {
    private final String content;

    public HttpResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
