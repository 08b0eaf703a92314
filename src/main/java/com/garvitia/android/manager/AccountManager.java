/*
 * Drives account sign-in, registration, account binding, profile and password changes, and logout
 * through one lazily created instance. Each public do* method picks credentials from
 * SharedPreferencesManager, CfgIsdk preferences or a passed BoilerplateMain, sends one request
 * through RequestFactory, and hands the status and raw bytes in the asynchronous completion to
 * handleLoginRequest, handleCheckLoginRequest or handleSimpleRequest. Those handlers validate and
 * parse the body into a LoginResponse, store the resulting token, user id or whole account in
 * shared preferences, and report to the caller's listener. The Facebook and Google flows first get
 * a token through FBUtils or GGUtils, so the host must forward onStart, onStop and
 * onActivityResult here. Static CfgIsdk flags switch many steps, including which language
 * user-facing messages use.
 */
package com.garvitia.android.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.common.Util;
import com.garvitia.android.controller.GarvitiaLoginChannelViewController;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.manager.net.RequestFactory.MOkHttpListener;
import com.garvitia.android.manager.net.ResponseParser;
import com.garvitia.android.manager.net.response.ErrorDataResponse;
import com.garvitia.android.manager.net.response.LoginResponse;
import com.garvitia.android.manager.util.FBUtils;
import com.garvitia.android.manager.util.FBUtils.FBUtilsListener;
import com.garvitia.android.manager.util.GGUtils;
import com.garvitia.android.manager.util.GGUtils.GGUtilsListener;
import com.garvitia.android.model.Account;

import custom.AlertActivity;
import custom.AutoRegisterActivity;
import custom.BoilerplateAPI;
import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.Loading2Activity;

import org.json.JSONObject;

public class AccountManager
{
	/**
	 * Log tag passed to every ILog.d call in this class.
	 */
	private final String TAG = "Indo.AM";
	
	/**
	 * Shared instance, created on the first getInstance call and cleared by onDestroy so the next
	 * call builds a fresh one.
	 */
	private static AccountManager mSingletonInstance = null;
	
	private AccountManager()
	{
		
	}
	
	/**
	 * Returns the shared instance, creating it when none exists yet or after onDestroy has cleared
	 * it.
	 */
	public static AccountManager getInstance()
	{
		if (mSingletonInstance == null)
		{
			mSingletonInstance = new AccountManager();
		}
		
		return mSingletonInstance;
	}
	
	/**
	 * Logs in with a username and password. The completion first runs handleLoginRequest, which
	 * stores the account and notifies the listener, and then checks whether the returned id
	 * belongs to the play-now user.
	 */
	public void doLogin(final Activity aActivity,
			final String aUsername,
			final String aPassword,
			final BoilerplateAPI boilerplateApi,
			final LoginListener aListener)
	{
		RequestFactory.getInstance(aActivity).postGuestLoginRequest(aUsername, aPassword, boilerplateApi, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doLogin");
				ILog.d(TAG, "StatusCode : " + aStatusCode);
				ILog.d(TAG, "Response : " + new String(aResponse));
				
				// Runs before the play-now token refresh below, so the listener has already been
				// told the outcome even if that refresh fails.
				handleLoginRequest(aStatusCode, aResponse, aPassword, aActivity, aListener);
				
				// Refresh the stored play-now token when the logged-in id is the play-now user
				try	{
					String strResponse = new String(aResponse);
					JSONObject jsonObject = new JSONObject(strResponse); 
					String id = jsonObject.optString("i", "");
					String tk = jsonObject.optString("tk", "");
					
					// Example: with the response {"i":"42","tk":"abc"} and a stored play-now user
					// id of "42", the stored play-now token becomes "abc". Any other id leaves it
					// as it is. An empty "i" skips the comparison, and any exception, including
					// one from an unparseable body, is ignored.
					String lastPlayNowUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
					
					if(!TextUtils.isEmpty(id))
					{
						if(lastPlayNowUserId.equals(id)){
							SharedPreferencesManager.getInstance(aActivity).setLastPlayNowToken(tk);
						}
					}
					}	catch(Exception e)		{
					}
			}
		});
	}
	
	/**
	 * Registers a new account with username, password and email. The password is passed on so
	 * handleLoginRequest can keep it on the stored Account.
	 */
	public void doRegisterGarvitia(
			final Activity aActivity,
			final String aUsername,
			final String aPassword,
			final String aEmail,
			final BoilerplateAPI boilerplateApi,
			final LoginListener aListener)
	{	
		if(CfgIsdk.f_login_activity)
		{
		}
		
		// The completion goes straight to handleLoginRequest, which does all validation, storage
		// and listener calls for this flow.
		RequestFactory.getInstance(aActivity).postRegisterGarvitiaRequest(aUsername, aPassword, aEmail, boilerplateApi, new MOkHttpListener()	{	
			@Override	public void OnOkComplete(int aStatusCode, byte[] aResponse) { ILog.d(TAG, "OnComplete - doRegisterGarvitia");
				if(CfgIsdk.f_binding_test)	{ }
				handleLoginRequest(aStatusCode, aResponse, aPassword, aActivity, aListener); }	});
	}
	
	/**
	 * Signs in as the play-now user. A new play-now account is registered only when there are no
	 * stored play-now credentials; otherwise the stored ones are read back from the server.
	 */
	public void doPlayNowLogin(final Activity aActivity, final LoginListener aListener)
	{
		String lastToken = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowToken();
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
		
		// Only when both values are null or empty. Example: token "" with user id "7" still takes
		// the read path below and sends the empty token. Neither path passes a password, so the
		// stored account gets a null password.
		if ((lastToken == null || lastToken.isEmpty())
		&& (lastUserId == null || lastUserId.isEmpty()))
		{
			RequestFactory.getInstance(aActivity).postRegisterPlayNowRequest(new MOkHttpListener() {
				
				@Override
				public void OnOkComplete(int aStatusCode, byte[] aResponse)
				{
					handleLoginRequest(aStatusCode, aResponse, null, aActivity, aListener);
				}
			});
		}
		else
		{
			RequestFactory.getInstance(aActivity).postReadUserPlayNowDataRequest(lastUserId, lastToken, new MOkHttpListener() {
				
				@Override
				public void OnOkComplete(int aStatusCode, byte[] aResponse)
				{
					handleLoginRequest(aStatusCode, aResponse, null, aActivity, aListener);
				}
			});
		}
	}
	
	/**
	 * Checks the last stored session against the server. Only a successful result reaches the
	 * listener; every failure is dropped without a callback (see handleCheckLoginRequest).
	 */
	public void doCheckLogin(final Activity aActivity, final LoginListener aListener)
	{
		if( CfgIsdk.f_test_auto_register )
		{
			CfgIsdk.LogCfgIsdk("AccountManager doCheckLogin R242");
		}
		// Both values come from the last stored account and may be empty after doLogout has
		// cleared them.
		String lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		
		RequestFactory.getInstance(aActivity).postReadUserDataRequest(lastUserId, lastToken, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				// With this flag set, any response whose "s" field is not "1" ends the callback
				// here without reaching the listener. A body that is not valid JSON throws, the
				// exception is caught, and the response falls through to normal handling.
				if ( CfgIsdk.f_userReadBugFixAutor)
				{
					try
					{
						String strResponse = new String(aResponse);
						JSONObject jsonObject = new JSONObject(strResponse);
						String status = jsonObject.optString("s", "");
						if (!status.equals("1") )
						{
							return;
						}
					}	catch(Exception e)		{
					}
				}
				
				
				CfgIsdk.LogCfgIsdk("f_is_autologin OnComplete - doCheckLogin");
				ILog.d(TAG, "OnComplete - doCheckLogin");
				
				// handleCheckLoginRequest only notifies on success and does not store the account.
				handleCheckLoginRequest(aStatusCode, aResponse, aActivity, aListener);
			}
		});
	}
	
	/**
	 * Session check for the auto-register path. Credentials come from CfgIsdk preferences unless a
	 * BoilerplateMain is supplied. Failure responses are passed to CfgIsdk.parseJSONErrorLogin,
	 * and a status 0 can open AutoRegisterActivity instead of the normal handling.
	 */
	public void doCheckLoginAutor(final Activity aActivity,final LoginListener aListener,BoilerplateMain boilerplateMain)
	{
		Loading2Activity.stopLoading();
		if( CfgIsdk.f_test_auto_register )
		{
			CfgIsdk.LogCfgIsdk("AccountManager doCheckLogin R242");
		}
		
		CfgIsdk.LogCfgIsdk("AccountManager doCheckLogin R242");
		
		// Each call reads one CfgIsdk preference under the given key. The empty first argument
		// together with CfgIsdk.get_id makes it a read, not a write.
		String lastToken = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "token_6s8dfautor");
		String lastUserId = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usesdfdsfrId_autor");
		String lastUsername = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "usernsd4434ame_autor");
		
		// A non-null boilerplateMain replaces all three values, even when its own fields are null
		// or empty.
		if( boilerplateMain != null )
		{
			lastToken = boilerplateMain.token;
			lastUserId = boilerplateMain.userId;
			lastUsername = boilerplateMain.username;
		}
		
		
		RequestFactory.getInstance(aActivity).postReadUserDataRequest(lastUserId, lastToken, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				Loading2Activity.stopLoading();
				// Replaces the body with a fixed failure response whose "s" is 0, so the branches
				// below that handle failure run without a server failure.
				if ( CfgIsdk.f_register_forced_test )
				{
					String testResponse = "{\"s\":0,\"d\":{\"ec\":-26,\"m\":\"User already login in different device.\"}}";
					aResponse = testResponse.getBytes();
				}
				
				// Because this filter returns on any "s" other than "1", the forced-register
				// branch below can only be reached while f_userReadBugFixAutor is off.
				if ( CfgIsdk.f_userReadBugFixAutor)
				{
					try
					{
						String strResponse = new String(aResponse);
						JSONObject jsonObject = new JSONObject(strResponse);
						String status = jsonObject.optString("s", "");
						if (!status.equals("1") )
						{
							return;
						}
					}	catch(Exception e)		{}
				}
				
				CfgIsdk.LogCfgIsdk("AccountManager doCheckLoginAutor postReadUserDataRequest " + new String(aResponse));
				
				
				try	{
					String input = new String(aResponse);
					CfgIsdk.LogCfgIsdk("AccountManager doCheckLoginAutor postReadUserDataRequest " + input);
					
					boolean NeedIfCheck = true;
					
					// Forced registration applies only when a BoilerplateMain was supplied. It is
					// not looked at for credentials loaded from preferences.
					if( CfgIsdk.f_register_forced )
					{
						if( boilerplateMain != null )
						{
							JSONObject jsonObject = new JSONObject(input);
							String st = jsonObject.optString("s", "");
							CfgIsdk.LogCfgIsdk("AccountManager jo 221 " + jsonObject);
							CfgIsdk.LogCfgIsdk("AccountManager st 221 " + st);
			
							// Example: a body with "s":0 and isAutoRegisterLogin "1" opens
							// AutoRegisterActivity with a fresh BoilerplateMain carrying only that
							// flag, and skips the generic error parsing. handleCheckLoginRequest
							// below still runs afterwards.
							if ( st.equals("0") && boilerplateMain.isAutoRegisterLogin.equals("1") )
							{
								CfgIsdk.LogCfgIsdk("AccountManager f_register_forced ");
						
								BoilerplateMain setBoilerplateMain = BoilerplateMain.init();
								setBoilerplateMain.isAutoRegisterLogin = boilerplateMain.isAutoRegisterLogin;
							
								AutoRegisterActivity.startActivity(aActivity,setBoilerplateMain);
								NeedIfCheck = false;
							}
						}
					}
					
					// parseJSONErrorLogin receives every body that did not take the
					// forced-register branch, including successful ones.
					if( NeedIfCheck )
					{
						CfgIsdk.parseJSONErrorLogin(input,0,aActivity);
					}
					
					CfgIsdk.LogCfgIsdk("f_is_autologin OnComplete - doCheckLogin");
					
				}	catch(Exception e)		{}
				
				
				CfgIsdk.LogCfgIsdk("f_is_autologin OnComplete - doCheckLogin");
				
				ILog.d(TAG, "OnComplete - doCheckLogin");
				
				// Runs whatever happened above. An exception in the block above is caught and does
				// not stop this call.
				handleCheckLoginRequest(aStatusCode, aResponse, aActivity, aListener);
			}
		});
	}
	
	/**
	 * Reloads the current user from the server with the last stored token and id, and stores the
	 * result as the last account through handleLoginRequest.
	 */
	public void doReadUserData(final Activity aActivity, final LoginListener aListener)
	{
		String lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		
		RequestFactory.getInstance(aActivity).postReadUserDataRequest(lastUserId, lastToken, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				if ( CfgIsdk.f_userReadBugFixAutor)
				{
					try
					{
						String strResponse = new String(aResponse);
						JSONObject jsonObject = new JSONObject(strResponse);
						String status = jsonObject.optString("s", "");
						if (!status.equals("1") )
						{
							return;
						}
					}	catch(Exception e)		{
					}
				}
				
				ILog.d(TAG, "OnComplete - doReadUserData");
				// A non-empty CfgIsdk.str_read_user_test replaces the server body, while the
				// server status code is kept for validation.
				if( !TextUtils.isEmpty(CfgIsdk.str_read_user_test) )
				{
					aResponse = CfgIsdk.str_read_user_test.getBytes();
					CfgIsdk.LogCfgIsdk("doReadUserData str_read_user_test " + CfgIsdk.str_read_user_test);
					
				}
				
				// Passing a null password means the Account stored by handleLoginRequest carries
				// no password.
				handleLoginRequest(aStatusCode, aResponse, null, aActivity, aListener);
			}
		});
	}
	
	/**
	 * Changes the password of the last stored user. The listener hears failures from
	 * handleSimpleRequest and success from this method.
	 */
	public void doChangePassword(final Activity aActivity,
			final String aOldPassword, final String aNewPassword,
			final RequestListener aListener)
	{
		String lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		
		RequestFactory.getInstance(aActivity).postChangePasswordRequest(lastUserId, lastToken, aOldPassword, aNewPassword, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doChangePassword");
				
				// On success handleSimpleRequest has already stored any non-empty token and user
				// id from the response, but it has not notified the listener.
				boolean isSuccess = handleSimpleRequest(aStatusCode, aResponse, aNewPassword, aActivity, aListener);
				
				// The new password is stored only after the server accepted it. On failure the
				// stored password stays unchanged.
				if (isSuccess)
				{
					SharedPreferencesManager.getInstance(aActivity).setLastPassword(aNewPassword);
					String sgs = "Password successfully changed";
					// The flags are checked in order, so when both translation flags are set the
					// later assignment wins.
					if( CfgIsdk.f_cn_translation ) sgs = "\u5bc6\u7801\u4fee\u6539\u6210\u529f";
					
					if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u041f\u0430\u0440\u043e\u043b\u044c \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0438\u0437\u043c\u0435\u043d\u0435\u043d";
					
					aListener.onRequestComplete(1, sgs);
				}
			}
		});
	}
	
	/**
	 * Sends the given profile fields for the last stored user, identified by the stored user id
	 * and username, not by a token.
	 */
	public void doUpdateProfile(final Activity aActivity,
			final String aFullname, final String aEmail,
			final String aPhoneNumber, final String aGender,
			final String aCity, final String aBirthdate,
			final String aQuestion, final String aQuestionAnswer,
			final RequestListener aListener)
	{
		// No token is read here; the request carries only the stored id and username next to the
		// profile fields.
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		String lastUsername = SharedPreferencesManager.getInstance(aActivity).getLastUsername();
		
		RequestFactory.getInstance(aActivity).postUpdateProfileRequest(lastUserId, lastUsername, aFullname, 
				aEmail, aPhoneNumber, aGender,
				aCity, aBirthdate,
				aQuestion, aQuestionAnswer, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doUpdateProfile");
				
				boolean isSuccess = handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener);
				
				if (isSuccess)
				{	
					//Take notice: the token and user id are stored by handleSimpleRequest()
					
					String sgs = "Profile successfully changed";
					if( CfgIsdk.f_cn_translation )	sgs = "\u4e2a\u4eba\u4fe1\u606f\u4fee\u6539\u6210\u529f";
					
					if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u041f\u0440\u043e\u0444\u0438\u043b\u044c \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0438\u0437\u043c\u0435\u043d\u0435\u043d";
					
					aListener.onRequestComplete(1, sgs);
				}
			}
		});
	}
	
	/**
	 * Gets a Facebook token through FBUtils, then exchanges it for a platform session with
	 * postFacebookLoginRequest. Failures are shown either as an AlertActivity or through the
	 * listener, depending on f_alert_activity.
	 */
	public void doFacebookLogin(final Activity aActivity, final BoilerplateAPI boilerplateApi, final LoginListener aListener)
	{
		try{
		CfgIsdk.LogCfgIsdk("AccountManager 234 EP doFacebookLogin  Here  ");
		
		FBUtils.doLogin(aActivity, new FBUtilsListener()	{
			boolean isFromFacebook = true;	
			
			@Override	public void onLoginComplete(String accessToken, String id, String email, String fullname, String gender, String birthdate, String location)	{
				// Opens the loading screen before the server call when the auto-register flag is
				// set.
				if( CfgIsdk.f_is_strk_is_auto_register )	{Loading2Activity.startActivity(aActivity, null); }
				
				CfgIsdk.LogCfgIsdk("AccountManager EP Failed  onLoginComplete  ");
				RequestFactory.getInstance(aActivity).postFacebookLoginRequest(id, accessToken, fullname, email, 
				boilerplateApi, new MOkHttpListener()	{	
					@Override	public void OnOkComplete(int aStatusCode, byte[] aResponse)	{	
						
						try	{
						// The static isBePotrait flag is cleared on the first response that sees
						// it set. A success alert is shown only when "s" is "1", and only for that
						// response.
						if ( GarvitiaLoginChannelViewController.isBePotrait == true )
						{
							GarvitiaLoginChannelViewController.isBePotrait = false;
							
							String strResponse = new String(aResponse);
							JSONObject jsonObject = new JSONObject(strResponse);
							String status = jsonObject.optString("s", "");
							if (status.equals("1") )
							{
				
								String sgs = "Login Success";
								if( CfgIsdk.f_cn_translation )	sgs = "\u767b\u5f55\u6210\u529f";
								
								if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u0423\u0434\u0430\u043b\u043e\u0441\u044c";
								
								
								AlertActivity.startActivity(aActivity, sgs);
							}
						}
						}	catch(Exception e)		{
						}
						
						ILog.d(TAG, "OnComplete - doFacebookLogin"); 
						// Runs whether or not the alert was shown, so the listener is still
						// notified and the account stored on success.
						handleLoginRequest(aStatusCode, aResponse, null, aActivity, aListener);
					}
				}); 
			}
			
			// When f_alert_activity is set the error goes only to AlertActivity and the listener
			// is never called. Otherwise the listener gets -1 with the message and a null account.
			@Override	public void onFail(int errorCode, String message)	{	
				CfgIsdk.LogCfgIsdk("AccountManager EP Failed  onFail  ");
				CfgIsdk.LogCfgIsdk("AccountManager doFacebookLogin"); 
				boolean errorDisplayShowed = false; 
				if( CfgIsdk.f_alert_activity )
				{
					AlertActivity.startActivity(aActivity, String.valueOf(message));
					errorDisplayShowed = true;
				}
				
				if( !errorDisplayShowed )
				{
					aListener.onLoginComplete(-1, message, null); 
				} 
			}
		});
		
		} catch (Exception e){
		// Reached only by exceptions thrown while the Facebook login is being started. Failures
		// inside the asynchronous callbacks do not come here.
		CfgIsdk.LogCfgIsdk("FragmentSwitchAccount EP Failed  E  "+e);
		String sgs = "Please Try Facebook Login Later";
		if(CfgIsdk.f_cn_translation)	sgs = "\u8bf7\u7a0d\u540e\u4ee5Facebook\u8d26\u53f7\u767b\u5f55";
		if( CfgIsdk.f_russian_translation_ifun ) sgs = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 Facebook \u0412\u043e\u0439\u0442\u0438 \u043f\u043e\u0437\u0436\u0435";
		Toast.makeText(aActivity,sgs , Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Google counterpart of doFacebookLogin, with the same loading screen, handleLoginRequest step
	 * and error routing, but without the success alert.
	 */
	public void doGoogleLogin(final Activity aActivity, final BoilerplateAPI boilerplateApi, final LoginListener aListener)
	{
		GGUtils.getInstance(aActivity).doLogin(aActivity, new GGUtilsListener()
		{
			@Override
			public void onLoginComplete(String accessToken, String id, String email, String fullname)
			{
				if( CfgIsdk.f_is_strk_is_auto_register )	{	Loading2Activity.startActivity(aActivity, null);	}
				
				RequestFactory.getInstance(aActivity).postGoogleLoginRequest(id, accessToken, fullname, email, boilerplateApi, new MOkHttpListener() {
					
					@Override
					public void OnOkComplete(int aStatusCode, byte[] aResponse)
					{
						ILog.d(TAG, "OnComplete - doGoogleLogin");
						handleLoginRequest(aStatusCode, aResponse, null, aActivity, aListener);
					}
				});
			}

			@Override
			public void onFail(int errorCode, String message)
			{
				boolean errorDisplayShowed = false;
				
				if( CfgIsdk.f_alert_activity )
				{
					AlertActivity.startActivity(aActivity, String.valueOf(message));
					errorDisplayShowed = true;
				}
				
				if( !errorDisplayShowed )
				{
					aListener.onLoginComplete(-1, message, null);
				}
			}
		});
	}
	
	/**
	 * Binds the current session (play-now or regular) to a platform username, password and email.
	 * On success the stored login switches to those credentials and the account is marked as
	 * bound.
	 */
	public void doBindWithGarvitia(final Activity aActivity,
			final String aUsername, final String aPassword, final String aEmail,final BoilerplateMain boilerplateMain,
			final RequestListener aListener)
	{
		
		String lastToken = null;
		String lastUserId = null;
		
		
		// The play-now token and id are used only when the last stored user is marked as play-now;
		// otherwise the regular last token and id are used.
		if (SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow())
		{
			lastToken = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowToken();
			lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
		}
		else
		{
			lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
			lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		}
		
		if ( CfgIsdk.f_userReadBugFixAutor)
		{
		}
		
		
		// Unlike the Facebook and Google bind methods, boilerplateMain overrides the stored values
		// only when its userId is non-empty.
		if( boilerplateMain != null )
		{
			if( !TextUtils.isEmpty(boilerplateMain.userId) )
			{
				lastToken = boilerplateMain.token;
				lastUserId = boilerplateMain.userId;
			}
		}
		
		if( CfgIsdk.f_is_strk_is_auto_register )	{	Loading2Activity.startActivity(aActivity, null);	}
		
		// A non-empty str_bindingTest sends user id "000" and, below, replaces the response body
		// with that same string.
		if( !CfgIsdk.str_bindingTest.equals("") ) {	lastUserId = "000"; }
		
		
		RequestFactory.getInstance(aActivity).postBindGarvitiaRequest(lastUserId, lastToken, aUsername, aPassword, aEmail, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				Loading2Activity.stopLoading();
				
				if ( CfgIsdk.f_userReadBugFixAutor)
				{
				}
				
				// When this flag is set the status is forced to 1 and a fixed successful body is
				// used, so the success path below runs without the server result.
				if( CfgIsdk.f_binding_test )
				{
					aStatusCode = 1;
					
					aResponse = "{\"s\":1,\"i\":\"201907111816087598\",\"tk\":\"TEST_TOKEN_PLACEHOLDER\",\"u\":\"test_user\",\"v\":0,\"pn\":0,\"as\":1}".getBytes();
				}
				
				if( !CfgIsdk.str_bindingTest.equals("") )	{	aResponse = CfgIsdk.str_bindingTest.getBytes();	}
				
				ILog.d(TAG, "OnComplete - doBindWithGarvitia");
				
								
				// Stores the returned token and user id on success. Every failure path has already
				// reported -1 to the listener there.
				boolean isSuccess = handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener);
				
				
				// Example: after a successful bind the stored username and password become the
				// bound ones, the play-now marker is cleared and the bound flag is set.
				if (isSuccess)
				{
					SharedPreferencesManager.getInstance(aActivity).setLastUsername(aUsername);
					SharedPreferencesManager.getInstance(aActivity).setLastPassword(aPassword);
					
					SharedPreferencesManager.getInstance(aActivity).setLastUserIsPlayNow(false);
					SharedPreferencesManager.getInstance(aActivity).setLastUserIsBoundWithGarvitia(true);
					
					String sgs = "Account successfully bound";
					
					if( CfgIsdk.f_playfun_autor )	sgs = "Account successfully bound to Playfun";
					
					// Each matching flag overwrites the message, so the last one set wins.
					if(CfgIsdk.f_cn_translation)	sgs = "\u7ed1\u5b9a\u6210\u529f";
					if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u0432\u044f\u0437\u0430\u043d";
					
					aListener.onRequestComplete(1,  sgs);
				}
			}
		});
	}
	
	/**
	 * Gets a Facebook token, then binds it to the current session. Success sets the stored
	 * Facebook-bound flag.
	 */
	public void doBindWithFacebook(final Activity aActivity,final BoilerplateMain boilerplateMain, final RequestListener aListener)
	{
		FBUtils.doLogin(aActivity, new FBUtilsListener()
		{
			@Override
			public void onLoginComplete(String accessToken, String id, String email, String fullname, String gender, String birthdate, String location)
			{
				String lastToken = null;
				String lastUserId = null;
				
				try	{
				if (SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow())
				{
					;
				}
				}	catch(Exception e)		{ }
				
				 
				if (SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow())
				{
					try	{
					lastToken = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowToken();
					lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
					}	catch(Exception e)		{ }
				}
				else
				{
					try	{
					lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
					lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
					}	catch(Exception e)		{ }
				}
				
				// Any non-null boilerplateMain replaces both values, even with empty fields,
				// unlike doBindWithGarvitia.
				if( boilerplateMain != null )
				{
					lastToken = boilerplateMain.token;
					lastUserId = boilerplateMain.userId;
				}
				
				if( CfgIsdk.f_is_strk_is_auto_register )	{	Loading2Activity.startActivity(aActivity, null);	}
				
				RequestFactory.getInstance(aActivity).postBindFacebookRequest(lastUserId, lastToken, id, accessToken, fullname, email, new MOkHttpListener() {
					
					@Override
					public void OnOkComplete(int aStatusCode, byte[] aResponse)
					{
						ILog.d(TAG, "OnComplete - doBindWithFacebook");											
						boolean isSuccess = handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener);
				
						if (isSuccess)
						{
							SharedPreferencesManager.getInstance(aActivity).setLastUserIsBoundWithFacebook(true);
							
							String sgs = "Account successfully bound to Facebook";
							
							if(CfgIsdk.f_cn_translation)	sgs = "\u8d26\u53f7\u6210\u529f\u7ed1\u5b9a\u5230Facebook";
							if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u043f\u0440\u0438\u0432\u044f\u0437\u0430\u043d \u043a Facebook";
							
							aListener.onRequestComplete(1, sgs);
						}
					}
				});
			}

			// Login failures go straight to the listener with -1 and the FBUtils message; no alert
			// is shown in this flow.
			@Override
			public void onFail(int errorCode, String message)
			{
				aListener.onRequestComplete(-1, message);
			}
		});
	}
	
	/**
	 * Fixed prefix for the doBindWithGoogle log lines below.
	 */
	String getClassName_()
	{
		return "FragmentBindAccount";
	}
	
	/**
	 * Google counterpart of doBindWithFacebook. Credentials are picked the same way and success
	 * sets the stored Google-bound flag.
	 */
	public void doBindWithGoogle(final Activity aActivity,final BoilerplateMain boilerplateMain, final RequestListener aListener)
	{
		CfgIsdk.LogCfgIsdk(getClassName_() + " doBindWithGoogle WE 22jn19 ");
		
		GGUtils.getInstance(aActivity).doLogin(aActivity, new GGUtilsListener()
		{
			@Override
			public void onLoginComplete(String accessToken, String id, String email, String fullname)
			{
				CfgIsdk.LogCfgIsdk(getClassName_() + " doBindWithGoogle onLoginComplete ");
				String lastToken = null;
				String lastUserId = null;
				
				if (SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow())
				{
					lastToken = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowToken();
					lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
				}
				else
				{
					lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
					lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
				}
				
				if( boilerplateMain != null )
				{
					lastToken = boilerplateMain.token;
					lastUserId = boilerplateMain.userId;
				}
				
				if( CfgIsdk.f_is_strk_is_auto_register )	{	Loading2Activity.startActivity(aActivity, null);	}
				
				RequestFactory.getInstance(aActivity).postBindGoogleRequest(lastUserId, lastToken, id, accessToken, fullname, email, new MOkHttpListener() {
					
					@Override
					public void OnOkComplete(int aStatusCode, byte[] aResponse)
					{
						ILog.d(TAG, "OnComplete - doBindWithGoogle");

						boolean isSuccess = handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener);
						
						if (isSuccess)
						{
							SharedPreferencesManager.getInstance(aActivity).setLastUserIsBoundWithGoogle(true);
							
							String sgs = "Account successfully bound to Google";
							
							if(CfgIsdk.f_cn_translation)	sgs = "\u8d26\u53f7\u6210\u529f\u7ed1\u5b9a\u5230Google";
							if( CfgIsdk.f_russian_translation_ifun )	sgs = "\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0441\u0432\u044f\u0437\u0430\u043d \u0441 Google";
							
							
							aListener.onRequestComplete(1, sgs);
						}
					}
				});
			}

			@Override
			public void onFail(int errorCode, String message)
			{CfgIsdk.LogCfgIsdk(getClassName_() + " doBindWithGoogle onFail ");
				aListener.onRequestComplete(-1, message);
			}
		});
	}
	
	/**
	 * Asks the server to start password recovery for an email address. Success reports the
	 * server's own message to the listener.
	 */
	public void doForgotPassword(final Activity aActivity, final String aEmail, final RequestListener aListener)
	{
		RequestFactory.getInstance(aActivity).postForgotPasswordRequest(aEmail, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doRegisterGarvitia");
				if (handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener))
				{
					String sgs = "";
					// Success reports the "m" field of the body; if the body cannot be parsed the
					// listener gets an empty string.
					try	{	sgs = new JSONObject(new String(aResponse)).optString("m");	}	catch(Exception e)	{ }
					aListener.onRequestComplete(1, sgs);
				}
			}
		});
	}
	
	/**
	 * Logs out the last regular user. The stored token and id are cleared before any request is
	 * sent, so they stay cleared even when no request follows.
	 */
	public void doLogout(final Activity aActivity, final RequestListener aListener)
	{try{
		String lastToken = SharedPreferencesManager.getInstance(aActivity).getLastToken();
		String lastUserId = SharedPreferencesManager.getInstance(aActivity).getLastUserId();
		
		boolean isLastUserPlayNow = SharedPreferencesManager.getInstance(aActivity).isLastUserPlayNow();
		try	{
		// Cleared first, so a later doCheckLogin or doReadUserData sends empty credentials whether
		// or not the server logout succeeds.
		SharedPreferencesManager.getInstance(aActivity).setLastToken("");
		SharedPreferencesManager.getInstance(aActivity).setLastUserId("");
		}	catch(Exception e)		{
		
		}
		
		String lastPlayNowUserId = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowUserId();
		String lastPlayNowToken = SharedPreferencesManager.getInstance(aActivity).getLastPlayNowToken();
		
		if ( CfgIsdk.f_userReadBugFixAutor)
		{
		}
		
		// The play-now (guest) account is never logged out on the server
		try	{
		// Example: stored user id "55" with play-now id "55" returns here. The local clear has
		// already happened, no request is sent and the listener is never called.
		if( lastUserId.equals(lastPlayNowUserId) )	{	 Log.v("/b/", "Logout Disabled");	return;	}
		}	catch(Exception e)	{ }
		
		RequestFactory.getInstance(aActivity).postLogoutRequest(lastUserId, lastToken, new MOkHttpListener() {
			
			@Override
			public void OnOkComplete(int aStatusCode, byte[] aResponse)
			{
				ILog.d(TAG, "OnComplete - doRegisterGarvitia");
				handleSimpleRequest(aStatusCode, aResponse, null, aActivity, aListener);
			}
		});
	}
	catch(Exception e)
	{
		
	}
}
	
	
	/**
	 * Used by the session checks. It only ever notifies on success, with code 1 and the parsed
	 * Account. Validation failure, an unparseable body, status 0 or a null account all return
	 * without a callback and store nothing.
	 */
	private void handleCheckLoginRequest(int aStatusCode, byte[] aResponse, Activity aActivity, LoginListener aListener)
	{
		ILog.d(TAG, "OnComplete - handleLoginRequest");
		
		String validateStatus = Util.validateResponse(aActivity, aStatusCode, aResponse);
		
		if (validateStatus == null)
		{
			LoginResponse authResponse = ResponseParser.ToResponse(aResponse, LoginResponse.class);
			
			if (authResponse == null)
			{				
				ILog.d(TAG, "authResponse is null");
			}
			else
			{
				ILog.d(TAG, "handleLoginRequest::OnComplete - status: "
						+ authResponse.getStatus());
				
				// Any non-zero status counts as success here, matching handleLoginRequest.
				if (authResponse.getStatus() != 0)
				{
					Account account = authResponse.toAccount();
					
					if (account == null)
					{
						
					}
					else
					{
						ILog.d(TAG, "handleLoginRequest::OnComplete - account.id: "
								+ account.getId());
					
						
						ILog.d(TAG, "handleLoginRequest::OnComplete - finishing");
						aListener.onLoginComplete(1, null, account);
					}
				}
			}
		}
	}
	
	/**
	 * Shared completion for the sign-in flows. Unless an exception is thrown, every path calls the
	 * listener exactly once: -1 with a message on failure, or 1 with the Account after storing it.
	 */
	public void handleLoginRequest(int aStatusCode, byte[] aResponse, String aPassword, Activity aActivity, LoginListener aListener)
	{
		if(CfgIsdk.f_login_activity)
		{
		}
		// Store the binding flag ("bo") from the response
		try	{
			
		String input = new String(aResponse);
		JSONObject jsonObject = new JSONObject(input);
		String binding = jsonObject.optString("bo", "");
		CfgIsdk.setget_preference_str(binding,aActivity,CfgIsdk.set_id,"binding73273oppo");
		
		}	catch(Exception e)		{
			
		}
		
		if(CfgIsdk.f_login_activity)
		{
			CfgIsdk.LogCfgIsdk("AccountManager handleLoginRequest ECSFailed Ready");
		}
		
		ILog.d(TAG, "OnComplete - handleLoginRequest");
		
		// A non-null result is the error message for the listener. Null means the status and body
		// passed the checks and the body can be parsed.
		String validateStatus = Util.validateResponse(aActivity, aStatusCode, aResponse);
		
		if (validateStatus != null)
		{
			aListener.onLoginComplete(-1, validateStatus, null);
		}
		else
		{
			LoginResponse authResponse = ResponseParser.ToResponse(aResponse, LoginResponse.class);
			
			if (authResponse == null)
			{
				String sgs = aActivity.getString(R.string.connection_failed);
				if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
				if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
				
				ILog.d(TAG, "authResponse is null");
				aListener.onLoginComplete(-1, sgs, null);
			}
			else
			{
				ILog.d(TAG, "handleLoginRequest::OnComplete - status: "
						+ authResponse.getStatus());
				
				// Status 0 is the server failure case. Its message comes from the error data, or
				// is the localized connection-failed text when the response has none.
				if (authResponse.getStatus() == 0)
				{
					ErrorDataResponse errorResponse = authResponse.getErrorDataResponse();
					
					if (errorResponse == null)
					{
						String sgs = aActivity.getString(R.string.connection_failed);
						if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
						if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
						aListener.onLoginComplete(-1, sgs, null);
					}
					else
					{
						aListener.onLoginComplete(-1, errorResponse.getMessage(), null);
					}
				}
				else
				{
					Account account = authResponse.toAccount();
					
					if (account == null)
					{
						String sgs = aActivity.getString(R.string.connection_failed);
						if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
						if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
						aListener.onLoginComplete(-1, sgs, null);
					}
					else
					{
						ILog.d(TAG, "handleLoginRequest::OnComplete - account.id: "
								+ account.getId());
					
						
						ILog.d(TAG, "handleLoginRequest::OnComplete - finishing");
						// Stores the caller's password on the account. The Facebook, Google,
						// play-now and read flows pass null here.
						account.setPassword(aPassword);
						
						SharedPreferencesManager.getInstance(aActivity).setLastAccount(account);
						LogManager.getInstance().doLogDeviceUpdate(aActivity);
						if(CfgIsdk.f_login_activity)	{CfgIsdk.LogCfgIsdk("AccountManager handleLoginRequest ECSuccess"); }
						
						// Keeps the full response body on the Account so the listener can read
						// fields that toAccount does not map.
						account.raw = new String(aResponse);
						aListener.onLoginComplete(1, null, account);
					}
				}
			}
		}
	}
	
	/**
	 * Shared completion for non-login requests. Only failures are reported to the listener (code
	 * -1); on success it stores the returned credentials and returns true, leaving the success
	 * callback and its message to the caller.
	 */
	public boolean handleSimpleRequest(int aStatusCode, byte[] aResponse, String aPassword,
			Activity aActivity,
			RequestListener aListener)
	{
		ILog.d(TAG, "OnComplete - handleSimpleRequest");
		
		boolean isSuccess = false;
		
		String validateStatus = Util.validateResponse(aActivity, aStatusCode, aResponse);
		
		if (validateStatus != null)
		{
			aListener.onRequestComplete(-1, validateStatus);
		}
		else
		{
			LoginResponse authResponse = ResponseParser.ToResponse(aResponse, LoginResponse.class);
			
			if (authResponse == null)
			{
				ILog.d(TAG, "authResponse is null");
				String sgs = aActivity.getString(R.string.connection_failed);
				if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
				if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
				aListener.onRequestComplete(-1, sgs);
			}
			else
			{
				ILog.d(TAG, "handleSimpleRequest::OnComplete - status: "
						+ authResponse.getStatus());
				
				if (authResponse.getStatus() == 0)
				{
					ErrorDataResponse errorResponse = authResponse.getErrorDataResponse();
					
					if (errorResponse == null)
					{
						String sgs = aActivity.getString(R.string.connection_failed);
						if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
						if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
						aListener.onRequestComplete(-1, sgs);
					}
					else
					{
						aListener.onRequestComplete(-1, errorResponse.getMessage());
					}
				}
				else
				{
					Account account = authResponse.toAccount();
					
					if (account == null)
					{
						String sgs = aActivity.getString(R.string.connection_failed);
						if(CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
						if( CfgIsdk.f_russian_translation_ifun )	sgs = aActivity.getString(R.string.connection_failed_trus);
						aListener.onRequestComplete(-1, sgs);
					}
					else
					{
						ILog.d(TAG, "OnComplete - finishing");
						
						// Only non-empty values are written. Example: a response with an empty
						// token but id "12" keeps the old stored token and stores user id "12".
						if(account.getToken() != null && !account.getToken().isEmpty())
						SharedPreferencesManager.getInstance(aActivity).setLastToken(account.getToken());
						
						if(account.getId() != null && !account.getId().isEmpty())
						SharedPreferencesManager.getInstance(aActivity).setLastUserId(account.getId());
						
						// The only place the result becomes true, after a non-zero status produced
						// a non-null Account.
						isSuccess = true;
					}
				}
			}
		}
		
		return isSuccess;
	}
	
	public void onStart(Activity aActivity)
	{
		ILog.d(TAG, "onStart");
		
		GGUtils.getInstance(aActivity).onStart();
	}
	
	public void onStop(Activity aActivity)
	{
		ILog.d(TAG, "onStop");
		
		GGUtils.getInstance(aActivity).onStop();
	}
	
	/**
	 * Drops the shared instance; the next getInstance call creates a new one.
	 */
	public void onDestroy()
	{
		mSingletonInstance = null;
	}
	
	/**
	 * Must receive the host activity's results for the Facebook and Google sign-in flows. Every
	 * result goes to FBUtils first and then to GGUtils, whatever the request code.
	 */
	public void onActivityResult(Activity aActivity, int requestCode, int resultCode, Intent data)
	{
		CfgIsdk.LogCfgIsdk("requestCode "+requestCode);
		CfgIsdk.LogCfgIsdk("resultCode "+resultCode);
		CfgIsdk.LogCfgIsdk("data "+data);
		
		CfgIsdk.LogCfgIsdk("AccountManager  onActivityResult JALAN  ");
		
		FBUtils.onActivityResult(requestCode, resultCode, data);
		GGUtils.getInstance(aActivity).onActivityResult(requestCode, resultCode, data);
	}
}
