/*
 * Runs a Facebook login and passes its access token, user id and profile fields to the listener,
 * or a failure with a code and message. doLogin registers the callback on a fresh CallbackManager
 * before starting the login; the result reaches that manager only when the host activity forwards
 * its onActivityResult to this class. The manager is one static field, so a second doLogin
 * replaces the first one's manager.
 */
package com.garvitia.android.manager.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garvitia.android.common.ILog;

import org.json.JSONObject;

import java.util.Arrays;

public class FBUtils
{
	private static final String TAG = "Indo.FB";
	
	public interface FBUtilsListener
	{
		void onLoginComplete(String accessToken, String id, String email, String fullname, String gender, String birthdate, String location);
		
		void onFail(int errorCode, String message);
	}
	
	// The login's result comes back through the host activity's onActivityResult (see onActivityResult)
	private static CallbackManager mCallbackManager;
	
	public static void doLogin(Activity aActivity, final FBUtilsListener aListener)
	{
		// A new manager each call; the previous one is dropped, and results meant for it are no
		// longer delivered.
		mCallbackManager = CallbackManager.Factory.create();
		
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			
			@Override
			public void onSuccess(LoginResult aResult)
			{
				JSONObject profile = aResult.getProfile();
				// The location object can be absent; its "name" is then sent as an empty string.
				JSONObject location = profile.optJSONObject("location");
				ILog.d(TAG, "onSuccess: " + aResult.getAccessToken().getUserId());
				
				aListener.onLoginComplete(aResult.getAccessToken().getToken(),
						aResult.getAccessToken().getUserId(),
						profile.optString("email"),
						profile.optString("name"),
						profile.optString("gender"),
						profile.optString("birthday"),
						location == null ? "" : location.optString("name"));
			}
			
			@Override
			public void onCancel()
			{
				ILog.d(TAG, "onCancel");
				// A cancel reports code 0, while an SDK error reports -1 with the SDK's message.
				aListener.onFail(0, "Facebook login cancelled");
			}
			
			@Override
			public void onError(FacebookException aError)
			{
				ILog.d(TAG, "onError: " + aError.getMessage());
				aListener.onFail(-1, aError.getMessage());
			}
		});
		
		LoginManager.getInstance().logInWithReadPermissions(aActivity, Arrays.asList("public_profile", "email"));
	}
	
	public static void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
	{
		// Results that arrive before any doLogin are ignored.
		if (mCallbackManager != null)
		{
			mCallbackManager.onActivityResult(aRequestCode, aResultCode, aData);
		}
	}
}
