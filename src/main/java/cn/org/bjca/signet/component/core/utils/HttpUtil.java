/*
 * Sends HTTP requests to a server whose base URL is read from shared storage under "SERV_URL",
 * with the caller's path appended. postRequest turns a string or an object serialized to JSON into
 * a POST through httpMethod. It maps failures to SignetApiException messages and retries timeouts
 * through a per-thread counter. HTTPS connections pass through initSSLContext, which checks server
 * chains against the strings set by setTrustCert. uploadImageFile and netWorkAvaliable build their
 * own requests, and the latter reports results as text instead of throwing.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * @功能 http请求工具类
 * @参数 Context:请求上下文,从activity中传入
 * @参数 String:调用服务接口的路径
 */
public class HttpUtil {

	/**
	 * Static and shared by every thread; each HTTPS connection set up after setTrustCert uses the
	 * array current at that moment.
	 */
	private static String trustCert[] = null;

	/**
	 * Counts POST attempts for the current thread so timeout retries stop; each exit path that
	 * reaches the network clears it with remove.
	 */
	private static ThreadLocal<Integer> recursionCount = new ThreadLocal<Integer>();

	/**
	 * Posts one multipart part named "file" whose filename is the text after the last slash of
	 * imgPath, and returns only the first line of the response.
	 */
	public static String uploadImageFile(Context ctx, String url,
			String imgPath) throws SignetApiException {
		String serUrl = ShareStoreUtil.getInfo(ctx, "SERV_URL");
		String end = "\r\n";
		String twoHyphens = "--";
		// 使用uuid作为boundary
		String boundary = UUID.randomUUID().toString();
		String result = "";

		try {
			URL sendUrl = new URL(serUrl + url);
			// Opens its own connection instead of calling connectionInit and initSSLContext, so
			// the timeouts and trust settings made there are not applied to this request.
			HttpURLConnection urlConnection = (HttpURLConnection) sendUrl
					.openConnection();
			// 允许Input、Output，不使用Cache
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			// 使用POST方法
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(
					urlConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ imgPath.substring(imgPath.lastIndexOf("/") + 1)
					+ "\""
					+ end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(imgPath);
			byte[] buffer = new byte[8192];
			int count = 0;

			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count); // 循环向缓冲区写入文件
			}
			fis.close();
			dos.writeBytes(end);
			// The closing delimiter is the boundary with two hyphens on each side, which ends the
			// multipart body.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();

			// 获取返回消息
			InputStream is = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			result = br.readLine();
			br.close();
			isr.close();
			dos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new SignetApiException(e.getMessage());
		}
		return result;
	}

	private static String POST(String URL, String json) throws Exception {
		return httpMethod(URL, json, "POST");
	}

	private static String httpMethod(String URL, String json, String method)
			throws Exception {
		URL url = new URL(URL);
		HttpURLConnection conn = null;

		conn = initSSLContext(connectionInit(url));
		conn.setRequestMethod(method);
		conn.addRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		conn.setRequestProperty("Content-Type", "application/json");

		// The body is written after connect, and for POST the output stream is opened only inside
		// the branch below.
		conn.connect();

		if (method.equals("POST")) {
			DataOutputStream out = null;
			try {
				OutputStream os = conn.getOutputStream();
				out = new DataOutputStream(os);
			} catch (Exception e) {
				conn.disconnect();
				throw new Exception(e);
			}

			out.write(json.getBytes("UTF-8"));
			out.flush();
			out.close();
		}

		// Any status other than 200, redirects included, becomes a plain Exception, which
		// postRequest reports as a server error.
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			throw new Exception("HTTP ERROR :" + conn.getResponseCode());
		}

		// Read the response
		InputStream input = conn.getInputStream();

		BufferedReader reader = new BufferedReader(new InputStreamReader(input));

		StringBuffer strBuffer = new StringBuffer("");
		String line = null;
		// Lines are joined with no separator, so line breaks in the response body are dropped.
		while ((line = reader.readLine()) != null) {
			line = new String(line.getBytes(), "utf-8");
			strBuffer.append(line);
		}
		reader.close();
		input.close();
		conn.disconnect();

		return strBuffer.toString();
	}

	public static String postRequest(Context ctx, String urlpath, Object param)
			throws SignetApiException {
		String serUrl = ShareStoreUtil.getInfo(ctx, "SERV_URL");
		String ret = null;
		String data = null;

		// Trace of timeouts: the first call sets the counter to 1, and the retries set it to 2 and
		// then 3. A fourth call sees 3 > 2 and throws, so at most three POSTs are sent.
		if (recursionCount.get() == null) {
			recursionCount.set(0);
		}

		if (recursionCount.get() > 2) { // 发送请求递归次数超限
			recursionCount.remove();
			throw new SignetApiException("网络不可用"); // 网络不可用
		}

		recursionCount.set(recursionCount.get() + 1); // 发送请求，递归次数加一

		// A String is sent as is; any other value is converted to JSON first.
		if (param instanceof String) { // 提供直接POST字段String
			data = (String) param;
		} else {
			try {
				data = JsonUtil.object2Json((Object) param); // 将传入参数转换为json格式
			} catch (Exception e) {
				// 计算错误
				throw new SignetApiException("计算错误");
			}
		}

		try {
			ret = POST(serUrl + urlpath, data);
			Log.i("POSTOUT", urlpath);
		} catch (Exception e) {
			// This check must come first because SocketTimeoutException is a subclass of
			// IOException and would otherwise be reported as network unavailable.
			if (e instanceof SocketTimeoutException) {
				// The retry runs from inside the catch, so a SignetApiException it throws leaves
				// this call directly. The counter has already been cleared by the inner call.
				String result = postRequest(ctx, urlpath, param);
				recursionCount.remove();
				return result;
			}

			if (e instanceof IOException) {
				recursionCount.remove();
				throw new SignetApiException("网络不可用");
			}

			if (e instanceof GeneralSecurityException) {
				recursionCount.remove();
				throw new SignetApiException("本地文件被破坏,请重新安装应用");
			}

			recursionCount.remove();
			throw new SignetApiException("服务端返回错误");
		}
		recursionCount.remove(); // 离开请求，递归次数置零
		return ret; // 返回服务端响应
	}

	public static <T> T postRequest(Context ctx, String urlpath, Object param,
			Class<T> type) throws SignetApiException {
		String serUrl = ShareStoreUtil.getInfo(ctx, "SERV_URL");
		T ret = null;
		String response = null;
		String data = null;

		if (recursionCount.get() == null) {
			recursionCount.set(0);
		}

		if (recursionCount.get() > 2) { // 发送请求递归次数超限
			recursionCount.remove();
			throw new SignetApiException("网络不可用"); // 网络不可用
		}

		recursionCount.set(recursionCount.get() + 1); // 发送请求，递归次数加一

		if (param instanceof String) { // 提供直接POST字段String
			data = (String) param;
		} else {
			try {
				data = JsonUtil.object2Json((Object) param); // 将传入参数转换为json格式
			} catch (Exception e) {
				// 计算错误
				throw new SignetApiException("计算错误");
			}
		}

		try {
			response = POST(serUrl + urlpath, data);
			Log.i("POSTOUT", urlpath);
		} catch (Exception e) {
			// Same retry rule as the String variant: at most three attempts per thread before the
			// network-unavailable error.
			if (e instanceof SocketTimeoutException) {
				T result = postRequest(ctx, urlpath, param, type);
				recursionCount.remove();
				return result;
			}

			if (e instanceof IOException) {
				recursionCount.remove();
				throw new SignetApiException("网络不可用");
			}

			if (e instanceof GeneralSecurityException) {
				recursionCount.remove();
				throw new SignetApiException("本地文件被破坏,请重新安装应用");
			}

			recursionCount.remove();
			throw new SignetApiException("服务端返回错误");
		}

		// 解析Json数据，直接转换类型
		ret = JsonUtil.json2Object(response, type);
		if (ret == null) {
			recursionCount.remove();
			throw new SignetApiException("服务端返回错误");
		}

		recursionCount.remove(); // 离开请求，递归次数置零
		return ret; // 返回解析后的服务端响应
	}

	/**
	 * Each entry is compared with the Base64 of a certificate's encoded form by MsspTrustManager.
	 * The array must be set before HTTPS calls are made, because the trust manager reads its
	 * length.
	 */
	public static void setTrustCert(String[] trustCert) {
		HttpUtil.trustCert = trustCert;
	}

	/**
	 * 检测服务器链接
	 * 
	 * @param serUrl
	 *            服务器地址
	 * @return 检测结果信息 连接成功
	 */
	public static String netWorkAvaliable(String serUrl) {
		if (serUrl == null)
			return "请求服务失败,服务地址为空";

		Log.d("testConnect===", serUrl);

		try {
			URL url = new URL(serUrl);
			HttpURLConnection urlConn = connectionInit(url);
			try {
				urlConn = initSSLContext(urlConn);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
				return "请求服务失败,GeneralSecurityException:" + e.getMessage();
			}

			urlConn.connect();
			Log.v("restig", "" + urlConn.getResponseCode());
			// 400, 401 and 404 still count as reachable because the server answered; for example,
			// a 500 returns the failure text with the code.
			if (urlConn.getResponseCode() != 200
					&& urlConn.getResponseCode() != 401
					&& urlConn.getResponseCode() != 404
					&& urlConn.getResponseCode() != 400)
				return "请求服务失败,返回Code:" + urlConn.getResponseCode();

			return "连接成功";
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "请求服务失败,MalformedURLException:" + e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return "请求服务失败,IOException:" + e.getMessage();
		}
	}

	/**
	 * URL链接初始化
	 * 
	 * @param url
	 *            链接地址
	 * @return HttpUrlConnection Http连接
	 * @throws IOException
	 *             IO异常
	 */
	public static HttpURLConnection connectionInit(URL url) throws IOException {
		HttpURLConnection httpUrlCon = (HttpURLConnection) url
				.openConnection();

		// Both timeouts are 60 seconds. A read that exceeds this raises SocketTimeoutException,
		// which postRequest retries.
		httpUrlCon.setReadTimeout(60000);
		httpUrlCon.setConnectTimeout(60000);
		httpUrlCon.setDoOutput(true);
		httpUrlCon.setDoInput(true);
		httpUrlCon.setUseCaches(false);
		httpUrlCon.setInstanceFollowRedirects(true);
		httpUrlCon.setRequestProperty("Accept-Charset", "utf-8");
		httpUrlCon.setRequestProperty("contentType", "utf-8");
		return httpUrlCon;
	}

	/**
	 * HTTP链接SSL证书初始化
	 * 
	 * @param con
	 *            HTTP链接
	 * @return HTTP链接
	 * @throws GeneralSecurityException
	 *             SSL证书异常
	 * @throws IOException
	 *             IO异常
	 */
	public static HttpURLConnection initSSLContext(HttpURLConnection con)
			throws GeneralSecurityException, IOException {
		// Plain HTTP connections are returned unchanged.
		if (con instanceof HttpsURLConnection) {
			MsspTrustManager keyManagers = new MsspTrustManager(trustCert);

			SSLContext sslContext = null;

			try {
				sslContext = SSLContext.getInstance("TLS");
				// No key managers are given, so no client certificate is offered; server trust is
				// decided only by MsspTrustManager.
				sslContext.init(null, new X509TrustManager[] { keyManagers },
						new SecureRandom());
			} catch (GeneralSecurityException e) {
				throw new GeneralSecurityException(e.getMessage());
			}

			if (sslContext != null) {
				HttpsURLConnection hsuc = (HttpsURLConnection) con;

				hsuc.setSSLSocketFactory(sslContext.getSocketFactory());
			}

			((HttpsURLConnection) con)
					.setHostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(final String hostname,
								final SSLSession session) {
							return HttpsURLConnection
									.getDefaultHostnameVerifier().verify(
											hostname, session);
						}
					});
		}

		return (HttpURLConnection) con;
	}
}
