package com.garvitia.android.manager.net.response;

import org.json.JSONObject;

// The "d" part of a failed answer: {"ec": code, "m": message}
public class ErrorDataResponse
{
	private String mMessage;
	
	public ErrorDataResponse(JSONObject aJson)
	{
		mMessage = aJson.optString("m", null);
	}
	
	public String getMessage()
	{
		return mMessage;
	}
}
