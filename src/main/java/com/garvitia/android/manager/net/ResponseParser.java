package com.garvitia.android.manager.net;

import com.garvitia.android.common.ILog;

import org.json.JSONObject;

public class ResponseParser
{
	private static final String TAG = "Indo.RP";
	
	// Each response class reads its fields from the body's JSON object in a (JSONObject) constructor
	public static <T> T ToResponse(byte[] aResponse, Class<T> aClass)
	{
		try
		{
			JSONObject json = new JSONObject(new String(aResponse));
			return aClass.getConstructor(JSONObject.class).newInstance(json);
		}
		catch (Exception e)
		{
			ILog.d(TAG, "ToResponse failed: " + e);
			return null;
		}
	}
}
