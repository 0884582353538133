package cn.org.bjca.wsecx.core.cms;

/**
 * 签名者所属的 CMS 内容。
 */
public interface CmsContent {
}
