/*
 * Reads a login-type answer into fields in its constructor, and toAccount builds an Account from
 * them. Missing keys come out as null strings or 0 through optString and optInt, so a missing
 * status reads as 0 and missing flags as not set. The error part exists only when "d" holds a JSON
 * object.
 */
package com.garvitia.android.manager.net.response;

import com.garvitia.android.model.Account;

import org.json.JSONObject;

/*
 * Answer of the login-type requests: {"s":1,"i":id,"tk":token,"u":username,"pn":0|1,"as":0|1,...},
 * on failure {"s":0,"d":{"ec":code,"m":message}}.
 */
public class LoginResponse
{
	private int mStatus;
	private ErrorDataResponse mErrorDataResponse;
	private String mId;
	private String mToken;
	private String mUsername;
	private int mIsPlayNow;
	private int mIsSecured;
	
	public LoginResponse(JSONObject aJson)
	{
		mStatus = aJson.optInt("s");
		JSONObject d = aJson.optJSONObject("d");
		if (d != null)
		{
			mErrorDataResponse = new ErrorDataResponse(d);
		}
		// A missing id, token or username stays null and is passed as null into the Account.
		mId = aJson.optString("i", null);
		mToken = aJson.optString("tk", null);
		mUsername = aJson.optString("u", null);
		mIsPlayNow = aJson.optInt("pn");
		mIsSecured = aJson.optInt("as");
	}
	
	public int getStatus()
	{
		return mStatus;
	}
	
	public ErrorDataResponse getErrorDataResponse()
	{
		return mErrorDataResponse;
	}
	
	public Account toAccount()
	{
		return new Account(mId, mUsername, mToken, mIsPlayNow, mIsSecured);
	}
}
