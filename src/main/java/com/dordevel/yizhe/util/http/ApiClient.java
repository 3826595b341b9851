/*
 * Builds the shared HTTP clients and sends signed API requests through them. Each send method
 * resolves a relative path with resolveUrl and adds these parameters: a seconds timestamp, a
 * signature from buildSignToken, the app version, the device id and the user id. It then issues a
 * GET or POST on the single static TLS client. The signature hashes the timestamp, the device id
 * and the path that extractApiPath cuts from the URL. Building the clients at class load also runs
 * ApiConfig's user-agent setup.
 */
package com.dordevel.yizhe.util.http;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevel.yizhe.easemob.chatui.DemoApplication;
import com.dordevel.yizhe.prefs.AppSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApiClient
{
	private static final String logTag = ApiClient.class.getSimpleName();

	private static AsyncHttpClient httpClient =  createClient();
	/**
	 * Every send method uses this client; it is null if createSslClient's setup threw.
	 */
	private static AsyncHttpClient sslHttpClient = createSslClient();
	private static int timeoutMillis = 25 * 1000;

	RequestParams pendingParams =null;

	static private AsyncHttpClient createClient(){

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		//Set max timeout times
		mAsyncHttpClient.setTimeout(ApiConfig.timeoutMillis);
		//Set referer for apps
		mAsyncHttpClient.addHeader("Referer", "https://api.comics.example");
		//Set our user agent
		mAsyncHttpClient.setUserAgent(ApiConfig.userAgent);

		//Set retry hander for retry
		DefaultHttpClient mDefaultHttpClient = (DefaultHttpClient)mAsyncHttpClient.getHttpClient();
		// The cast above relies on the wrapped Apache client being a DefaultHttpClient; otherwise
		// it throws ClassCastException during class initialisation.
		mDefaultHttpClient.setHttpRequestRetryHandler(new RequestRetryHandler(1, 500));

		return mAsyncHttpClient;
	}

	/**
	 * A URL whose trimmed form starts with "http" is returned unchanged and untrimmed. Anything
	 * else is trimmed and appended to the root, so " /v1/list" becomes root + "/v1/list". A null
	 * url throws at trim.
	 */
	static public String resolveUrl(String url){

		if(!url.trim().startsWith("http")){
			// The API root is a setting, the system property yizhe.api.root; runs point it at a
			// server on this machine.
			String rootApiUrl = System.getProperty("yizhe.api.root", "https://api.comics.example");
			// When set, the m2_env_test preference (default false) replaces the system-property
			// root; this needs the DemoApplication instance to exist.
			boolean m2_env_test = DemoApplication.getInstance().getPreferences().getBoolean("m2_env_test", false);
			if(m2_env_test){
				rootApiUrl = "https://api.comics.example";
			}
			url = rootApiUrl + url.trim();
		}
		return url;
	}

	/**
	 * Unlike the other senders, params must be non-null, because the g_ keys are put into it in
	 * place. put replaces earlier values, so a reused params object gets fresh ones. Nothing is
	 * sent without a handler.
	 */
	public static void sendRequest(String url, RequestParams params, JsonHttpResponseHandler jsonHandler){

		String mUrl = resolveUrl(url);
		// The timestamp is in seconds. g_r carries this exact string and the signature is computed
		// from it, so both must come from the same value.
		Long t = System.currentTimeMillis() / 1000;
		String tkn = String.valueOf(t);
		String code = buildSignToken(mUrl, tkn);
		params.put("g_tk", code);
		params.put("g_r", tkn);
        params.put("g_v", AppSettings.getVersion());
        params.put("g_rid", HttpClientInfo.getImei());
        params.put("g_uid", HttpClientInfo.getUid());

		if (!TextUtils.isEmpty(mUrl) && jsonHandler != null){
			sslHttpClient.get(mUrl, params, jsonHandler);
		}
	}

    /**
     * Same signed GET as sendRequest, plus extra headers. A null params is replaced by an empty
     * set, and there is no handler check.
     */
    public static void sendRequestWithHeaders(String url,  Header[] headers, RequestParams params, BaseJsonHttpResponseHandler<?> responseHandler)
    {
        if (params == null)
            params = new RequestParams();

        String mUrl = resolveUrl(url);
        Long t = System.currentTimeMillis() / 1000;
        String tkn = String.valueOf(t);
        String code = buildSignToken(mUrl, tkn);
        params.put("g_tk", code);
        params.put("g_r", tkn);
        params.put("g_v", AppSettings.getVersion());
        params.put("g_rid", HttpClientInfo.getImei());
        params.put("g_uid", HttpClientInfo.getUid());

        String apiPath = "";
        try {
            URL mUrlObj = new URL(mUrl);
            apiPath = mUrlObj.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // This flag is set on the shared client, so URL encoding stays off for every later request
        // through it, the POST methods included.
        sslHttpClient.setURLEncodingEnabled(false);
        sslHttpClient.get(null, mUrl, headers, params, responseHandler);
    }

    /**
     * Like sendRequestWithHeaders, except the caller's handler is wrapped in TimedJsonHandler
     * before the GET is issued.
     */
    public static void sendJsonRequest(String url,  Header[] headers, RequestParams params, JsonHttpResponseHandler jsonHandler)
    {
        if (params == null)
            params = new RequestParams();

        String mUrl = resolveUrl(url);
        String apiPath = "";
        try {
            URL mUrlObj = new URL(mUrl);
            apiPath = mUrlObj.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Long t = System.currentTimeMillis() / 1000;
        String tkn = String.valueOf(t);
        String code = buildSignToken(mUrl, tkn);
        params.put("g_tk", code);
        params.put("g_r", tkn);
        params.put("g_v", AppSettings.getVersion());
        params.put("g_rid", HttpClientInfo.getImei());
        params.put("g_uid", HttpClientInfo.getUid());

        sslHttpClient.setURLEncodingEnabled(false);
        sslHttpClient.get(null, mUrl, headers, params, new TimedJsonHandler(mUrl, jsonHandler));
    }

	/**
	 * Apache socket factory whose sockets come from its own TLS SSLContext, which is built on the
	 * platform's default trust managers. The keystore passed in only reaches the superclass.
	 */
	public static class TlsSocketFactory extends SSLSocketFactory {

		/**
		 * SSLContext.getInstance may throw NoSuchAlgorithmException, which a field initializer may
		 * do because the only constructor declares it.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws  KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {


			super(truststore);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system default trust store.
			tmf.init((KeyStore) null);
			TrustManager[] tms = tmf.getTrustManagers();

			sslContext.init(null, tms, null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return this.sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
									   boolean autoClose) throws IOException {

			return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

    }

	/**
	 * Uses the same timeout, user agent and referer as createClient, plus the TLS factory with
	 * browser-compatible hostname checks. Any setup exception is logged, and null is returned
	 * instead.
	 */
	static private AsyncHttpClient createSslClient(){

		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		//Set max timeout times
		mAsyncHttpClient.setTimeout(ApiConfig.timeoutMillis);
		//Set our user agent
		mAsyncHttpClient.setUserAgent(ApiConfig.userAgent);
		//Set referer for apps
		mAsyncHttpClient.addHeader("Referer", "https://api.comics.example");

		try{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initialises an empty keystore; an unloaded KeyStore cannot be used.
			trustStore.load(null, null);

			TlsSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(TlsSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			mAsyncHttpClient.setSSLSocketFactory(sf);
		}
		catch(Exception ex){

			Log.e(logTag, ex.toString());
			mAsyncHttpClient = null;
		}

		return mAsyncHttpClient;
	}

	/**
	 * Returns the lower-case hex MD5 of the UTF-8 bytes, so 16 bytes become 32 characters. A byte
	 * below 0x10 gets a leading zero, so 0x0a is written as "0a". The & 0xFF keeps a negative byte
	 * such as 0xF3 from becoming "fffffff3". An Error while encoding yields "".
	 */
	public static String md5(String s) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		String ret;
		try{
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}

			ret = hex.toString();
		}
		catch(Error ex){
			ret ="";
		}

		return ret;
	}

	/**
	 * Signed like the GET methods, then POSTed with a null content type, so AsyncHttpClient builds
	 * the body from params. Nothing is sent without a handler.
	 */
	public static void sendPostWithHeaders(String url,  Header[] headers, RequestParams params, BaseJsonHttpResponseHandler<?> jsonHandler)
	{

		if (params == null)
			params = new RequestParams();

		String mUrl = resolveUrl(url);
		Long t = System.currentTimeMillis()/1000;
		String tkn = String.valueOf(t);
		String code = buildSignToken(mUrl, tkn);
		params.put("g_tk", code);
		params.put("g_r", tkn);
        params.put("g_v", AppSettings.getVersion());
        params.put("g_rid", HttpClientInfo.getImei());
        params.put("g_uid", HttpClientInfo.getUid());

		if (!TextUtils.isEmpty(mUrl) && jsonHandler != null){

			sslHttpClient.post(null, mUrl, headers, params, null, jsonHandler);
		}
	}

	public static void sendPostJson(String url,  Header[] headers, RequestParams params, JsonHttpResponseHandler jsonHandler)
	{
		if (params == null)
			params = new RequestParams();

		String mUrl = resolveUrl(url);
		Long t = System.currentTimeMillis()/1000;
		String tkn = String.valueOf(t);
		String code = buildSignToken(mUrl, tkn);
		params.put("g_tk", code);
		params.put("g_r", tkn);
        params.put("g_v", AppSettings.getVersion());
        params.put("g_rid", HttpClientInfo.getImei());
        params.put("g_uid", HttpClientInfo.getUid());

		if (!TextUtils.isEmpty(mUrl) && jsonHandler != null){

			sslHttpClient.post(null, mUrl, headers, params, null, jsonHandler);
		}
	}

	// Request signature: md5 of timestamp, device id, API path and salt, lower-cased
	public static String buildSignToken(String mUrl, String tkn)
	{
		String key = "_" + HttpClientInfo.getImei() + "_";
		final String c = "_SIGN_SALT_PLACEHOLDER";
        String apiPath = extractApiPath(mUrl);

		// Lower-casing happens after concatenation. With timestamp "100", device id "AB12" and
		// path "/v1/list", the hashed text is "100_ab12_/v1/list" followed by the lower-cased
		// salt.
		String l = tkn + key + apiPath + c;
		String m = md5(l.toLowerCase());

		return m;

	}

    /**
     * Takes everything after the last ".com" and removes ".php", so a URL ending
     * ".com/v1/list.php" gives "/v1/list". Null input, no ".com", or ".com" at the very end all
     * give "". Because lastIndexOf is used, a later ".com" in the path wins over the host's.
     */
    public static String extractApiPath(String url)
    {
        if(null == url ){

            return "";
        }
        int m_url_start_index = url.lastIndexOf(".com");
        if (-1 == m_url_start_index ){

            return "";
        }
        m_url_start_index = m_url_start_index + ".com".length();

        if (m_url_start_index >= url.length()){

            return "";
        }
        String apiPath = "";
        try{

            apiPath = url.substring(m_url_start_index,url.length()).replace(".php", "");
        }
        catch (Exception ex){

            ex.printStackTrace();
            apiPath = "";
        }
        return apiPath;
    }
}
