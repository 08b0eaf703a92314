package com.garvitia.android.common;

import android.util.Log;

import custom.CfgIsdk;

public class ILog
{
	// Debug lines show only when the SDK's log switch is on; errors always show
	public static void d(String aTag, String aMessage)
	{
		if (CfgIsdk.f_show_logx)
		{
			Log.d(aTag, String.valueOf(aMessage));
		}
	}
	
	public static void e(String aTag, String aMessage)
	{
		Log.e(aTag, String.valueOf(aMessage));
	}
}
