/*
 * Runs a screen where the last signed-in user binds their account to one more login channel,
 * through garvitia_bind_button, facebook_bind_button, google_bind_button and, when
 * CfgIsdk.f_oppo_sdk is set, create_oppo_button. init() picks a layout from CfgIsdk flags and
 * screen orientation, inflates it into mView and wires each button. Each button first checks
 * stored binding state, then either starts a bind or reports that the account is already bound.
 * Facebook and Google binds go through AccountManager and report to onRequestComplete. The
 * create_oppo_button bind chains two InterfaceCallbackSdk handlers, a login result and then a
 * WebApi bind response, and ends in the same onRequestComplete.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.common.ILog;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.RequestListener;

import custom.AlertActivity;
import custom.BindingActivity;
import custom.BoilerplateMain;
import custom.CfgIsdk;
import custom.InterfaceCallbackSdk;
import custom.InterfaceExit;
import custom.Loading2Activity;
import custom.WebApi;

import org.json.JSONObject;

public class ChooseBindAccountViewController extends ViewController implements RequestListener {
    /**
     * Log tag used by resize() for its height trace.
     */
    private final String TAG = "Indo.BAVC";
    /**
     * Compared with BindingActivity.getClassName_(). When they match and
     * CfgIsdk.f_userReadBugFixAutor is set, the Facebook, Google and create_oppo_button bind paths
     * skip mNavigation.showLoading(). It starts empty, so the check fails until a caller sets it.
     */
    public String flag="";

  /**
   * When set, the close button calls onExitActivity() on it instead of popping this controller
   * from mNavigation.
   */
  public InterfaceExit InterfaceExit_;
  /**
   * Only hands the activity to ViewController; the views and their handlers exist only after
   * init() runs.
   */
  public ChooseBindAccountViewController(Activity aActivity) {
    super(aActivity);
  }

  /**
   * Chooses the layout and inflates it into mView. On the normal path it also attaches every click
   * handler and sizes the frame through resize().
   */
  @Override
  public void init() {
      int layoutId = R.layout.choose_bind_account_layout;
      if(CfgIsdk.f_oppo_sdk_layout_test){
      }
      if(CfgIsdk.f_oppo_sdk) {
          layoutId = R.layout.choose_bind_account_layout_op;
      }
      if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          layoutId = R.layout.choose_bind_account_layoutp_ltk;
      }
    CfgIsdk.LogCfgIsdk("CfgIsdk.f_oppo_sdk 34776"+CfgIsdk.f_oppo_sdk);
      if(CfgIsdk.f_oppo_sdk) {
      }
      // The layout actually inflated is settled from here on, each later flag overriding the one
      // before: choose_bind_account_layout_ltk, then layoutp_ltk in portrait, then
      // layoutp_ltk_oppo for f_oppo_sdk, then choose_bind_bt_tcn for f_cn_bt_logo, then
      // choose_bind_ifun_trus for f_russian_translation_ifun. For example, portrait with
      // f_oppo_sdk and f_cn_bt_logo set ends at choose_bind_bt_tcn.
      layoutId = R.layout.choose_bind_account_layout_ltk;
      if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
          layoutId = R.layout.choose_bind_account_layoutp_ltk;
      }
      if(CfgIsdk.f_oppo_sdk){
          layoutId = R.layout.choose_bind_account_layoutp_ltk_oppo;
      }
      if(CfgIsdk.f_cn_bt_logo) {

          layoutId = R.layout.choose_bind_bt_tcn;
      }
      if(CfgIsdk.f_russian_translation_ifun) {

          layoutId = R.layout.choose_bind_ifun_trus;
      }

      if(CfgIsdk.f_oppo_sdk) {
      }

		  // Each of the two layout test flags replaces the chosen layout and only inflates it: no
		  // button gets a handler and resize() is not called.
		  if(CfgIsdk.f_oppo_sdk_layout_test){
			  layoutId = R.layout.choose_bind_account_layout_op;
		      mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(layoutId, null);
		  }else {

		        if(CfgIsdk.f_oppo_sdk_layout_test2) {
		  		  layoutId = R.layout.choose_bind_account_layoutp_ltk_oppo;
		  		  mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(layoutId, null);
		        } else {
            // The inflated layout must contain x_button, garvitia_bind_button,
            // facebook_bind_button, google_bind_button, backgroundBind and
            // choose_login_channel_frame. When f_oppo_sdk is set it must also contain
            // create_oppo_button. A missing id makes init() throw.
            mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(layoutId, null);
		  		   
		           if(CfgIsdk.f_oppo_sdk) {

					   ImageButton loginOppoButton = (ImageButton) mView.findViewById(R.id.create_oppo_button);
					   loginOppoButton.setOnClickListener(new View.OnClickListener() {

						   @Override
						   public void onClick(View v) {
							  
							  try {
								  // A stored value of exactly "1" under the binding73273oppo key
								  // means the account is already bound, so only an alert is shown.
								  // InterfaceCallbackSdkOppoApi writes this value after a bind.
								  // Any exception thrown in this handler is swallowed and the
								  // click does nothing.
								  if(CfgIsdk.setget_preference_str("",mActivity,CfgIsdk.get_id,"binding73273oppo").equals("1")) {
                                      AlertActivity.startActivity(mActivity, mActivity.getString(R.string.account_has_been_bound_to_oppo));
									  
								  }else{
                                      boolean bOppoPay = true;

                                      if(CfgIsdk.f_oppo_sdk) {

                                      }
                                      if(bOppoPay){
                                          // The flag "oppologin" and InterfaceCallbackSdkOppo are
                                          // set on this BoilerplateMain as the callback the login
                                          // request carries.
                                          BoilerplateMain bm = new BoilerplateMain();
                                          bm.flag = "oppologin";
                                          bm.Activity_ = mActivity;
                                          bm.InterfaceCallbackSdk_ = InterfaceCallbackSdkOppo;
                                          Garvitia.getInstance(mActivity).doOppoLoginComplete(mActivity,bm);

                                      }

								  }
							  }catch (Exception e){
								  

							  }
								  
						   }
					   });
		           }

				   ImageButton xButton = (ImageButton) mView.findViewById(R.id.x_button);
				   xButton.setOnClickListener(new View.OnClickListener() {

					   @Override
					   public void onClick(View v) {
						  // With neither InterfaceExit_ nor mNavigation set, the tap does nothing.
						  if(InterfaceExit_!=null)
							{
								InterfaceExit_.onExitActivity();
							}else{
								if(mNavigation != null) {
								mNavigation.popViewController();
								  }
							}
					   }
				   });

				   ImageButton garvitiaButton = (ImageButton) mView.findViewById(R.id.garvitia_bind_button);
				   garvitiaButton.setOnClickListener(new View.OnClickListener() {

					   @Override
					   public void onClick(View v) {
						   // Unlike the close button, this path uses mNavigation without a null
						   // check. An unbound user gets CreateGarvitiaViewController in bind mode.
						   if (!SharedPreferencesManager.getInstance(mActivity).isLastUserBoundWithGarvitia()) {
							   CreateGarvitiaViewController controller = new CreateGarvitiaViewController(mActivity);
							   controller.setIsBindAccountMode(true);
							   controller.init();
							   mNavigation.pushViewController(controller);
						   } else {
							   // Each later flag overrides the earlier one, so with both
							   // f_cn_translation and f_russian_translation_ifun set the _trus
							   // text wins. f_alert_activity shows the text in AlertActivity
							   // instead of mNavigation's status popup. The Facebook and Google
							   // buttons choose their messages the same way.
							   int aMsg = R.string.account_has_been_bound;
							   if(CfgIsdk.f_cn_translation) {
								   aMsg = R.string.account_has_been_bound_cn;
							   }
							   if(CfgIsdk.f_russian_translation_ifun) {
								   aMsg = R.string.account_has_been_bound_trus;
							   }
							   boolean show_popup = true;
							   if(CfgIsdk.f_alert_activity) {
								   AlertActivity.startActivity(mActivity, mActivity.getString(aMsg));
								   show_popup = false;
							   } 	
							   if(show_popup) {
								   mNavigation.showStatusPopup(mActivity.getString(aMsg), null);
							   }	
						   }
					   }
				   });

				   ImageButton facebookButton = (ImageButton) mView.findViewById(R.id.facebook_bind_button);
				   facebookButton.setOnClickListener(new View.OnClickListener() {

					   @Override
					   public void onClick(View v) {
						   // Starts the bind with this controller as listener, so the result
						   // arrives in onRequestComplete, which closes the loading indicator
						   // shown here.
						   if (!SharedPreferencesManager.getInstance(mActivity).isLastUserBoundWithFacebook()) {
							   boolean show_loading = true;
							   // Loading is shown only if neither exception applies: flag naming
							   // BindingActivity together with f_userReadBugFixAutor, or
							   // f_noLoading_binding.
							   if(flag.equals(BindingActivity.getClassName_()) && CfgIsdk.f_userReadBugFixAutor) {
								   show_loading = false;
							   }
							   if(show_loading) {
								   if(!CfgIsdk.f_noLoading_binding) {
									   mNavigation.showLoading();
								   }
							   }
							   AccountManager.getInstance().doBindWithFacebook(mActivity, null, ChooseBindAccountViewController.this);
						   } else {
							   int aMsg = R.string.account_has_been_bound_to_facebook;
							   if(CfgIsdk.f_cn_translation) {
								   aMsg = R.string.account_has_been_bound_to_facebook_cn;
							   	}
							   if(CfgIsdk.f_russian_translation_ifun) {
								   aMsg = R.string.account_has_been_bound_to_facebook_trus;
								}
								boolean show_popup = true;
							   	if(CfgIsdk.f_alert_activity) {
									AlertActivity.startActivity(mActivity, mActivity.getString(aMsg));
									show_popup = false;
									}
							   if(show_popup) {
								   mNavigation.showStatusPopup(mActivity.getString(aMsg), null);
							   }
						   }
					   }
				   });

				   ImageButton googleButton = (ImageButton) mView.findViewById(R.id.google_bind_button);
				   googleButton.setOnClickListener(new View.OnClickListener() {

					   @Override
					   public void onClick(View v) {
						   if(CfgIsdk.f_noLoading_binding) {
							   
						   }
						   // Same flow as the Facebook button, against the stored Google binding
						   // state and AccountManager.doBindWithGoogle.
						   if (!SharedPreferencesManager.getInstance(mActivity).isLastUserBoundWithGoogle()) {
							   boolean show_loading = true;
							   if(flag.equals(BindingActivity.getClassName_()) && CfgIsdk.f_userReadBugFixAutor) {
								   show_loading = false;
							   }
							   if(show_loading) {
								   if(!CfgIsdk.f_noLoading_binding) {
									   mNavigation.showLoading();
								   }
							   }
							   AccountManager.getInstance().doBindWithGoogle(mActivity, null, ChooseBindAccountViewController.this);
						   } else {
							   int aMsg = R.string.account_has_been_bound_to_google;
							   if(CfgIsdk.f_cn_translation){
								   aMsg = R.string.account_has_been_bound_to_google_cn;
							   }
							   if(CfgIsdk.f_russian_translation_ifun) {
								   aMsg = R.string.account_has_been_bound_to_google_trus;
									}
							   boolean show_popup = true;
							   if(CfgIsdk.f_alert_activity) {
								   AlertActivity.startActivity(mActivity, mActivity.getString(aMsg));
								   show_popup = false;
								}
							   if(show_popup) {
								   mNavigation.showStatusPopup(mActivity.getString(aMsg), null);
								}
						   }
					   }
				   });

				   View backgroundBind = mView.findViewById(R.id.backgroundBind);
				   // swallow taps on the background so they don't reach views underneath
				   backgroundBind.setOnClickListener(new View.OnClickListener() {
								
					   @Override
					   public void onClick(View v) {
					   	}
					});
				    
					// Runs only on this normal path, after inflation, because it reads
					// choose_login_channel_frame from mView.
					resize();
		   }
 		}
     
   }

    /**
     * Final step of every bind path. It closes both loading indicators, then treats an aErrorCode
     * of exactly 1 as success and anything else as failure. Failures show aMessage as given, and
     * with f_alert_activity a null message becomes the text "null" through String.valueOf. On
     * success aMessage is ignored and a resource string is shown instead.
     */
    @Override
    public void onRequestComplete(final int aErrorCode, final String aMessage) {
        mNavigation.closeLoading();
        Loading2Activity.stopLoading();
        boolean show_popup = true;
        if(CfgIsdk.f_noLoading_binding) {

        }

        if(aErrorCode != 1)
            {
				show_popup = true;
				if(CfgIsdk.f_alert_activity) {
					AlertActivity.startActivity(mActivity, String.valueOf(aMessage));
					show_popup = false;
					}
				if(show_popup) {
					mNavigation.showStatusPopup(aMessage, null);
				}
            }
        else
            {
				int aMsg = R.string.account_binding_successful;
				if(CfgIsdk.f_cn_translation) {
					aMsg = R.string.account_binding_successful_cn;
				}
				if(CfgIsdk.f_russian_translation_ifun) {
					aMsg = R.string.account_binding_successful_trus;
				}
				show_popup = true;
				if(CfgIsdk.f_alert_activity) {
					AlertActivity.startActivity(mActivity, mActivity.getString(aMsg));
					show_popup = false;
				} 
				if(show_popup) {
					// Only this popup variant closes the whole bind view, via dismissView; the
					// AlertActivity variant leaves it open.
					mNavigation.showStatusPopup(mActivity.getString(aMsg), new PopupViewListener() {
						@Override
						public void onCallback() {
								mNavigation.dismissView();
							}
						});
				}
      }
   }

    /**
     * First handler of the create_oppo_button flow. All its UI work is posted to the UI thread
     * with runOnUiThread. onFailureSdk does nothing, so a failed login leaves the screen
     * unchanged.
     */
    InterfaceCallbackSdk InterfaceCallbackSdkOppo = new InterfaceCallbackSdk() {
        @Override
        public void onFailureSdk(BoilerplateMain cb) {

        }
        @Override
        public void onCallbackSdk(final BoilerplateMain cb) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        // Called before ssoid, username and email are read from cb below.
                        cb.readOppoVariable();
                        try {
                            hideKeyboard();
                            boolean show_loading = true;
                            if(flag.equals(BindingActivity.getClassName_()) && CfgIsdk.f_userReadBugFixAutor) {
                                show_loading = false;
                            }
                            if(show_loading) {
                                if(!CfgIsdk.f_noLoading_binding) {
                                    mNavigation.showLoading();
                                }
                            }

                            // Reusing cb with InterfaceCallbackSdkOppoApi as its callback hands
                            // the bind request the second-stage handler instead of this one.
                            cb.InterfaceCallbackSdk_ = InterfaceCallbackSdkOppoApi;
                            String token = "";
                            String id = "";
                            SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(mActivity);
                            // Credentials come from the play-now session when the last user played
                            // that way, otherwise from the regular last session. A read that
                            // throws leaves any value not yet read as an empty string.
                            if (prefs.isLastUserPlayNow()) {
                                try {
                                    token = prefs.getLastPlayNowToken();
                                    id = prefs.getLastPlayNowUserId();
                                } catch (Exception ee) {
                                }
                            } else {
                                try {
                                    token = prefs.getLastToken();
                                    id = prefs.getLastUserId();
                                } catch (Exception ee) {
                                }
                            }

                            cb.userId = id;
                            cb.tokenUser = token;

                            String ssoid = cb.ssoid;
                            String username = cb.username;
                            String email = cb.email;


                            // Only a mask is logged for a non-empty token, so the token itself is
                            // not written to the log.
                            CfgIsdk.LogCfgIsdk("readOppoVariable token " + (token != null && !token.isEmpty() ? "***" : ""));
                            CfgIsdk.LogCfgIsdk("readOppoVariable ssoid " + ssoid);
                            CfgIsdk.LogCfgIsdk("readOppoVariable username " + username);
                            CfgIsdk.LogCfgIsdk("readOppoVariable email " + email);
                            WebApi.init().doOppoBind(cb);
                        } catch (Exception ee) {
                            mNavigation.closeLoading();

                            String str_Error = "Can't login";
                            if (CfgIsdk.f_cn_translation) {
                                str_Error = "\u65e0\u6cd5\u767b\u5f55";
                            }
                            if (CfgIsdk.f_russian_translation_ifun) {
                                str_Error = "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0432\u043e\u0439\u0442\u0438";
                            }
                            Toast.makeText(mActivity, str_Error, Toast.LENGTH_SHORT).show();


                        }

                    }
                }
            });
        }
    };
    // Response of the Oppo bind request: "s" is the status, "d"."m" the message
    InterfaceCallbackSdk InterfaceCallbackSdkOppoApi = new InterfaceCallbackSdk() {
        @Override
        public void onFailureSdk(BoilerplateMain b) {

        }

        // Handles the bind response. It closes loading, parses bm.raw as JSON and passes both the
        // bytes and bm.responseCode on to handleSimpleRequest.
        @Override
        public void onCallbackSdk(final BoilerplateMain bm) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavigation.closeLoading();
                    CfgIsdk.LogCfgIsdk("InterfaceCallbackSdkOppoApi Stop  " + 0);
                    byte[] aResponse = bm.raw.getBytes();
                    int aStatusCode = bm.responseCode;
                    CfgIsdk.LogCfgIsdk("InterfaceCallbackSdkOppoApi aResponse " + new String(aResponse));
                    CfgIsdk.LogCfgIsdk("InterfaceCallbackSdkOppoApi aStatusCode " + aStatusCode);


                    if (bm != null) {
                        aResponse = bm.raw.getBytes();
                        aStatusCode = bm.responseCode;
                        CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController InterfaceCallbackSdkOppoApi " + aResponse.toString());
                        String body = new String(aResponse);
                        String status = "";
                        String message = "";
                        try {
                            JSONObject JSONObject_ = new JSONObject(body);

                            status = JSONObject_.optString("s", "");
                            JSONObject d = JSONObject_.optJSONObject("d");
                            // If the body is not JSON or lacks "d", status stays "" and the result is
                            // reported as a failure with an empty message.
                            message = d.optString("m", "");
                        } catch (Exception e) {

                        }
                        try {
                            // The raw status is written first and then replaced below by "1" or
                            // "". The value later read by the create_oppo_button click is
                            // therefore either exactly "1" or empty.
                            CfgIsdk.setget_preference_str(status, mActivity, CfgIsdk.set_id, "binding73273oppo");
                        } catch (Exception e) {

                        }

                        int c = -1;
                        String str = "";

                        RequestListener listener = ChooseBindAccountViewController.this;
                        {
                            // c follows the convention of onRequestComplete: 1 for success, -1
                            // otherwise. Example: a body of {"s":"1"} gives c 1 and the fixed
                            // text, while {"s":"0","d":{"m":"x"}} gives c -1 and str "x". On
                            // success onRequestComplete ignores str and shows its own resource
                            // text.
                            c = 1;
                            str = "Account successfully bound to Oppo";
                            if (status.equals("1")) {
                                CfgIsdk.setget_preference_str("1", mActivity, CfgIsdk.set_id, "binding73273oppo");
                            } else {
                                CfgIsdk.setget_preference_str("", mActivity, CfgIsdk.set_id, "binding73273oppo");
                                str = "" + message;
                                c = -1;
                            }
                            CfgIsdk.LogCfgIsdk("ULTRA123 " + c);
                            CfgIsdk.LogCfgIsdk("c " + c);
                            CfgIsdk.LogCfgIsdk("str " + str);
                            listener.onRequestComplete(c, str);
                        }

                        // The raw status code and bytes also go to
                        // AccountManager.handleSimpleRequest with this controller as listener; its
                        // boolean result is not used.
                        if (AccountManager.getInstance().handleSimpleRequest(aStatusCode, aResponse, null, mActivity, listener)) {

                        }
                    }
                }
            });

        }
    };




		/**
		 * Keeps the bind frame within the screen. The designed height from
		 * choose_bind_account_frame_height is used unless it exceeds the screen height less two
		 * fab_margin. Example: designed 600 px, screen 1080 px and margin 16 px give a limit of
		 * 1048, so 600 stays; on a 500 px screen the limit is 468 and the frame gets 468.
		 */
		private void resize()
		{
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			FrameLayout aFrame = (FrameLayout)mView.findViewById(R.id.choose_login_channel_frame);
			// The new height is set in place on the frame's existing LayoutParams object, with no
			// setLayoutParams call.
			FrameLayout.LayoutParams aLayoutParams = (FrameLayout.LayoutParams)aFrame.getLayoutParams();
		    int height = Math.round(mActivity.getResources().getDimension(R.dimen.choose_bind_account_frame_height));
		    int tHeight = dm.heightPixels - Math.round(mActivity.getResources().getDimension(R.dimen.fab_margin))*2;
		    ILog.d(TAG, "vHeight: "+height+", tHeight: "+tHeight);
		    if(height > tHeight)
		    {
		    	aLayoutParams.height = tHeight;
		    }
		    else
		    {
		    	aLayoutParams.height = height;
		    }
		}
		 
		 /**
		  * Re-runs resize() because heightPixels can change with the configuration; the layout
		  * chosen in init() is not inflated again.
		  */
		 @Override
		 public void onConfigurationChanged(Configuration aNewConfig) 
		 {
			 super.onConfigurationChanged(aNewConfig);
			 
			 resize();
		 }
}
