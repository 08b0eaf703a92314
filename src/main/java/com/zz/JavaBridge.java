/*
 * Exposes Android services to a Cocos2d-x JavaScript layer as string-in, string-out calls, and
 * pushes later results back as script callbacks. A caller names a method and two strings. doCall
 * looks the name up by reflection, first as a static method here and then as a public method on
 * the current activity, and returns its string or an empty string. Results that cannot be returned
 * at once, such as clipboard reads or SDK events, go through doCallback, which Base64-encodes both
 * payloads and runs zz.bridge.doCallback on the GL thread. Most bridge methods take and ignore a
 * second string so that they match the (String, String) signature doCall looks for.
 */
package com.zz;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaBridge
{
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static JavaBridge _instance = null;

	public static JavaBridge getInstance()
	{
		if (_instance == null)
		{
			_instance = new JavaBridge();
		}

		return _instance;
	}

	/**
	 * Every bridge method reaches Android services through this activity, but doCallback is the
	 * only one that checks it for null.
	 */
	public static AppBaseActivity getContext()
	{
		return AppBaseActivity.getInstance();
	}

	/**
	 * Uses the platform default charset, and NO_WRAP keeps the output on one line with no quotes
	 * or backslashes, so it can sit inside a double-quoted script string; for example "hi" becomes
	 * "aGk=".
	 */
	public static String Base64_Encode(String str)
	{
		byte[] input = str.getBytes();
		byte[] encode = Base64.encode(input, Base64.NO_WRAP);

		return new String(encode);
	}

	// Base64解码
	public static String Base64_Decode(String encodeStr)
	{
		// Reverses Base64_Encode, converting the decoded bytes with the platform default charset.
		byte[] input = encodeStr.getBytes();
		byte[] decode = Base64.decode(input, Base64.NO_WRAP);

		return new String(decode);
	}

	/**
	 * Returns 1 when there is no activity and 0 once the task is queued; 0 does not mean the
	 * script call worked, because encoding and evaluation happen later on the GL thread and their
	 * errors are only printed. The type is inserted without encoding, so it must contain no double
	 * quote or backslash; the callers in this class pass fixed identifiers.
	 */
	public static int doCallback(final String type, final String content, final String content2)
	{
		final AppBaseActivity context = JavaBridge.getContext();
		if (context == null)
		{
			return 1;
		}

		try
		{
			context.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					try
					{
						// Encoding lets arbitrary text, including quotes and newlines, sit inside
						// the generated literals; a null payload throws here and is caught below,
						// which is why callers pass "" instead.
						String encodeStr = Base64_Encode(content);
						String encodeStr2 = Base64_Encode(content2);

						// For example, type "onTip" with content "hi" and content2 "" gives
						// zz.bridge.doCallback("onTip", "aGk=", "");
						String jsCallStr = String.format("zz.bridge.doCallback(\"%s\", \"%s\", \"%s\");", type, encodeStr, encodeStr2);
						Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				} 
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * A static method that returns null also triggers the activity lookup. Any failure, including
	 * a null argument, which breaks argument-type detection, ends in an empty string, so a caller
	 * cannot tell "not found" from an empty result.
	 */
	public static String doCall(String method, String content,
			String content2) {

		String ret = null;

		try {

			Class cls = JavaBridge.class;
			Object[] args = new Object[] { content, content2 };

			String retStr = (String) invokeStaticMethod(cls, method, args);
			if (null != retStr) {
				ret = retStr;
			} else {
				// Reached when the static lookup found nothing or returned null; a non-String
				// result makes the cast throw, and that is caught below.
				retStr = (String) invokeMethod(getContext(), method, args);
				if (null != retStr) {
					ret = retStr;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (null == ret) {
			ret = "";
		}

		return ret;
	}

	/**
	 * Returns the external storage root plus "/zz/" only while storage is mounted, otherwise "".
	 * The directory is not created here.
	 */
	public static String getWritablePath(String content, String content2) {
		try {
			String storageState = android.os.Environment.getExternalStorageState();
			if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
				// 获取到外存目录
				File pathFile = android.os.Environment.getExternalStorageDirectory();
				return pathFile.getPath() + "/zz/";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Internal files directory with a trailing slash, so callers can append a file name directly.
	 */
	public static String getCachePath(String content, String content2) {
		return getContext().getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Status "1" keeps the screen on, and any other value, null included, clears the flag. The
	 * change is posted to the UI thread, so this returns before it is applied.
	 */
	public static String setScreenStatus(final String status, String content2) {
		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if ("1".equals(status)) {
					JavaBridge.getContext().getWindow()
							.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					JavaBridge.getContext().getWindow()
							.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});

		return "";
	}

	/**
	 * Locale.toString gives values such as "en_US", or just "en" when no country is set.
	 */
	public static String getCurrentLanguage(String content, String content2) {
		Locale locale = Locale.getDefault();
		return locale.toString();
	}

	/**
	 * Reads an application <meta-data> value by key, turning numbers and booleans into text with
	 * toString. A missing key gives "". With no meta-data at all, metaData is null, and the
	 * resulting exception is caught and also gives "".
	 */
	public static String getAppCfg(String key, String content2) {

		String ret = "";

		Context ctx = getContext();
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object cfgVal = applicationInfo.metaData.get(key);
			if (null != cfgVal) {
				ret = cfgVal.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns a JSON object as a string. imsi and imei are always empty, versionCode is sent as a
	 * string, and a failed package lookup leaves the package fields empty instead of aborting.
	 */
	public static String getAppInfo(String content, String content2) {
		Context ctx = getContext();

		String packageName = "";
		String versionName = "";
		String versionCode = "";
		String appName = "";
		String imsi = "";
		String imei = "";

		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		String osVersion = Build.VERSION.RELEASE;

		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		try {

			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);

			packageName = packageInfo.packageName;
			versionName = packageInfo.versionName;
			versionCode = String.valueOf(packageInfo.versionCode);
			appName = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String mac = getMac();

		String appInfoJson = "";

		try {

			JSONObject appInfo = new JSONObject();
			appInfo.put("packageName", packageName);
			appInfo.put("versionName", versionName);
			appInfo.put("versionCode", versionCode);
			appInfo.put("appName", appName);
			appInfo.put("imsi", imsi);
			appInfo.put("imei", imei);

			appInfo.put("model", model);
			appInfo.put("manufacturer", manufacturer);
			appInfo.put("osVersion", osVersion);

			appInfo.put("androidId", androidId);
			appInfo.put("mac", mac);

			appInfoJson = appInfo.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return appInfoJson;
	}

	/**
	 * Starts the app's launch activity in a new task and then kills the current process, so the
	 * relaunch runs in a fresh process; a caller never sees the return value.
	 */
	public static String restartApp(String content, String content2) {
		Context ctx = getContext();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());

		return "";
	}


	/**
	 * Posted to the UI thread, so the clipboard changes after this returns; the clip label is
	 * null.
	 */
	public static String setClipText(final String text, String content2) {
		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) JavaBridge.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (null != clipboard) {
					clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
				}
			}
		});

		return "";
	}

	/**
	 * The clipboard is read on the UI thread, so the text cannot be returned directly. This
	 * returns "" at once, and the text arrives later as an "onClipText" callback. That payload is
	 * empty when there is no clipboard, no clip or no text.
	 */
	public static String getClipText(String content, String content2) {
		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) JavaBridge.getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (null != clipboard) {
					ClipData clipData = clipboard.getPrimaryClip();

					if (null != clipData) {
						// Only the first item of the clip is read.
						ClipData.Item item = clipData.getItemAt(0);
						// Non-text clips (e.g. URIs or intents) have no text
						if (null != item && null != item.getText()) {
							String clipText = item.getText().toString();
							JavaBridge.doCallback("onClipText", clipText, "");
							return;
						}
					}
				}

				JavaBridge.doCallback("onClipText", "", "");
			}
		});

		return "";
	}

	/**
	 * Returns "wifi" for Wi-Fi, "3g" for any mobile connection whatever its generation, and
	 * "other" for any other connected type. It returns "" when the service is missing, there is no
	 * active network, or the network is not available or not connected.
	 */
	public static String getNetworkStatus(String content, String content2) {
		ConnectivityManager connManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connManager) {
			// 获取出错
			return "";
		}

		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (null == networkInfo) {
			// 没网络
		} else {
			if (!networkInfo.isAvailable() || !networkInfo.isConnected()) {
				// 没网络
			} else {
				int nType = networkInfo.getType();
				if (ConnectivityManager.TYPE_WIFI == nType) /* wifi */
				{
					return "wifi";
				} else if (ConnectivityManager.TYPE_MOBILE == nType) /* 3g */
				{
					return "3g";
				} else {
					return "other";
				}
			}
		}

		return "";
	}


	/**
	 * Returns the hardware address of the first interface, in enumeration order, that has one,
	 * written as upper-case hex pairs joined by colons. For example, bytes 02 00 00 00 00 00 give
	 * "02:00:00:00:00:00". It returns "" when no interface has an address or the enumeration
	 * throws a SocketException.
	 */
	public static String getMac() {
		String macAddress = "";

		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

			while(networkInterfaces.hasMoreElements()) {

				NetworkInterface networkInterface = networkInterfaces.nextElement();
				byte[] mBytes = networkInterface.getHardwareAddress();

				if(mBytes == null || mBytes.length == 0) {
					continue;
				}

				StringBuilder mStringBuilder = new StringBuilder();

				for(byte mByte : mBytes) {
					// Formatter adds 256 to a negative byte, so 0xAB prints as "AB" and not as a
					// sign-extended value.
					mStringBuilder.append(String.format("%02X:",mByte));
				}

				// Removes the colon left after the last pair.
				if(mStringBuilder.length() > 0) {
					mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
				}

				return mStringBuilder.toString();
			}
		} catch (SocketException e) {

		}

		return macAddress;
	}

	/**
	 * Returns "1" when the file is missing, and "" once a view intent with the APK MIME type has
	 * been sent to the installer.
	 */
	public static String doInstallAPK(String apkFileFullPath, String content2) {

		File apkFile = new File(apkFileFullPath);
		if (!apkFile.exists()) {
			return "1";
		}

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");

		getContext().startActivity(intent);

		return "";
	}

	/**
	 * Approximate calendar intervals: a month is 30 days and a year 365 days, so repeats drift
	 * against real months and leap years.
	 */
	final static long AlarmManager_INTERVAL_MONTH = AlarmManager.INTERVAL_DAY * 30;
	final static long AlarmManager_INTERVAL_YEAR = AlarmManager.INTERVAL_DAY * 365;

	/**
	 * content is a JSON object with key (an int, also used as the PendingIntent request code),
	 * title, message, time in epoch seconds and repeat. Repeat is one of year, month, week, day,
	 * hour or minute, and any other value schedules a single alarm. A missing field throws
	 * JSONException, which is caught, so nothing is scheduled.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static String registerLocalNotification(String content, String content2) {
		try {
			JSONObject alarm = getJsonDict(content);

			if (null != alarm) {
				int alarmKey = alarm.getInt("key");
				String alarmTitle = alarm.getString("title");
				String alarmBody = alarm.getString("message");
				// Seconds to milliseconds; for example, time 60 becomes 60000.
				long alarmTime = alarm.getLong("time") * 1000;
				String alarmRepeat = alarm.getString("repeat");

				long alarmInterval = 0;

				/*
				 * year month week day hour minute null
				 */
				if ("year".equals(alarmRepeat)) {
					alarmInterval = AlarmManager_INTERVAL_YEAR;
				} else if ("month".equals(alarmRepeat)) {
					alarmInterval = AlarmManager_INTERVAL_MONTH;
				} else if ("week".equals(alarmRepeat)) {
					alarmInterval = AlarmManager.INTERVAL_DAY * 7;
				} else if ("day".equals(alarmRepeat)) {
					alarmInterval = AlarmManager.INTERVAL_DAY;
				} else if ("hour".equals(alarmRepeat)) {
					alarmInterval = AlarmManager.INTERVAL_HOUR;
				} else if ("minute".equals(alarmRepeat)) {
					// One minute, 60000 ms.
					alarmInterval = AlarmManager.INTERVAL_HOUR / 60;
				}

				Context mContext = getContext();
				Intent intent = new Intent(mContext, AlarmReceiver.class);
				intent.putExtra("message", alarmBody);
				intent.putExtra("title", alarmTitle);
				intent.putExtra("key", alarmKey);

				// Same key plus FLAG_UPDATE_CURRENT: registering again with a key replaces that
				// key's alarm and refreshes its extras, so each key has one alarm.
				PendingIntent pIntent = PendingIntent.getBroadcast(mContext, alarmKey,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

				if (null != am) {
					if (0 == alarmInterval) {

						am.set(AlarmManager.RTC_WAKEUP, alarmTime, pIntent);
					} else {
						// Before KitKat, setRepeating fires exactly. From KitKat on, repeating
						// alarms are inexact, so the first firing gets a 1000 ms window at
						// alarmTime and the repeating alarm starts one interval later.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime,
									alarmInterval, pIntent);
						} else {
							am.setWindow(AlarmManager.RTC_WAKEUP, alarmTime, 1000, pIntent);
							// Its own PendingIntent (action "repeat"), or it would replace the first alarm set just above.
							am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime + alarmInterval,  alarmInterval, PendingIntent.getBroadcast(mContext, alarmKey, new Intent(intent).setAction("repeat"), PendingIntent.FLAG_UPDATE_CURRENT));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Clears notifications already shown; alarms set by registerLocalNotification stay scheduled
	 * and can still fire.
	 */
	public static String cancelAllLocalNotifications(String content, String content2) {

		NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();

		return "";
	}

	public static String cancelLocalNotification(String content, String content2) {
		return "";
	}

	/**
	 * Script receives content "1" or "0" and the token as the second payload.
	 */
	public static void onSdkLogin(boolean success, String token) {
		if (success) {
			doCallback("onSdkLogin", "1", token);
		} else {
			doCallback("onSdkLogin", "0", token);
		}
	}

	public static void onSdkLogout() {
		doCallback("onSdkLogout", "", "");
	}

	public static void onSdkPaySuccess() {
		doCallback("onSdkPaySuccess", "", "");
	}

	public static void onImageSaved(String imagePath) {
		doCallback("onImageSaved", imagePath, "");
	}

	/**
	 * downExist becomes "1" or "".
	 */
	public static void onAlert(String title, boolean downExist) {
		doCallback("onAlert", title, downExist ? "1" : "");
	}

	/**
	 * toastIfFail becomes "1" or "".
	 */
	public static void onTip(String title, boolean toastIfFail) {
		doCallback("onTip", title, toastIfFail ? "1" : "");
	}

	/**
	 * ClassNotFoundException from the name lookup propagates to the caller.
	 */
	public static Object invokeStaticMethod(String className,
			String methodName, Object[] args) throws Exception {

		/* Get the class */

		Class<?> ownerClass = Class.forName(className);

		return invokeStaticMethod(ownerClass, methodName, args);
	}

	/**
	 * 调用一个静态方法
	 */
	public static Object invokeStaticMethod(Class<?> ownerClass,
			String methodName, Object[] args) throws Exception {

		Object ret = null;

		/* Get the args class */

		Class<?> argsClass[] = new Class[args.length];

		// Parameter types come from the runtime classes of the arguments, so getMethod matches
		// only a method declared with exactly those types, such as (String, String) from doCall. A
		// null argument throws here, outside the try.
		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}

		try {
			// getMethod finds public methods, inherited ones included. invoke with a null receiver
			// works only for a static method; an instance method throws, which is printed and
			// gives null.
			Method method = ownerClass.getMethod(methodName, argsClass);

			ret = method.invoke(null, args);
		} catch (NoSuchMethodException ex) {
			// not a static bridge method: doCall then asks the activity
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * 在owner对象上面调用某个方法
	 *
	 * @param owner
	 *            拥有该方法的对象
	 * @param methodName
	 *            方法名称
	 * @param args
	 *            参数
	 * @return 返回结果
	 */
	public static Object invokeMethod(Object owner, String methodName,
			Object[] args) throws Exception {

		/* Get the class */

		Class<?> ownerClass = owner.getClass();

		/* Get the args class */

		Class<?> argsClass[] = new Class[args.length];

		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}

		/* Invoke the method */

		Method method = null;
		Object ret = null;

		try {
			// Unlike the static variant, every failure, including a missing method, is printed and
			// gives null; a null owner throws before this point.
			method = ownerClass.getMethod(methodName, argsClass);

			ret = method.invoke(owner, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Null or empty text shows nothing; otherwise a long toast is posted to the UI thread.
	 */
	public static void toast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(JavaBridge.getContext(), text,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}


	/**
	 * Each element is read with getString, so numbers and booleans become text; unparsable input
	 * gives an empty list.
	 */
	public static ArrayList<String> getJsonArray(String jsonArrayContent) {
		ArrayList<String> args = new ArrayList<String>();

		try {
			JSONArray jsonArray = new JSONArray(jsonArrayContent);
			for (int i = 0; i < jsonArray.length(); i++) {
				args.add(i, jsonArray.getString(i));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return args;
	}

	/**
	 * Returns null instead of throwing on malformed JSON, so callers check for null, as
	 * registerLocalNotification and getJsonMap do.
	 */
	public static JSONObject getJsonDict(String jsonDictContent) {
		JSONObject dict = null;

		try {
			dict = new JSONObject(jsonDictContent);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return dict;
	}

	/**
	 * Copies top-level entries only: nested objects and arrays stay JSONObject or JSONArray
	 * values, and JSON null stays JSONObject.NULL. Bad JSON gives an empty map.
	 */
	public static Map getJsonMap(String data)
	{
		Map<String, Object> outMap = new HashMap<String, Object>();
		try
		{
			JSONObject jsonObj = getJsonDict(data);
			if (null != jsonObj)
			{
				Iterator<String> nameItr = jsonObj.keys();
				String name;
				while(nameItr.hasNext())
				{
					name = nameItr.next();
					outMap.put(name, jsonObj.get(name));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return outMap;
	}
}
