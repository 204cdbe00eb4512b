/*
 * Sends the app's HTTP GET and POST requests through two shared AsyncHttpClient instances, one
 * plain and one with a custom TLS socket factory, both built once when the class loads. Each
 * request method fills in common parameters through addHttpParams, which stamps the current time
 * and an MD5 token from getTK. It then resolves a relative path against the production or test
 * base URL in getAbsoluteUrl and hands the call and its response handler to the chosen client.
 * getWriteToken derives a separate MD5 signature from the app version, user id, command path and a
 * timestamp. Only getWithAuth uses the plain client; every other method that sends a request goes
 * through httpsClient.
 */
package com.obdavel.xianyidian.data.network.base;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.network.handler.ProxyJsonHttpResponseHandler;
import com.obdavel.xianyidian.data.network.handler.RetryHandler;
import com.obdavel.xianyidian.data.network.utils.AppUtil;
import com.obdavel.xianyidian.data.network.utils.DeviceUtil;
import com.obdavel.xianyidian.data.network.utils.NetUtil;
import com.obdavel.xianyidian.data.persistent.PreferencesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * HTTP请求
 */
public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();
    /**
     * Built by getInstance during class initialization and shared by every getWithAuth call, so
     * any header or setting placed on it applies to all of them.
     */
    private static AsyncHttpClient client = getInstance();
    /**
     * Assigned in the static block below, which runs after client and timeoutHttpsSpan are
     * initialized in text order. It stays null if getHttpsClientInstance fails, and every https
     * and post method shares and changes it.
     */
    private static AsyncHttpClient httpsClient = null;
    /**
     * Holds the last timeout given to setHttpsTimeOut so that call can return the previous value;
     * it starts at 25000 ms.
     */
    private static int timeoutHttpsSpan = HttpSetting.TIME_OUT_SPAN; //milliseconds
    JsonHttpResponseHandler mResponseHandler;
    RequestParams mParams = null;

    static {
        httpsClient = getHttpsClientInstance();
    }

    /**
     * A null params is replaced with a fresh RequestParams so the common fields can still be
     * added. The token in addHttpParams is computed from the url as passed, before getAbsoluteUrl
     * expands it. Only an Error thrown while building or queueing the request is caught and
     * printed; exceptions reach the caller.
     */
    public static void getWithAuth(String url, RequestParams params,
                                   JsonHttpResponseHandler responseHandler) {
        try {
            if (params == null) {
                params = new RequestParams();
            }
            addHttpParams(params, url);
            url = getAbsoluteUrl(url);
            // Sends the value from assembleCookie as the Cookie header of this one request, on top
            // of the client's default Referer header.
            Header[] headers = new Header[]{new BasicHeader("Cookie", assembleCookie())};
            client.get(null, url, headers, params, new ProxyJsonHttpResponseHandler(url, responseHandler));
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void getWithAuthEx(String url, RequestParams params,
                                     JsonHttpResponseHandler responseHandler) {
        getWithAuthEx(url, params, responseHandler, false, 0);
    }

    /**
     * 不做任何处理
     *
     * @deprecated
     */
    @Deprecated
    public static void getWithAuthEx(String url, RequestParams params,
                                     JsonHttpResponseHandler responseHandler, boolean thread, final int sleepMi) {
    }

    /**
     * Anything starting with "http" (which includes "https") is returned unchanged. Otherwise the
     * trimmed path is appended to a base chosen in this order: the yd.base.url system property if
     * set, else TEST_BASE_URL when the m2_env_test preference is true, else BASE_URL. For example,
     * "/app/aboutus" becomes BASE_URL + "/app/aboutus", and no slash is added.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        if (!relativeUrl.trim().startsWith("http")) {
            String baseUrl = HttpSetting.BASE_URL;
            if (PreferencesUtil.get().getBoolean("m2_env_test", false)) {
                baseUrl = HttpSetting.TEST_BASE_URL;
            }
            relativeUrl = System.getProperty("yd.base.url", baseUrl) + relativeUrl.trim();
        }
        return relativeUrl;
    }

    /**
     * Masks each byte to 0-255 and pads values below 0x10 with a zero, so every byte becomes
     * exactly two lowercase hex digits. For example, bytes 0x0A and -1 give "0aff", and a 16-byte
     * MD5 digest becomes 32 characters.
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            if ((aB & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(aB & 0xff));
        }
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes of message and returns the hex text from toHexString. A missing
     * algorithm or charset is rethrown as RuntimeException, and an Error during hex conversion
     * returns the empty string set in the first block.
     */
    public static String md5(String message) {
        byte[] hash;
        String s;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            hash = md.digest(message.getBytes("UTF-8"));
            s = "";
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        try {
            s = toHexString(hash);
        } catch (Error e) {
            // 出错时返回空串
        }
        return s;
    }

    /**
     * 通过Token签名验证
     */
    public static String getWriteToken(String uid, String cmd, String timestamp) {
        // Returns the empty string when cmd or uid is null, when cmd lacks "/yidian/", when
        // nothing follows that marker, or when the app version or timestamp is null. Otherwise the
        // result is a 32-character MD5 hex string.
        String signature;
        if ((cmd != null) && (uid != null)) {
            String beginKey = "/yidian/";
            int beginIndex = cmd.lastIndexOf(beginKey);
            if (-1 == beginIndex) {
                Log.e(TAG, "bad url: " + cmd);
                signature = "";
            } else {
                beginIndex += beginKey.length();
                if (beginIndex >= cmd.length()) {
                    Log.e(TAG, "bad url: " + cmd);
                    signature = "";
                } else {
                    String sCmd;
                    try {
                        sCmd = cmd.substring(beginIndex, cmd.length()).replace(".php", "")
                                .replaceAll("/", "_");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    String version = AppUtil.getAppVersionName();
                    if ((uid == null) || (sCmd == null) || (version == null) || (timestamp == null)) {
                        Log.e(TAG, "Invalid paramters.");
                        signature = "";
                    } else {
                        Logger.logWithTag(TAG, "getWriteToken:" + version + "," + uid + "," + sCmd + "," + timestamp);
                        String msgDigest = md5(version + '_' + uid + '_' + sCmd);
                        // The digest of version_uid_command is cut into 8-character slices, each
                        // followed by a slice of timestamp, and the joined string is hashed again.
                        // A 32-character digest gives times = 4, and a 10-character timestamp
                        // gives mixStep = ceil(10/4) = 3. The pieces are then digest[0,8)+ts[0,3),
                        // digest[8,16)+ts[3,6), digest[16,24)+ts[6,9) and digest[24,32)+ts[9,10).
                        int step = 8;
                        int times = (int) Math.ceil(1.0f * msgDigest.length() / step);
                        int mixStep = (int) Math.ceil(1.0f * timestamp.length() / times);
                        String signed = "";
                        for (int i = 0; i < times; ++i) {
                            int subI = i * step;
                            int subIhalf = i * mixStep;
                            int subEnd = subIhalf + mixStep;
                            // Keeps the last timestamp slice inside the string when its length is
                            // not a multiple of times, as with the end of 12 cut to 10 above.
                            if (subEnd > timestamp.length()) {
                                subEnd = timestamp.length();
                            }
                            signed += msgDigest.substring(subI, subI + step) + timestamp.substring(subIhalf, subEnd);
                        }

                        signature = md5(signed);
                        Log.d(TAG, "md5 " + signature);
                    }
                }
            }
        } else {
            signature = "";
        }
        return signature;
    }

    /**
     * Builds the plain client with the 25 s timeout, Referer header and user agent from
     * HttpSetting. It reaches the underlying DefaultHttpClient by casting getHttpClient() so it
     * can install a RetryHandler.
     */
    private static AsyncHttpClient getInstance() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(HttpSetting.TIME_OUT_SPAN);
        client.addHeader("Referer", HttpSetting.REFER_URL);
        client.setUserAgent(HttpSetting.AGENT);
        DefaultHttpClient def_client = (DefaultHttpClient) client.getHttpClient();
        // getHttpsClientInstance does not install a RetryHandler, so httpsClient gets one only
        // when setHttpsTimeOut runs.
        def_client.setHttpRequestRetryHandler(new RetryHandler(HttpSetting.DEFAULT_MAX_RETRIES, HttpSetting.DEFAULT_RETRY_SLEEP_TIME_MILLIS));
        return client;
    }

    /**
     * The returned value becomes the Cookie header that getWithAuth sends.
     */
    public static String assembleCookie() {
        return "test";
    }

    /**
     * Uses the same defaults as getInstance, but connections go through MySSLSocketFactory. Any
     * exception while building the key store or factory is logged and null is returned, which
     * leaves httpsClient null.
     */
    private static AsyncHttpClient getHttpsClientInstance() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(HttpSetting.TIME_OUT_SPAN);
        client.setUserAgent(HttpSetting.AGENT);
        client.addHeader("Referer", HttpSetting.REFER_URL);

        // https按系统信任的证书和主机名验证
        try {
            // An empty key store of the platform default type, loaded with no stream and no
            // password, goes to the SSLSocketFactory constructor. Certificate checks are done by
            // the platform trust manager inside MySSLSocketFactory.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            client = null;
        }
        return client;
    }

    /**
     * 设置Https超时
     *
     * @param milliseconds 新的超时时间
     * @return 原来的超时时间
     */
    public static int setHttpsTimeOut(int milliseconds) {
        // Returns the timeout in effect before the call (25000 on the first call) and applies the
        // new value to httpsClient. The change affects every later request on that shared client.
        int oldtime = timeoutHttpsSpan;
        HttpClient.timeoutHttpsSpan = milliseconds;
        httpsClient.setTimeout(HttpClient.timeoutHttpsSpan);

        // Also installs a new RetryHandler on the https client's DefaultHttpClient.
        DefaultHttpClient def_client = (DefaultHttpClient) httpsClient.getHttpClient();
        def_client.setHttpRequestRetryHandler(new RetryHandler(HttpSetting.DEFAULT_MAX_RETRIES, HttpSetting.DEFAULT_RETRY_SLEEP_TIME_MILLIS));
        return oldtime;
    }

    public static void httpsGet(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        if (params == null) {
            params = new RequestParams();
        }
        addHttpParams(params, url);
        url = getAbsoluteUrl(url);
        // Turning off URL encoding changes the shared httpsClient, so it holds for every later
        // request through it, posts included. This method and the JsonHttpResponseHandler overload
        // below wrap the handler with the resolved URL; the BaseJsonHttpResponseHandler and
        // MyListener overloads pass theirs directly.
        httpsClient.setURLEncodingEnabled(false);
        httpsClient.get(null, url, null, params, new ProxyJsonHttpResponseHandler(url, responseHandler));
    }

    /**
     * Works like httpsGet but also sends the caller's headers with this request only.
     */
    public static void httpsGetWithCookie(String url, Header[] headers, RequestParams params,
                                          JsonHttpResponseHandler responseHandler) {
        if (params == null) {
            params = new RequestParams();
        }
        addHttpParams(params, url);
        url = getAbsoluteUrl(url);
        httpsClient.setURLEncodingEnabled(false);
        httpsClient.get(null, url, headers, params, new ProxyJsonHttpResponseHandler(url, responseHandler));
    }

    public static void httpsGetWithCookie(String url, Header[] headers, RequestParams params,
                                          BaseJsonHttpResponseHandler<?> responseHandler) {

        if (params == null) {
            params = new RequestParams();
        }
        addHttpParams(params, url);
        url = getAbsoluteUrl(url);
        try {
            // The URL object is built only to parse the address. A malformed URL is printed and
            // the request is still sent.
            URL urlUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        httpsClient.setURLEncodingEnabled(false);
        httpsClient.get(null, url, headers, params, responseHandler);
    }

    public static void httpsGetWithCookie(String url, Header[] headers, RequestParams params,
                                          BaseProtocol.MyListener responseHandler) {

        if (params == null) {
            params = new RequestParams();
        }
        addHttpParams(params, url);
        url = getAbsoluteUrl(url);
        try {
            // As in the overload above, a parse failure is only printed and the request goes
            // ahead.
            URL urlUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        httpsClient.setURLEncodingEnabled(false);
        httpsClient.get(null, url, headers, params, responseHandler);
    }

    /**
     * Posts through httpsClient. A null postParams stays null here because addHttpParams skips
     * null. The call returns without sending when the handler is null or the resolved URL is
     * empty.
     */
    public static void httpPost(String url, RequestParams postParams, JsonHttpResponseHandler responseHandler) {
        addHttpParams(postParams, url);
        url = getAbsoluteUrl(url);
        if (TextUtils.isEmpty(url) || (responseHandler == null)) {
            return;
        }
        httpsClient.post(url, postParams, responseHandler);
    }

    public static void httpPostWithCookie(String url, Header[] headers, RequestParams postParams, JsonHttpResponseHandler responseHandler) {
        // Unlike httpPost, a null postParams is replaced, so the common fields are always sent.
        if (postParams == null) {
            postParams = new RequestParams();
        }
        addHttpParams(postParams, url);
        url = getAbsoluteUrl(url);
        if (TextUtils.isEmpty(url) || (responseHandler == null)) {
            return;
        }
        httpsClient.post(null, url, headers, postParams, null, responseHandler);
    }

    public static void httpPostWithCookie(String url, Header[] headers, RequestParams postParams, BaseJsonHttpResponseHandler<?> responseHandler) {
        if (postParams == null) {
            postParams = new RequestParams();
        }
        addHttpParams(postParams, url);
        url = getAbsoluteUrl(url);
        // Logging happens before the handler check, so URL, headers and params are logged even
        // when no request follows.
        Logger.log("url:" + url);
        Logger.log("headers:" + java.util.Arrays.toString(headers));
        Logger.log("params:" + postParams.toString());
        if (TextUtils.isEmpty(url) || (responseHandler == null)) {
            return;
        }
        httpsClient.post(null, url, headers, postParams, null, responseHandler);
    }

    public static void httpPostWithCookie(String url, Header[] headers, RequestParams postParams, BaseProtocol.MyListener responseHandler) {
        if (postParams == null) {
            postParams = new RequestParams();
        }
        addHttpParams(postParams, url);
        url = getAbsoluteUrl(url);
        if (TextUtils.isEmpty(url) || (responseHandler == null)) {
            return;
        }
        httpsClient.post(null, url, headers, postParams, null, responseHandler);
    }
    /**
     * post的时候也需要加三个参数 t g_tk w_tk
     *
     * @param params 请求参数
     */
    private static void addHttpParams(RequestParams params,String url) {

        // Adds the fields sent with each request: g_tk from getTK over the url as the caller
        // passed it, t as the current Unix time in seconds, the network type name, the app
        // version, an empty w_tk, and the Android id followed by "brand". The same seconds string
        // goes into both g_tk and t. A null params gets nothing added.
        if (params != null) {
            Long atime = System.currentTimeMillis() / 1000;
            String sTime = String.valueOf(atime);
            params.put("g_tk", getTK(url,sTime));
            params.put("t", sTime );
            params.put("g_net", NetUtil.getNetWorkTypeName());
            params.put("v", AppUtil.getAppVersionName());
            params.put("w_tk", "");
            params.put("did", DeviceUtil.getAndroidId() + "brand");
            Logger.log("params:" + params.toString());
        }
    }

    /**
     * Joins the fields with double underscores as "vendor__<android
     * id>__xian__<url>__<time>__company". It lowercases the whole string, url included, so
     * "/User/Info" and "/user/info" give the same token, and returns its MD5 hex.
     */
    public static String getTK(String url,String time) {
        StringBuilder sb= new StringBuilder();
        sb.append("vendor__").append(DeviceUtil.getAndroidId());
        sb.append("__");
        sb.append("xian");
        sb.append("__");
        sb.append(url);
        sb.append("__");
        sb.append(time);
        sb.append("__" + "company");
        return md5(sb.toString().toLowerCase());
    }

    /**
     * Hands out sockets from its own TLS context instead of from the key store given to the
     * superclass. That context accepts what the platform's default trust manager accepts.
     */
    public static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * Created before the constructor body runs, so a missing TLS provider surfaces as the
         * constructor's NoSuchAlgorithmException.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // The platform's trust store decides; the chain is only printed before it.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // Initializing with a null KeyStore selects the platform's installed trust anchors.
            // The first trust manager is taken and cast to X509TrustManager.
            final X509TrustManager system = (X509TrustManager) tmf.getTrustManagers()[0];
            TrustManager tm = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                    if (chain != null) {
                        for (X509Certificate cer : chain) {
                            print(cer);
                        }
                    }
                    system.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                    if (chain != null) {
                        for (X509Certificate cer : chain) {
                            print(cer);
                        }
                    }
                    // A CertificateException from the platform manager propagates and aborts the
                    // handshake.
                    system.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }

                private void print(X509Certificate cer) {
                    String version = String.valueOf(cer.getVersion());
                    String sigalgname = cer.getSigAlgName();
                    String type = cer.getType();
                    String algorithm = cer.getPublicKey().getAlgorithm();
                    String sn = cer.getSerialNumber().toString(16);
                    Principal dn = cer.getIssuerDN();
                    String dnStr = dn.getName();
                }
            };
            // Supplies no key managers and the default random source; the wrapping trust manager
            // is the only one given.
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Both createSocket overrides take sockets from sslContext, so its trust manager
            // governs the handshake.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
