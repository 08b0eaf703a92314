/*
 * Screen that exercises the Garvitia singleton: login, top-up, account binding, profile, customer
 * service, events, logout, Facebook sharing, user details and tracking. onCreate fetches the
 * instance, stores this activity in it as its InterfaceActivityRemote, and wires each button to
 * one Garvitia call or CfgIsdk test flag. Login and top-up results come back through the
 * AuthenticationListener and TopupListener methods and are shown in resultText. Lifecycle, back,
 * configuration, permission and activity-result callbacks are forwarded to
 * Garvitia.getInstance(this). The garvitia field is only set in onCreate, so handlers that use it
 * depend on onCreate having run.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

import java.io.File;
import java.util.ArrayList;

public class DevActivity extends Activity implements AuthenticationListener, TopupListener
                                                            ,InterfaceActivityRemote {

    /**
     * Assigned in onCreate and used by the button handlers, onBackPressed and onActivityResultSdk;
     * most lifecycle methods fetch the instance again with getInstance.
     */
    private Garvitia garvitia;
    /**
     * Target for login and top-up result messages; looked up in onCreate after setContentView.
     */
    private TextView resultText;
    private ArrayList<NavigationController> mNavigatorList = new ArrayList<>();

    String sku = "";

    /**
     * Holds the SKU text: the preset buttons write into it and the payment button reads it at
     * click time.
     */
    EditText etext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CfgIsdk.LogCfgIsdk("DevActivity onCreate");

        // requestWindowFeature must run before setContentView, or Android rejects the request, so
        // this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_dev);

        garvitia = Garvitia.getInstance(this);

        // Hands this activity to the Garvitia instance through its InterfaceActivityRemote_ field;
        // the interface's *Sdk methods are implemented further down.
        garvitia.InterfaceActivityRemote_ = this ;

        Button event_adjust = (Button)findViewById(R.id.event_adjust);
        event_adjust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String your_adjust_event_token_from_adjust_administrator_page =
                    "YOUR_ADJUST_EVENT_TOKEN";

                // Sends the fixed token string to garvitia.AdjustEvent on each click.
                garvitia.AdjustEvent (your_adjust_event_token_from_adjust_administrator_page);

            }
        });

        etext = (EditText)findViewById(R.id.etext);

        Button showButton = (Button) findViewById(R.id.show_button);
        showButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.showFloatingAction(DevActivity.this);
            }
        });

        resultText = (TextView) findViewById(R.id.result_text);

        Button showChooseLoginChannelButton = (Button) findViewById(R.id.show_choose_login_channel_button);
        showChooseLoginChannelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this activity both as context and as the AuthenticationListener, so the
                // login result arrives in onAuthenticated.
                garvitia.logincore(DevActivity.this, DevActivity.this);
            }
        });

        Button tsf = (Button) findViewById(R.id.tsf);
        tsf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The four preset buttons (tsf, tlok, twnh, trod) only replace etext's content;
                // nothing is sent until the payment button is pressed.
                etext.setText(  "180007" );
            }
        });

        Button usetting = (Button) findViewById(R.id.usetting);
        usetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                garvitia.doUserSetting( DevActivity.this );

            }
        });

        Button tlok = (Button) findViewById(R.id.tlok);
        tlok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etext.setText(  "com.android.ifun.lok.60" );
            }
        });

        Button twnh = (Button) findViewById(R.id.twnh);
        twnh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etext.setText(  "com.ifun.android.wah.100" );
            }
        });

        Button trod = (Button) findViewById(R.id.trod);
        trod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etext.setText(  "com.google.rod.ifun.100" );
            }
        });

        Button showChoosePaymentChannelButton = (Button) findViewById(R.id.show_choose_payment_channel_button);
        showChoosePaymentChannelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Local variable that shadows the sku field; it reads whatever etext holds now,
                // and an empty box gives an empty string.
                String sku = etext.getText().toString();

                // Every argument except sku is a fixed string; this activity is passed as the
                // TopupListener, so the outcome arrives in onTopupComplete.
                garvitia.topup(
                        DevActivity.this,
                        "10021",
                        "9001",
                        "KoraKora",
                        "150",
                        "20180325",
                        "Kur2Kur",
                        sku ,
                        "Crystal 375",
                        "",
                        DevActivity.this
                        );
            }

        });

        Button bindAccountButton = (Button) findViewById(R.id.bind_account_button);
        bindAccountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.bindAccount(DevActivity.this);
            }
        });

        Button sku_detail = (Button) findViewById(R.id.sku_detail);
        sku_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The result string is only written to the "/b/" log tag; it is not shown on
                // screen.
                String str = garvitia.getInstance(DevActivity.this).getSkuDetails(DevActivity.this);

                Log.v("/b/", "getsku : " + str);
            }
        });

        Button payment_test = (Button) findViewById(R.id.payment_test);
        payment_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each of these three buttons calls a method below that sets a static field on
                // CfgIsdk and logs the new value.
                test_pay();
            }
        });


        Button show_log = (Button) findViewById(R.id.show_log);
        show_log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                show_log();
            }
        });

        Button binding_test = (Button) findViewById(R.id.binding_test);
        binding_test.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                binding_test();
            }
        });

        Button openProfileButton = (Button) findViewById(R.id.open_user_profile_button);
        openProfileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.openProfile(DevActivity.this);
            }
        });

        Button openCsButton = (Button) findViewById(R.id.open_cs_button);
        openCsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.openCS(DevActivity.this);
            }
        });

        Button openEventButton = (Button) findViewById(R.id.open_event_button);
        openEventButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.openEvent(DevActivity.this);
            }
        });


        Button logoutButton = (Button) findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                garvitia.logout(DevActivity.this, DevActivity.this);
            }
        });

        Button facebookSharedButton = (Button) findViewById(R.id.facebook_shared_button);
        facebookSharedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a path from the external storage root plus data/images.jpg using the
                // platform separator, e.g. root + "/data/images.jpg" on Android.
                String pathname = Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "images.jpg";
                garvitia.facebookShared(DevActivity.this, pathname);
            }
        });

        final Button track_time = (Button) findViewById(R.id.track_time);
        track_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        final Button track_userdetail = (Button) findViewById(R.id.track_userdetail);
        track_userdetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The user detail is filled before it is handed to garvitia.user_detail.
                BoilerplateUserDetail BoilerplateUserDetail_ = BoilerplateUserDetail.init();
                // Positional values are passed straight into user_detail with this activity as
                // context before the filled object is sent on.
                BoilerplateUserDetail_.user_detail( DevActivity.this, "100","100SName","test","11","ci2000192-2932" );
                 garvitia.user_detail( DevActivity.this , BoilerplateUserDetail_  );
            }
        });

        // Runs during onCreate, before garvitia.onCreate, with true and an id read from string
        // resources.
        garvitia.trackerInit( this , true , getResources().getString(R.string.app_guid_kochava) );

        final Button track_event = (Button) findViewById(R.id.track_event);
        track_event.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        final Button track_purchase = (Button) findViewById(R.id.track_purchase);
        track_purchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Called last, after every listener above is attached and the tracker is initialised.
        garvitia.onCreate(this, savedInstanceState);
    }

    public void binding_test(){


            // Stores a fixed JSON string in the static CfgIsdk.str_bindingTest and logs it; the
            // string itself is not parsed here.
            CfgIsdk.str_bindingTest = "{\"s\":0,\"d\":{\"ec\":-28,\"m\":\"test failed 1\"}}";
        CfgIsdk.LogCfgIsdk(" CfgIsdk.str_bindingTest "+CfgIsdk.str_bindingTest);

    }

    public void test_pay(){


            // Static flag, so it stays true for the whole process after one click; nothing in this
            // class resets it.
            CfgIsdk.f_pay_test = true  ;
            CfgIsdk.LogCfgIsdk(" CfgIsdk.f_pay_test "+CfgIsdk.f_pay_test);
    }

    public void show_log(){

        // Same one-way static switch as test_pay, for CfgIsdk.f_show_logx.
        CfgIsdk.f_show_logx = true  ;
        CfgIsdk.LogCfgIsdk("   CfgIsdk.f_show_logx "+ CfgIsdk.f_show_logx);
    }

    /**
     * Opens this screen from the given activity with FLAG_ACTIVITY_NEW_TASK set on the intent.
     */
    public static void startActivity( Activity Activity_, BoilerplateMain BoilerplateMain_ ){

        Intent i = new Intent( Activity_, DevActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         Activity_.startActivity(i);
    }


    /**
     * Delegates to onAuthenticatedSdk, which moves the UI update onto the main thread.
     */
    @Override
    public void onAuthenticated(int aErrorCode, Account aAccount) {
        onAuthenticatedSdk( aErrorCode,  aAccount );
    }

    @Override
    public void onTopupComplete(int aErrorCode, Payment aPayment) {
        // Error code 1 is the only success value here; aPayment is read only in that branch, and
        // any other code shows "Topup fail.".
        if(aErrorCode == 1) {
            resultText.setText("Successfully topup with sku: " + aPayment.getSku() + "\n userId: " + aPayment.getUserId());

            Log.v("/b/", "Successfully topup with sku: " + aPayment.getSku() + "\n userId: " + aPayment.getUserId());
        }
        else {
            resultText.setText("Topup fail.");
            Log.v("/b/", "Topup fail");
        }
    }

    @Override
    protected void onStart() {
        // onStart and onStop call super first and then Garvitia, while onPause and onResume call
        // Garvitia before super.
        super.onStart();
        garvitia.getInstance(this).onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        garvitia.getInstance(this).onStop(this);
    }

    @Override
    protected void onPause() {
        garvitia.getInstance(this).onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        garvitia.getInstance(this).onResume(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Garvitia gets the back press first; only a false return lets the default behaviour run.
        if(!garvitia.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration aNewConfig) {
        super.onConfigurationChanged(aNewConfig);
        garvitia.getInstance(this).onConfigurationChanged(aNewConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        garvitia.getInstance(this).onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routed through onActivityResultSdk so Garvitia's handling runs on the UI thread.
        onActivityResultSdk( requestCode,  resultCode,  data  );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        garvitia.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The *Sdk hooks below with empty bodies exist only to satisfy InterfaceActivityRemote; they
     * take no action in this activity.
     */
    @Override
    public void onStartSdk() {

    }

    @Override
    public void onStopSdk() {

    }

    @Override
    public void onBackPressedSdk() {

    }

    @Override
    public void onConfigurationChangedSdk(Configuration aNewConfig) {

    }

    @Override
    public void onDestroySdk() {

    }

    @Override
    public void onAuthenticatedSdk(int aErrorCode, final Account aAccount) {

            // Wraps the view updates in runOnUiThread, which runs them at once on the main thread
            // and posts them from any other thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                        // Error code 1 opens the banner and then shows the account's id and
                        // username; every other code shows "Login fail.".
                        if (aErrorCode == 1) {
                            // This local shadows the garvitia field. It is fetched again through
                            // getInstance with this activity.
                            Garvitia garvitia = Garvitia.getInstance(DevActivity.this);
                            garvitia.openBanner(DevActivity.this) ;

                            // resultText is null only if onCreate has not reached its lookup, so
                            // the message is skipped in that case.
                            if ( resultText != null) {
                                resultText.setText("Successfully logged in. \n user id: " + aAccount.getId() + "\n username: " + aAccount.getUsername());
                                Log.v("/b/", "Successfully logged in. \n user id: " + aAccount.getId() + "\n username: " + aAccount.getUsername() );
                            }
                        } else {
                                if ( resultText !=null) {
                                    resultText.setText("Login fail.");
                                }
                        }
                }
            });
    }

    @Override
    public void onTopupCompleteSdk(int aErrorCode, Payment aPayment) {

    }


    @Override
    public void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResultSdk(  final int requestCode,final int resultCode,final  Intent data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes this activity along with the original request code, result code and data
                // to the Garvitia instance's onActivityResult.
                garvitia.getInstance(DevActivity.this).onActivityResult(DevActivity.this, requestCode, resultCode, data);
            }
        });
    }
}
