/*
 * Sends two reports through RequestFactory, each tagged with the last user id kept by
 * SharedPreferencesManager: a device update and a log of a push notification being opened. Both
 * listeners only log the response code; the body is ignored. The singleton is made lazily on the
 * first getInstance, without locking.
 */
package com.garvitia.android.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvitia.android.common.ILog;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.manager.net.RequestFactory.MOkHttpListener;

import custom.CfgIsdk;

public class LogManager
{
	private static final String TAG = "Indo.LM";
	private static final String OS_TYPE = "android";
	
	private static LogManager mSingletonInstance = null;
	
	private LogManager()
	{
		
	}
	
	public static LogManager getInstance()
	{
		if (mSingletonInstance == null)
		{
			mSingletonInstance = new LogManager();
		}
		
		return mSingletonInstance;
	}
	
	// Reports the logged-in user's device: id, model, brand, OS, and the SIM's network codes where readable
	public void doLogDeviceUpdate(Activity aActivity)
	{
		String userId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		String mcc = null;
		String mnc = null;
		String imsi = null;
		
		TelephonyManager telephonyManager = (TelephonyManager) aActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
		{
			String operator = telephonyManager.getNetworkOperator();
			// The operator string is split after its third character into the two network codes,
			// so "12345" gives "123" and "45". Strings of three characters or fewer leave both
			// codes null.
			if (operator != null && operator.length() > 3)
			{
				mcc = operator.substring(0, 3);
				mnc = operator.substring(3);
			}
			try
			{
				// Reading the subscriber id can throw without the needed permission; imsi then
				// stays null and the report is still sent.
				imsi = telephonyManager.getSubscriberId();
			}
			catch (Exception e)
			{
				// needs the phone state permission
			}
		}
		
		// This build has no push service, so there is no push token to send
		RequestFactory.getInstance(aActivity).postDeviceUpdate(userId, "", CfgIsdk.did(aActivity),
				Build.MODEL, Build.BRAND, OS_TYPE, mcc, mnc, imsi, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doLogDeviceUpdate: " + aCode);
			}
		});
	}
	
	public void doLogPushNotificationOpen(Activity aActivity, String aAdsId, String aImageUrl)
	{
		String userId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		
		// As in the device update, the second argument goes as an empty string.
		RequestFactory.getInstance(aActivity).postAdsTrackingLog(userId, "", aAdsId, aImageUrl, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doLogPushNotificationOpen: " + aCode);
			}
		});
	}
}
