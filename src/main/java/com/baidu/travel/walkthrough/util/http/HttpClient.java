/*
 * Performs blocking HTTP requests with HttpURLConnection: GET, form-encoded POST, and downloading
 * a response body into a temp file. Two static values must be set up first. initCache sets
 * cacheDir, which downloadFile needs and which receives the response cache. One of the
 * initDeviceParams methods fills deviceParams, which buildCommonParams puts at the front of the
 * query that postWithParams adds. The request methods return the body as text, or null on failure,
 * and disconnect their own connections.
 */
package com.baidu.travel.walkthrough.util.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.travel.walkthrough.WalkThroughApp;
import com.baidu.travel.walkthrough.util.AppLauncher;
import com.baidu.travel.walkthrough.util.AppVersionUtil;
import com.baidu.travel.walkthrough.util.CompatUtil;
import com.baidu.travel.walkthrough.util.DigestUtil;
import com.baidu.travel.walkthrough.util.LocationUtil;
import com.baidu.travel.walkthrough.util.Logger;
import com.baidu.travel.walkthrough.util.TextUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

public class HttpClient {
	private static final String TAG = Logger.makeTag(HttpClient.class);

	/**
	 * Null until initCache runs; downloadFile returns null while it is null.
	 */
	private static File cacheDir = null;

	/**
	 * Until an initDeviceParams method runs, the common params begin directly with &netTpye.
	 */
	private static String deviceParams = "";

	// a blocked request
	public static File downloadFile(String url) {
		File bitmap = null;
		if (cacheDir == null) {
			Logger.error(TAG, "no cache directory");
			return null;
		} else {
			// mkdir creates only the last directory, so its parent must already exist.
			if (!cacheDir.exists() && !cacheDir.mkdir()) {
				Logger.error(TAG, "Error in create directory ");
				return null;
			}
		}
		Logger.debug(TAG, "downloading - " + url);
		disableKeepAliveIfNeeded();
		HttpURLConnection httpConn = null;
		BufferedOutputStream bos = null;
		InputStream cis = null;
		try {
			// The temp file is created before connecting, with prefix "bitmap" and the default
			// ".tmp" suffix; on success this file is returned.
			bitmap = File.createTempFile("bitmap", null, cacheDir);
			URL urlObj = new URL(url);
			httpConn = (HttpURLConnection) urlObj.openConnection();
			int respCode = httpConn.getResponseCode();
			if (respCode == HttpURLConnection.HTTP_OK) {
				int nextChar;
				cis = new BufferedInputStream(httpConn.getInputStream(), 1024);
				bos = new BufferedOutputStream(new FileOutputStream(bitmap),
						1024);
				// Copies the body one byte at a time, and the 1024-byte buffers on both sides keep
				// this from costing one system call per byte.
				while (true) {
					nextChar = cis.read();
					if (nextChar == -1) {
						break;
					}
					bos.write(nextChar);
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(TAG, "Error in download - " + e);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "Error in download - " + e);
			return null;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error(TAG, "Error in download - " + e);
				}
			}
			if (cis != null) {
				try {
					cis.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error(TAG, "Error in download - " + e);
				}

			}

		}
		return bitmap;
	}

	private static String readStream(InputStream is) throws IOException {
		StringBuilder response = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		String line = "";
		// readLine drops line terminators, so each line gets "\n" back: a body "a\r\nb" comes out
		// as "a\nb\n", and an empty body as "".
		while ((line = rd.readLine()) != null) {
			response.append(line + "\n");
		}
		return response.toString();
	}

	private static String appendParam(String url, String paramStr) {
		if (url.contains("?")) {
			url = url + "&" + paramStr;
		} else {
			url = url + "?" + paramStr;
		}
		return url;
	}

	public static String getWithParams(String url, String[] paramName,
			String[] paramValues) {
		StringBuilder uri = new StringBuilder();
		uri.append(url);
		// The "?" is always added, so url must not already contain a query; GET requests get no
		// common params.
		uri.append("?");
		uri.append(buildQuery(paramName, paramValues));
		return httpGet(uri.toString());
	}

	private static String buildQuery(String[] paramName, String[] paramValues) {
		StringBuilder queryString = new StringBuilder();
		// Names and values are paired by index, so paramValues needs at least as many entries as
		// paramName. Values are URL-encoded as UTF-8; for example, {"a","b"} with {"x y","1"}
		// gives "a=x+y&b=1".
		for (int i = 0; i < paramName.length; i++) {
			try {
				queryString.append(paramName[i]);
				queryString.append("=");
				queryString.append(URLEncoder.encode(paramValues[i], "UTF-8"));
				if (i < paramName.length - 1) {
					queryString.append("&");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return queryString.toString();
	}

	public static void enableResponseCache() {
		try {
			// The class is looked up by reflection, so where HttpResponseCache is missing the
			// failure is only logged. The size limit is 10 MiB (10485760 bytes).
			Class<?> cls = Class
					.forName("android.net.http.HttpResponseCache");
			Method install = cls.getMethod("install", File.class,
					long.class);
			install.invoke(null, cacheDir, 1024L * 1024 * 10);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "HTTP response cache is unavailable.");
		}
	}

	public static void initDeviceParams(Activity activity) {
		try {
			// Positional fields: h and w are screen height and width, u is the URL-encoded model,
			// v the app version, i the device id, s the OS release, q the channel, and m a digest
			// of the hardware id.
			deviceParams = String
					.format("format=app&d=android&h=%1$s&w=%2$s&u=%3$s&v=%4$s&i=%5$s&s=%6$s&q=%7$s&m=%8$s",
							String.valueOf(AppLauncher.getScreenHeight(activity)),
							String.valueOf(AppLauncher.getScreenWidth(activity)),
							URLEncoder.encode(Build.MODEL, "UTF-8"),
							AppVersionUtil.getAppVersion(activity),
							AppVersionUtil.getDeviceId(activity),
							TextUtil.toParam(Build.VERSION.RELEASE),
							AppVersionUtil.getChannel(activity),
							DigestUtil.digest(AppVersionUtil.getHardwareId(activity)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void initCache(Context context) {
		cacheDir = getCacheDir(context);
		Logger.debug(TAG, "http cache dir : " + cacheDir);
		if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdir())) {
			Logger.warn(TAG, "could not prepare http cache dir : " + cacheDir);
		} else {
			// Reached only when the directory exists or was just created, so the response cache is
			// installed into a directory that exists.
			if (cacheDir.exists()) {
				enableResponseCache();
			}
		}
	}

	private static String buildCommonParams() {
		String extraParams = deviceParams;

		Context context = WalkThroughApp.getAppContext();
		
		// 网络类型选择
		int netType = getNetworkType(context);
		// getNetworkType returns -1 when there is no active network, giving "unknown"; any type
		// other than Wi-Fi counts as "mobile".
		String netTypeStr = (netType == ConnectivityManager.TYPE_WIFI) ? "wifi"
				: ((netType == -1) ? "unknown" : "mobile");
		extraParams += String.format("&netTpye=%1$s", netTypeStr);

		// 签名拼装
		long t = new Date().getTime() / 1000L;
		// t is whole seconds since the epoch and is sent as T. LVCODE is the digest of the fixed
		// key string followed by those digits; for t = 100, that is the digest of the key plus
		// "100".
		String signature = String.format("&LVCODE=%1$s&T=%2$d", DigestUtil
				.digest("LV_APP_KEY_PLACEHOLDER" + t), t);
		extraParams += signature;

		// 定位参数
		if (LocationUtil.isLocationEnabled(context)) {
			// These fields are added only when location is enabled; locType is then GPS when GPS
			// is on, and network otherwise.
			extraParams += "&locEnabled=YES";
			if (LocationUtil.isGpsEnabled(context)) {
				extraParams += "&locType=GPS";
			} else {
				extraParams += "&locType=network";
			}
		}

		return extraParams;
	}

	public static String httpGet(String url) {
		InputStream is = null;
		HttpURLConnection conn = null;
		Logger.debug(TAG, "[" + url + "]" + " On GET Request");
		try {
			URL urlobj = new URL(url);
			conn = (HttpURLConnection) urlobj.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			// The status is only logged. For error statuses getInputStream throws an IOException,
			// so the method returns null.
			int response = conn.getResponseCode();
			Logger.debug(TAG, "[" + url + "]" + " The response code is: "
					+ response);
			is = conn.getInputStream();
			String contentAsString = readStream(is);
			return contentAsString;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "Error in get - " + "[" + url + "]" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String postWithParams(String url, String[] paramName,
			String[] paramValues) {
		// Common device, network, signature and location params go into the URL query, while the
		// given fields form the body.
		url = appendParam(url, buildCommonParams());
		return postRaw(url, paramName, paramValues);
	}

	public static void initDeviceParamsFromContext(Context context) {
		try {
			// Same fields as initDeviceParams, but h and w are left empty, for callers that have
			// only a Context.
			deviceParams = String.format("format=app&d=android&h=%1$s&w=%2$s&"
					+ "u=%3$s&v=%4$s&i=%5$s&s=%6$s&q=%7$s&m=%8$s", "", "",
					URLEncoder.encode(Build.MODEL, "UTF-8"),
					AppVersionUtil.getAppVersion(context),
					AppVersionUtil.getDeviceId(context),
					TextUtil.toParam(Build.VERSION.RELEASE),
					AppVersionUtil.getChannel(context),
					DigestUtil.digest(AppVersionUtil.getHardwareId(context)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			return activeNetInfo.getType();
		}

		// -1 means no active network; otherwise the value is a ConnectivityManager type such as
		// TYPE_WIFI.
		return -1;
	}

	public static String postRaw(String url, String[] paramName,
			String[] paramValues) {
		InputStream is = null;
		HttpURLConnection conn = null;
		Logger.debug(TAG, "[" + url + "]" + " On POST Request");
		try {
			URL urlobj = new URL(url);
			conn = (HttpURLConnection) urlobj.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			BufferedOutputStream bos = new BufferedOutputStream(
					conn.getOutputStream());
			String urlEncode = buildQuery(paramName, paramValues);
			Logger.debug(TAG, "[" + url + "]" + " The request body is: "
					+ urlEncode);
			// URL-encoded output is plain ASCII, so the platform default charset used by getBytes
			// leaves it unchanged.
			bos.write(urlEncode.getBytes());
			bos.flush();
			bos.close();
			int response = conn.getResponseCode();
			Logger.debug(TAG, "[" + url + "]" + "The response code is: " + response);
			is = conn.getInputStream();
			String contentAsString = readStream(is);
			return contentAsString;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "Error in post - " + "[" + url + "]" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	private static void disableKeepAliveIfNeeded() {
		// Sets a process-wide system property, so once set it affects every later connection, not
		// just this download.
		if (shouldDisableKeepAlive()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private static File getCacheDir(Context context) {
		String appCacheDir = CompatUtil.getDiskCachePath(context);
		// The cache is an "http" subfolder of the disk cache path from CompatUtil.
		return new File(appCacheDir + File.separator + "http");
	}

	private static boolean shouldDisableKeepAlive() {
		return !CompatUtil.isFroyo();
	}

}
