/*
 * Shows a welcome screen for a returning user, with an auto-continue button, and finishes the
 * login by handing the stored login result to a login listener. A factory binds the host Activity.
 * onCreateView_p then picks a layout and localized strings from CfgIsdk flags, fills the user id
 * and welcome text from CfgIsdk preferences, and wires three buttons. btn_continue_timer can start
 * an AsyncGetUni countdown whose ticks relabel the continue button and call btn_continue_process
 * at zero. Each button tap first calls btn_continue_timer_stop. The auto_continue texts are only
 * filled during view creation, so the timer must start after the view exists or its labels stay
 * empty.
 */
package custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

public class FragmentLoginContinue extends Fragment {

    /**
     * Host activity, set only by init or initv2. onCreateView_p needs it for strings and
     * preferences; if it is null, the first getString throws, the NullPointerException catch
     * swallows it, and the labels and click listeners are left unset.
     */
    public Activity Activity_;

    View view;

    private Bundle Bundle_;

    /**
     * Default navigation callback, which only logs. initv2 replaces it with the owner's callback,
     * which then receives the "toFragmentAccountChoose" flag from the choose button.
     */
    public InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
            CfgIsdk.LogCfgIsdk("btn_choose here 1");
        }

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
        }
    };
    /**
     * Default login listener, which only logs its arguments. initv2 swaps in the caller's
     * listener, which btn_continue_process then feeds with the stored login result.
     */
    public LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("FragmentSwitchAccount onLoginComplete ");
            CfgIsdk.LogCfgIsdk("aMessage " + aMessage);
            CfgIsdk.LogCfgIsdk("aAccount " + aAccount);
            CfgIsdk.LogCfgIsdk("aErrorCode " + aErrorCode);
        }
    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.Bundle_ = savedInstanceState;
        return this.onCreateView_p(inflater, container, savedInstanceState);
    }

    TextView textview_id_user;
    TextView textview_welcome;
    TextView btn_continue = null;

    /**
     * Completes the login in a fixed order: report the result to the listener, optionally open the
     * binding alert, then close the screen with onBackPressed. An exception in an earlier step
     * skips the later ones, so the screen then stays open.
     */
    public void btn_continue_process() {
        try {

            // The result comes from CfgIsdk.BoilerplateAutor_; when it is null, no listener call
            // is made but the screen still closes.
            if (CfgIsdk.BoilerplateAutor_ != null) {
                this.LoginListener_root.onLoginComplete(CfgIsdk.BoilerplateAutor_.aErrorCode, CfgIsdk.BoilerplateAutor_.aMessage, CfgIsdk.BoilerplateAutor_.aAccount);
            }

            // The binding alert opens only when both conditions hold: the f_binding_after_playnow
            // flag is set and SharedPreferencesManager reports that the last user was a play-now
            // user.
            if (CfgIsdk.f_binding_after_playnow) {
                if (SharedPreferencesManager.getInstance(this.Activity_).isLastUserPlayNow()) {
                    AlertBindingActivity.startActivity(this.Activity_, "");
                }
            }

            this.Activity_.onBackPressed();
        } catch (NullPointerException npe) {

        } catch (Exception e) {

        }
    }

    /**
     * Countdown prefix and final button label; both stay "" until onCreateView_p fills them from
     * string resources.
     */
    String auto_continue = "";
    String auto_continue_s = "";

    /**
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated view
     */
    public View onCreateView_p(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ifun layout is the default. Each later matching check overrides it, so the last
        // match wins; for example, with the Russian flag and both cn flags set, the bt_tcn layout
        // is used.
        int xml_layout = R.layout.fragment_login_continue;
        xml_layout = R.layout.fragment_login_continue_ifun;
        if (CfgIsdk.f_playfun_autor) {
            xml_layout = R.layout.fragment_login_continue_pf;
        }
        if (CfgIsdk.f_russian_translation_ifun) {
            xml_layout = R.layout.fragment_login_continue_trus;
        }
        if ((CfgIsdk.f_cn_translation == true) && (CfgIsdk.f_cn_bt_logo == true)) {
            xml_layout = R.layout.fragment_login_continue_bt_tcn;
        }
        // Inflated with no parent, so the layout params come from the hosting container when the
        // view is attached.
        view = inflater.inflate(xml_layout, null);

        try {

            String bridge = "last778675";
            String switchingfragment = "fragment";
            // Stores a fixed value through CfgIsdk.setget_preference_str with set_id before any
            // view lookups.
            CfgIsdk.setget_preference_str("FragmentSwitchAccount", this.Activity_, CfgIsdk.set_id, bridge + switchingfragment);

            this.btn_continue = (TextView) view.findViewById(R.id.btn_continue);
            this.textview_id_user = (TextView) view.findViewById(R.id.textview_id_user);
            this.textview_welcome = (TextView) view.findViewById(R.id.textview_welcome);
            auto_continue = this.Activity_.getString(R.string.auto_continue);
            auto_continue_s = this.Activity_.getString(R.string.auto_continue_s);
            if (CfgIsdk.f_russian_translation_ifun) {
                auto_continue = this.Activity_.getString(R.string.auto_continue_in_trus);
                auto_continue_s = this.Activity_.getString(R.string.auto_continue_s_trus);
            }
            // The cn check runs after the Russian check, so the cn strings win when both flags are
            // set.
            if (CfgIsdk.f_cn_translation) {
                auto_continue = this.Activity_.getString(R.string.auto_continue_in_tcn);
                auto_continue_s = this.Activity_.getString(R.string.auto_continue_s_tcn);
            }


            ((View) (view.findViewById(R.id.view_usercenter))).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Stops the countdown before leaving for user settings, so a tick cannot reach
                    // zero and close the screen underneath.
                    btn_continue_timer_stop();

                    Garvitia.getInstance(Activity_).doUserSetting(Activity_);
                }
            });
            ((View) (view.findViewById(R.id.btn_continue))).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The countdown is stopped first, so btn_continue_process runs once from this
                    // tap rather than again at zero.
                    btn_continue_timer_stop();

                    btn_continue_process();
                }
            });

            ((View) (view.findViewById(R.id.btn_choose))).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Boolean is_process = true;
                    if (is_process) {


                        btn_continue_timer_stop();

                        CfgIsdk.LogCfgIsdk("btn_choose FragmentAccountChoose");
                        // Navigation is delegated: only the flag is sent, and the receiving
                        // callback decides which screen to show.
                        BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                        BoilerplateMain_.flag = "toFragmentAccountChoose";
                        InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);


                    }
                }
            });


            String token = "token_6s8dfautor";
            token = CfgIsdk.setget_preference_str("", this.Activity_, CfgIsdk.get_id, token);

            String userIdKey = "usesdfdsfrId_autor";
            // The user id and username come back through CfgIsdk.setget_preference_str with
            // get_id, using fixed key strings.
            String userId = CfgIsdk.setget_preference_str("", this.Activity_, CfgIsdk.get_id, userIdKey);

            String usernameKey = "usernsd4434ame_autor";
            String username = CfgIsdk.setget_preference_str("", this.Activity_, CfgIsdk.get_id, usernameKey);

            Boolean bprocess = false;

            if (CfgIsdk.f_userReadBugFixAutor) {
            }

            CfgIsdk.LogCfgIsdk("FragmentLoginContinue alpha userId " + userId);
            bprocess = true;
            if (bprocess) {
                // The id line is always prefixed with "id : ", whatever value came back.
                this.textview_id_user.setText("id : " + userId);
                String wel = this.Activity_.getString(R.string.auto_welcome);
                if (CfgIsdk.f_russian_translation_ifun) {
                    wel = this.Activity_.getString(R.string.auto_welcome_trus);
                }
                // As with the labels, the cn welcome string overrides the Russian one when both
                // flags are set.
                if (CfgIsdk.f_cn_translation) {
                    wel = this.Activity_.getString(R.string.auto_welcome_tcn);
                }
                // The username is appended only when non-empty; for a username "abc", the text
                // becomes the welcome string followed by " abc".
                if (!TextUtils.isEmpty(username)) {
                    wel = wel + " " + username;
                }
                this.textview_welcome.setText(wel);
            }

        } catch (NullPointerException npe) {

        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("FragmentLoginContinue Error Apa " + e);
        }

        return view;
    }

    AsyncGetUni AsyncGetUni_;
    boolean isStop = false;

    /**
     * Sets the stop flag on the running AsyncGetUni task, if any, and puts the final label on the
     * button. It is safe to call before the timer starts, because both references are
     * null-checked.
     */
    public void btn_continue_timer_stop() {
        try {

            if (AsyncGetUni_ != null) {
                AsyncGetUni_.isStop = true;
            }
            if (btn_continue != null) {
                btn_continue.setText(auto_continue_s);
            }
        } catch (NullPointerException npe) {

        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("FragmentLoginContinue btn_continue_timer_stop onCreate E " + e);
        }
    }

    /**
     * Starts the auto-continue countdown. The start value is read from preferences; when it is 0,
     * or cannot be parsed, the button shows the final label and no task starts.
     */
    public void btn_continue_timer() {
        try {

            try {


                this.AsyncGetUni_ = new AsyncGetUni();

                BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
                BoilerplateMain_.flag = "delay_textview";
                if (false) {
                    BoilerplateMain_.counter_ = 5;
                }

                try {
                    String str_auto_register_countdown = "auto_register7389349countdown";
                    str_auto_register_countdown = CfgIsdk.setget_preference_str("", this.Activity_, CfgIsdk.get_id, str_auto_register_countdown);
                    CfgIsdk.LogCfgIsdk("str_auto_register_countdown " + str_auto_register_countdown);
                    CfgIsdk.LogCfgIsdk("btn_continue_timer " + str_auto_register_countdown);
                    // parseInt throws on a null or non-numeric value, for example "abc"; the catch
                    // then sets 0, so the countdown is skipped. A value of "5" starts at 5.
                    BoilerplateMain_.counter_ = Integer.parseInt(str_auto_register_countdown);
                } catch (Exception e) {
                    BoilerplateMain_.counter_ = 0;
                }

                CfgIsdk.LogCfgIsdk("FragmentLoginContinue" + " btn_continue" + " x" + btn_continue);
                CfgIsdk.LogCfgIsdk("FragmentLoginContinue" + " btn_continue_timer" + " auto_continue" + auto_continue);
                CfgIsdk.LogCfgIsdk("FragmentLoginContinue" + " btn_continue_timer" + " auto_continue_s" + auto_continue_s);

                if (BoilerplateMain_.counter_ == 0) {
                    // btn_continue is null if the view was never created; the resulting
                    // NullPointerException is caught by the inner handler.
                    btn_continue.setText(auto_continue_s);

                } else {
                    CfgIsdk.LogCfgIsdk("FragmentLoginContinue" + " btn_continue_timer" + " BoilerplateMain_.counter_" + BoilerplateMain_.counter_);
                    // Tick handler for the task. Each callback carries the current counter and is
                    // moved onto the UI thread, because it updates a TextView.
                    BoilerplateMain_.InterfaceCallbackSdk_ = new InterfaceCallbackSdk() {
                        @Override
                        public void onCallbackSdk(final BoilerplateMain BoilerplateMain_) {
                            Activity_.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // countdown tick: show remaining seconds, continue when it reaches zero
                                        int counter = BoilerplateMain_.counter_;

                                        if (btn_continue != null) {

                                            // With counter 3, the button reads the prefix followed
                                            // by " 3s"; at 0, the final label replaces this text.
                                            btn_continue.setText(auto_continue + " " + counter + "s");

                                            if (counter == 0) {
                                                btn_continue.setText(auto_continue_s);
                                                // Reaching zero finishes the login without a tap,
                                                // through the same path as the continue button.
                                                btn_continue_process();
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
                        }
                    };
                    // The task needs the BoilerplateMain, with its counter and callback, before
                    // execute, since that is what its ticks report through.
                    AsyncGetUni_.BoilerplateMain_ = BoilerplateMain_;
                    AsyncGetUni_.execute("");

                }


            } catch (NullPointerException npe) {

            }

        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("btn_continue_timer Exception " + e);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the fragment with only the host activity bound, leaving the default logging listener
     * and callback in place.
     */
    public static FragmentLoginContinue init(Activity Activity_) {
        FragmentLoginContinue fragment = new FragmentLoginContinue();
        fragment.Activity_ = Activity_;

        return fragment;
    }

    /**
     * Also replaces both default handlers with the ones held by BoilerplateFragment_, so the
     * navigation flags and the login result reach the owner.
     */
    public static FragmentLoginContinue initv2(Activity Activity_, BoilerplateFragment BoilerplateFragment_) {
        FragmentLoginContinue fragment = new FragmentLoginContinue();
        fragment.Activity_ = Activity_;

        fragment.InterfaceCallbackSdk_root = BoilerplateFragment_.InterfaceCallbackSdk_;
        fragment.LoginListener_root = BoilerplateFragment_.LoginListener_;

        return fragment;
    }
}
