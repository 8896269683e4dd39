/*
 * Returns the app's channel string, read from a "channel" file in the app data directory or, when
 * that file is absent, from the bundled "channel" asset, which is then copied there. getChannel
 * picks the source by whether the file exists, and readChannelFromFile falls back to the asset
 * when the file gives no line. The one instance shares the static directory path set in its
 * constructor.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

/**
 * 渠道号获取
 */
public class ChannelReader {
	private Context context;

	private static ChannelReader instance;

	private static String channelDir;

	/**
	 * The directory is the app's data directory, so for a package "a.b" the channel file is
	 * /data/data/a.b/channel on a device.
	 */
	private ChannelReader(Context context) {
		channelDir = context.getApplicationInfo().dataDir + "/";
		this.context = context;
	}

	/**
	 * Creates the instance lazily; the context from the first call is kept and contexts passed
	 * later are ignored.
	 */
	public static synchronized ChannelReader getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelReader(context);
		}
		return instance;
	}

	/**
	 * 从assets中读取渠道号
	 */
	private String readChannelFromAssets() {
		// Starts as the empty string, so a missing or unreadable asset yields "" rather than null.
		String channel = "";
		try {
			AssetManager am = context.getAssets();
			InputStream in = am.open("channel");
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			// Copying the asset bytes here makes later getChannel calls take the file path
			// instead.
			File channelFile = new File(channelDir + "channel");
			FileOutputStream fileOutputStream = new FileOutputStream(
					channelFile);
			fileOutputStream.write(bytes);
			channel = EncodingUtils.getString(bytes, "UTF-8");
			fileOutputStream.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return channel == null ? null : channel.trim();
	}

	/**
	 * 从/data/data里面读取渠道号
	 */
	private String readChannelFromFile() {
		String channel = null;
		File file = new File(channelDir + "channel");
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(fileInputStream));
			// An empty file makes readLine return null, so toString throws; the catch leaves
			// channel null and the asset is read and copied again.
			channel = bufferedReader.readLine().toString();
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel == null ? readChannelFromAssets() : channel.trim();
	}

	/**
	 * @return 渠道号
	 */
	public String getChannel() {
		String channel = "";
		File channelFile = new File(channelDir + "channel");
		if (channelFile.exists()) {
			channel = readChannelFromFile();
		} else {
			channel = readChannelFromAssets();
		}
		return channel;
	}
}
