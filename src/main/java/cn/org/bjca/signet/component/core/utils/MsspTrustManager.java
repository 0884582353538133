/*
 * Decides whether to trust an HTTPS server. The chain must link by signatures, and the Base64 of
 * at least one of its certificates must equal one of the configured strings. Client certificates
 * are accepted without checks.
 */
package cn.org.bjca.signet.component.core.utils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class MsspTrustManager implements X509TrustManager {

	private final String[] cert;

	public MsspTrustManager(String[] cert) {
		this.cert = cert;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// 不校验客户端证书

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		// Empty input fails with IllegalArgumentException, not CertificateException.
		if (chain == null || chain.length == 0)
			throw new IllegalArgumentException("服务器返回参数异常");

		if (StringUtil.isEmpty(authType))
			throw new IllegalArgumentException("服务器返回参数异常");

		// 校验证书链中每个证书均由下一级证书签发
		for (int i = 0; i < chain.length - 1; i++) {
			try {
				chain[i].verify(chain[i + 1].getPublicKey());
			} catch (Exception e) {
				throw new CertificateException("服务器证书链验证失败", e);
			}
		}

		boolean trusted = false;// 是否验证过请求证书标识

		for (int i = 0; i < chain.length; i++) {

			String cert = StringUtil.base64Encode(chain[i].getEncoded());

			if (!StringUtil.isEmpty(cert)) {
				// this.cert must be non-null here because its length is read. A match on any
				// single certificate in the chain is enough.
				for (int j = 0; j < this.cert.length; j++) {
					if (cert.equals(this.cert[j])) {
						trusted = true;
						break;
					}
				}
			}
		}

		if (trusted == false) {
			throw new CertificateException("服务器证书链验证失败");
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
