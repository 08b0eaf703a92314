/*
 * Starts a Google sign-in from an activity and reports the outcome to one listener. getInstance
 * makes one shared object, and its options are built from the activity of the first call: they ask
 * for an ID token for the google_web_client_id string resource, and for the email. doLogin stores
 * the listener and launches the sign-in screen under RC_SIGN_IN. The host activity must forward
 * its onActivityResult here. That method ignores other request codes and passes either the account
 * or a failure to the stored listener, at most once per doLogin.
 */
package com.garvitia.android.manager.util;

import android.app.Activity;
import android.content.Intent;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GGUtils
{
	private static final String TAG = "Indo.GG";
	/**
	 * Tags the sign-in launch so onActivityResult can pick out its own result among the host
	 * activity's other results.
	 */
	private static final int RC_SIGN_IN = 9001;
	
	public interface GGUtilsListener
	{
		void onLoginComplete(String accessToken, String id, String email, String fullname);
		
		void onFail(int errorCode, String message);
	}
	
	private static GGUtils mSingletonInstance = null;
	
	private GoogleSignInOptions mSignInOptions;
	private GGUtilsListener mListener;
	
	private GGUtils(Activity aActivity)
	{
		mSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(aActivity.getString(R.string.google_web_client_id))
				.requestEmail()
				.build();
	}
	
	/**
	 * Only the first call's activity is used, to read the client id. Later calls return the same
	 * object, whatever activity they pass.
	 */
	public static GGUtils getInstance(Activity aActivity)
	{
		if (mSingletonInstance == null)
		{
			mSingletonInstance = new GGUtils(aActivity);
		}
		
		return mSingletonInstance;
	}
	
	// The sign-in's result comes back through the host activity's onActivityResult
	public void doLogin(Activity aActivity, GGUtilsListener aListener)
	{
		// Replaces any earlier listener, so only the latest doLogin hears a result.
		mListener = aListener;
		
		Intent signInIntent = GoogleSignIn.getClient(aActivity, mSignInOptions).getSignInIntent();
		aActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}
	
	// The sign-in client keeps no connection, so the activity's start and stop are only logged
	public void onStart()
	{
		ILog.d(TAG, "onStart");
	}
	
	public void onStop()
	{
		ILog.d(TAG, "onStop");
	}
	
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aData)
	{
		if (aRequestCode != RC_SIGN_IN || mListener == null)
		{
			return;
		}
		
		// The listener is cleared before it is called. A repeated result then reaches no one, and
		// a listener that calls doLogin again from its callback keeps its new listener.
		GGUtilsListener listener = mListener;
		mListener = null;
		
		GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(aData);
		
		if (account == null)
		{
			ILog.d(TAG, "sign in failed, resultCode: " + aResultCode);
			// The activity result code is passed on as the error code.
			listener.onFail(aResultCode, "Google sign in failed");
		}
		else
		{
			ILog.d(TAG, "signed in: " + account.getId());
			listener.onLoginComplete(account.getIdToken(), account.getId(), account.getEmail(), account.getDisplayName());
		}
	}
}
