package com.garvitia.android.manager.net.response;

import org.json.JSONObject;

// The "d" part of a failed answer: {"ec": code, "m": message}
public class ErrorDataResponse
{
	private int mCode;
	private String mMessage;
	
	public ErrorDataResponse(JSONObject aJson)
	{
		mCode = aJson.optInt("ec");
		mMessage = aJson.optString("m", null);
	}
	
	public int getCode()
	{
		return mCode;
	}
	
	public String getMessage()
	{
		return mMessage;
	}
}
