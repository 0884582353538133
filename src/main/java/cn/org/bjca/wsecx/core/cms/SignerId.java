package cn.org.bjca.wsecx.core.cms;

import java.security.cert.X509CertSelector;

/**
 * 签名者证书的选择条件（颁发者与序列号，或主题密钥标识）。
 */
public class SignerId extends X509CertSelector {
}
