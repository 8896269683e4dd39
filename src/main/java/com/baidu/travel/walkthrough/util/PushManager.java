/*
 * Drives push setup through static flags and values that PushBindThread reads and updates. init or
 * onBind starts a PushBindThread. The thread fetches an access token and sends a bind broadcast to
 * the push service; once onBind has stored a device id and set bound, a later run registers that
 * id with the app server. reset clears all four values, so the next init repeats every step.
 */
package com.baidu.travel.walkthrough.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.travel.walkthrough.ServerUrls;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.util.http.HttpClient;

import org.json.JSONObject;

public class PushManager {
	static boolean registered = false;
	static boolean bound = false;
	static String accessToken = null;
	static String deviceId = null;
	private static final String TAG = Logger.makeTag("pushservice");
	
	public static void reset(){
		bound = false;
		registered = false;
		deviceId = null;
		accessToken = null;
		
		Logger.debug(TAG, "unbind successful");
	}
	
	public static void init(Context context) {
		Logger.debug(TAG, "init message manager");
		// Once both steps have succeeded there is nothing to do; otherwise the thread resumes at
		// the first step still missing.
		if (bound && registered) {
			return;
		}
		
		startRegister(context);
	}
	
	public static void onBind(final Context context, String did) {
		deviceId = did;
		bound = true;
		Logger.debug(TAG, "bind successful, did = " + deviceId);

		if (registered) {
			return;
		}
		
		// The new thread sees bound as true and goes straight to registration, reusing the stored
		// access token.
		startRegister(context);
	}
	
	public static boolean registerDevice(String did) {
		if (TextUtils.isEmpty(did)) {
			Logger.debug(TAG, "device register fails by empty token");
			return false;
		}

		try {
			// Uses postRaw, so only the app query plus the os and token form fields are sent,
			// without the common device parameters.
			String url = ServerUrls.DEVICE_REGISTER_URL
					+ "?app=" + WalkThroughConfig.CITY_AREA_CODE;
			
			String[] paramName = new String[] { "os", "token" };
			String[] paramValues = new String[] { "android", did };
			
			String responseJSON = HttpClient.postRaw(url, paramName,
					paramValues);

			if (TextUtils.isEmpty(responseJSON)){
				Logger.debug(TAG, "get empty device register json");
				return false;
			}
			
			Logger.debug(TAG, "get device register json: " + responseJSON);
			// A response that is not JSON or lacks errno throws, and the catch reports failure; a
			// negative errno is also a failure.
			int status = new JSONObject(responseJSON).getInt("errno");
			
			if (status < 0) {
				Logger.error(TAG, "status error: " + status);
				return false;
			}

			Logger.debug(TAG, "register successful");

			registered = true;
			return true;
		} catch (Exception e) {
			Logger.error(TAG, "device register error: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	private static void startRegister(Context context) {
		new PushBindThread(context).start();
	}
	
	// 当前手机型号作为设备的名称
	static void bindOnline(Context context, String accessToken) {
		Logger.debug(TAG, "bind online");
		Intent startServiceIntent = new Intent("com.baidu.android.pushservice.action.METHOD");
		startServiceIntent.putExtra("method", "method_bind");
		// The app extra is a broadcast PendingIntent for this context, and the device model is
		// sent as the bind name.
		startServiceIntent.putExtra("app", PendingIntent
				.getBroadcast(context, 0, new Intent(), 0));
		startServiceIntent.putExtra("bind_name", android.os.Build.MODEL);
		startServiceIntent.putExtra("bind_status", 0);
		String encodeToken = PushConstants.rsaEncrypt(accessToken);
		startServiceIntent.putExtra("access_token", encodeToken);
		context.sendBroadcast(startServiceIntent);
	}
	
	static String fetchAccessToken() {
		try {
			String[] params = new String[] { "qt", "os", "ap", "ak" };
			String[] values = new String[] { "gat", "android",
					WalkThroughConfig.CITY_PACKAGE,
					EncryptUtil.encrypt(WalkThroughConfig.CITY_SHARE_KEY) };
			String responseJSON = HttpClient.postRaw(
					ServerUrls.PUSH_TOKEN_URL, params, values);

			// Only null is handled here; an empty string makes JSONObject throw, and the catch
			// turns that into null as well.
			if (responseJSON == null){
				Logger.debug(TAG, "get empty access token json");
				return null;
			}
			
			Logger.debug(TAG, "get token json");
			// access_token is read before errno is checked, so a response without that key fails
			// through the catch and returns null.
			String accessToken = new JSONObject(responseJSON).getString("access_token");
			int status = new JSONObject(responseJSON).getInt("errno");
			
			if (status < 0) {
				Logger.error(TAG, "status error: " + status);
				return null;
			}
			
			Logger.debug(TAG, "get access token");
			// Stores the token as well as returning it, so the shared field is set even when the
			// caller ignores the result.
			PushManager.accessToken = accessToken;
			return accessToken;
		} catch (Exception e) {
			Logger.error(TAG, "get access token error: " + e.getMessage());
		}

		return null;
	}
}
