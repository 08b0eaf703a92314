/*
 * Keeps the last logged-in user's token, id, username, play-now data and binding flags in one
 * private SharedPreferences file, reached through a singleton made lazily on the first
 * getInstance. Missing keys read as "" or false, so isUserLoggedIn holds only when both a token
 * and a user id are stored. setLastAccount is the main writer: it resets per-user data when the id
 * changes, then stores the new account. The push keys are read and cleared by static methods that
 * open the file without needing the singleton, and every write goes through apply, so it reaches
 * disk asynchronously.
 */
package com.garvitia.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvitia.android.model.Account;

public class SharedPreferencesManager
{
	private static final String PREFERENCES_NAME = "garvitia_sdk";
	
	private static final String KEY_LAST_TOKEN = "last_token";
	private static final String KEY_LAST_USER_ID = "last_user_id";
	private static final String KEY_LAST_USERNAME = "last_username";
	private static final String KEY_LAST_PLAYNOW_TOKEN = "last_playnow_token";
	private static final String KEY_LAST_PLAYNOW_USER_ID = "last_playnow_user_id";
	private static final String KEY_LAST_SECURITY_TOKEN = "last_security_token";
	private static final String KEY_LAST_USER_IS_PLAYNOW = "last_user_is_playnow";
	private static final String KEY_BOUND_WITH_GARVITIA = "last_user_bound_garvitia";
	private static final String KEY_BOUND_WITH_FACEBOOK = "last_user_bound_facebook";
	private static final String KEY_BOUND_WITH_GOOGLE = "last_user_bound_google";
	// Read, then cleared, for the push-open log; nothing in this tree writes them
	private static final String KEY_LAST_PUSH_ADS_ID = "last_push_ads_id";
	private static final String KEY_LAST_PUSH_IMAGE_URL = "last_push_image_url";
	
	/**
	 * The first caller's context builds the instance; because getPreferences goes through the
	 * application context, which context that is does not change the file opened.
	 */
	public static SharedPreferencesManager mSingletonInstance = null;
	
	private SharedPreferences mPreferences;
	// Kept in memory only, so that the password is never written to the device
	private String mLastPassword = "";
	
	private SharedPreferencesManager(Context aContext)
	{
		mPreferences = getPreferences(aContext);
	}
	
	public static SharedPreferencesManager getInstance(Context aContext)
	{
		if (mSingletonInstance == null)
		{
			mSingletonInstance = new SharedPreferencesManager(aContext);
		}
		
		return mSingletonInstance;
	}
	
	/**
	 * The application context keeps an activity from being held by the singleton.
	 */
	private static SharedPreferences getPreferences(Context aContext)
	{
		return aContext.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public static String getLastPushAdsId(Context aContext)
	{
		return getPreferences(aContext).getString(KEY_LAST_PUSH_ADS_ID, "");
	}
	
	public static String getLastPushImageUrl(Context aContext)
	{
		return getPreferences(aContext).getString(KEY_LAST_PUSH_IMAGE_URL, "");
	}
	
	/**
	 * Both push keys are removed in a single edit, so they are cleared together.
	 */
	public static void clearLastPush(Context aContext)
	{
		getPreferences(aContext).edit().remove(KEY_LAST_PUSH_ADS_ID).remove(KEY_LAST_PUSH_IMAGE_URL).apply();
	}
	
	private String getString(String aKey)
	{
		return mPreferences.getString(aKey, "");
	}
	
	private void putString(String aKey, String aValue)
	{
		// apply updates the in-memory values at once and writes to disk in the background.
		mPreferences.edit().putString(aKey, aValue).apply();
	}
	
	private void putBoolean(String aKey, boolean aValue)
	{
		mPreferences.edit().putBoolean(aKey, aValue).apply();
	}
	
	public String getLastToken()
	{
		return getString(KEY_LAST_TOKEN);
	}
	
	public void setLastToken(String aToken)
	{
		putString(KEY_LAST_TOKEN, aToken);
	}
	
	public String getLastUserId()
	{
		return getString(KEY_LAST_USER_ID);
	}
	
	public void setLastUserId(String aUserId)
	{
		putString(KEY_LAST_USER_ID, aUserId);
	}
	
	public String getLastUsername()
	{
		return getString(KEY_LAST_USERNAME);
	}
	
	public void setLastUsername(String aUsername)
	{
		putString(KEY_LAST_USERNAME, aUsername);
	}
	
	/**
	 * Since the password lives only in memory, this is "" again after the process restarts until
	 * setLastAccount or setLastPassword sets it.
	 */
	public String getLastPassword()
	{
		return mLastPassword;
	}
	
	public void setLastPassword(String aPassword)
	{
		mLastPassword = aPassword;
	}
	
	public String getLastPlayNowToken()
	{
		return getString(KEY_LAST_PLAYNOW_TOKEN);
	}
	
	public void setLastPlayNowToken(String aToken)
	{
		putString(KEY_LAST_PLAYNOW_TOKEN, aToken);
	}
	
	/**
	 * Has no public setter; setLastAccount writes it for play-now accounts only.
	 */
	public String getLastPlayNowUserId()
	{
		return getString(KEY_LAST_PLAYNOW_USER_ID);
	}
	
	/**
	 * No method in this class writes this key, so it returns what the file already holds, or "".
	 */
	public String getLastSecurityToken()
	{
		return getString(KEY_LAST_SECURITY_TOKEN);
	}
	
	public boolean isLastUserPlayNow()
	{
		return mPreferences.getBoolean(KEY_LAST_USER_IS_PLAYNOW, false);
	}
	
	public void setLastUserIsPlayNow(boolean aIsPlayNow)
	{
		putBoolean(KEY_LAST_USER_IS_PLAYNOW, aIsPlayNow);
	}
	
	public boolean isLastUserBoundWithGarvitia()
	{
		return mPreferences.getBoolean(KEY_BOUND_WITH_GARVITIA, false);
	}
	
	public void setLastUserIsBoundWithGarvitia(boolean aIsBound)
	{
		putBoolean(KEY_BOUND_WITH_GARVITIA, aIsBound);
	}
	
	public boolean isLastUserBoundWithFacebook()
	{
		return mPreferences.getBoolean(KEY_BOUND_WITH_FACEBOOK, false);
	}
	
	public void setLastUserIsBoundWithFacebook(boolean aIsBound)
	{
		putBoolean(KEY_BOUND_WITH_FACEBOOK, aIsBound);
	}
	
	public boolean isLastUserBoundWithGoogle()
	{
		return mPreferences.getBoolean(KEY_BOUND_WITH_GOOGLE, false);
	}
	
	public void setLastUserIsBoundWithGoogle(boolean aIsBound)
	{
		putBoolean(KEY_BOUND_WITH_GOOGLE, aIsBound);
	}
	
	public boolean isUserLoggedIn()
	{
		// TextUtils.isEmpty treats null and "" alike, so a missing key fails the check.
		return !TextUtils.isEmpty(getLastToken()) && !TextUtils.isEmpty(getLastUserId());
	}
	
	/*
	 * Stores a logged-in account as the last user. A secured account (with a password) counts as
	 * bound with Garvitia; the Facebook and Google bindings are known only for the same user.
	 * A play-now account is also kept as the play-now user, so play now reads it back.
	 */
	public void setLastAccount(Account aAccount)
	{
		// The stored id is compared before it is overwritten: with a stored "42", an account "42"
		// keeps the password and the Facebook and Google flags, while "43" clears all three.
		if (!TextUtils.equals(aAccount.getId(), getLastUserId()))
		{
			setLastPassword("");
			setLastUserIsBoundWithFacebook(false);
			setLastUserIsBoundWithGoogle(false);
		}
		
		setLastToken(aAccount.getToken());
		setLastUserId(aAccount.getId());
		setLastUsername(aAccount.getUsername());
		// A null password keeps whatever is stored, which for a new user is the "" just set above.
		if (aAccount.getPassword() != null)
		{
			setLastPassword(aAccount.getPassword());
		}
		
		// Only 1 counts as play-now; every other value, including the 0 that a missing "pn" parses
		// to, stores false.
		boolean isPlayNow = aAccount.getIsPlayNow() == 1;
		setLastUserIsPlayNow(isPlayNow);
		setLastUserIsBoundWithGarvitia(aAccount.getIsSecured() == 1);
		
		// Other accounts leave the stored play-now id and token untouched, so a later play now can
		// still read them back.
		if (isPlayNow)
		{
			putString(KEY_LAST_PLAYNOW_USER_ID, aAccount.getId());
			setLastPlayNowToken(aAccount.getToken());
		}
	}
}
