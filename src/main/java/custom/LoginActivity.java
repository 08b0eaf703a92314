/*
 * Hosts the login flow: onCreate builds a NavigationController and pushes a login-channel
 * controller that reports back to this activity. A successful login may show a localized alert, is
 * forwarded to Garvitia.InterfaceActivityRemote_, and then closes the screen. Activity results
 * close any loading indicator before being forwarded the same way. Almost every step is wrapped so
 * that exceptions are swallowed or close the screen, not crash it.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.GarvitiaLoginChannelViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

/**
 * Hosts the login channel controller and passes authentication and activity results on to
 * Garvitia.InterfaceActivityRemote_.
 */
public class LoginActivity extends Activity implements  AuthenticationListener, TopupListener, InterfaceExit {
    /**
     * Never assigned in the code shown here.
     */
    public static InterfaceExit InterfaceExit_ = null;
    NavigationController nav;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int xml_layout = R.layout.activity_login;
            setContentView(xml_layout);
            if(CfgIsdk.f_login_activity){

            }
            nav = new NavigationController(this);



            GarvitiaLoginChannelViewController viewController = new GarvitiaLoginChannelViewController(this);
            // Lets the controller call back into this activity's exit hooks.
            viewController.InterfaceExit_ = this;
            // The fresh-permission flag is consumed by this login screen
            viewController.isFreshPermission = com.garvitia.android.Garvitia.isFreshPermission;
            com.garvitia.android.Garvitia.isFreshPermission = false;
            viewController.setAuthenticationListener(this);
            viewController.init();
            nav.pushViewController(viewController);


         // With this flag on, onActivityResult runs at once with empty values; that path clears
         // the remote listener, so the forward there throws a NullPointerException, which is then
         // caught.
         if(CfgIsdk.f_activity_login_crash){
             onActivityResult(0,0,null);
         }


        }catch (NullPointerException e) {
            onBackPressed();
        }catch (Exception e) {
            onBackPressed();
        }




    }

    public static void startActivity(Activity Activity_,BoilerplateMain BoilerplateMain_){
        Intent i = new Intent(Activity_, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity_.startActivity(i);
    }

    @Override
    public void onAuthenticated(int aErrorCode,Account aAccount) {
        try{
            // The alert appears only for a non-null account whose play-now value is 0; all other
            // results are still forwarded below.
            if( aAccount!=null && aAccount.getIsPlayNow() == 0){
                String message = "Login Success";
                if(CfgIsdk.f_cn_translation){
                    message = "登录成功";
                }
                // Checked after the Chinese flag, so with both set the Russian text is shown.
                if(CfgIsdk.f_russian_translation_ifun){
                    message = "Удалось";
                }

                AlertActivity.startActivity(this,message);

            }
            CfgIsdk.LogCfgIsdk("A77yd onAuthenticated BN LoginActivity "+ Garvitia.InterfaceActivityRemote_);
            // Throws if the remote listener is null; the catch below then skips onExitActivity, so
            // the screen stays open.
            com.garvitia.android.Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(aErrorCode,aAccount);
            onExitActivity();

        }catch (NullPointerException e) {

        }catch (Exception e) {

        }
    }
    @Override
    public void onTopupComplete(int aErrorCode,Payment aPayment) {

    }
    @Override
    public void onBackPressedReset(){}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            CfgIsdk.LogCfgIsdk("A77yd onActivityResult LoginActivity "+requestCode+" xresultCode "+resultCode);
            CfgIsdk.LogCfgIsdk("A77yd onActivityResult  Garvitia.InterfaceActivityRemote_ "+ Garvitia.InterfaceActivityRemote_);
            if(CfgIsdk.f_activity_login_crash){
                Garvitia.InterfaceActivityRemote_ = null;
                data = null;
            }

            try {
                // nav is null when onCreate failed before creating it.
                if(nav!=null){
                    nav.closeLoading();}
            } catch (Exception e) {

            }
            // Runs even when closing the loading indicator failed, since that step has its own
            // catch.
            com.garvitia.android.Garvitia.InterfaceActivityRemote_.onActivityResultSdk(requestCode,resultCode,data);
        }catch (NullPointerException e) {

        }catch (Exception e) {
            CfgIsdk.LogCfgIsdk("LoginActivity onAuthenticated"+e);

        }


    }
    @Override
    public void onCreateExit(){
    }
    @Override
    public void activityClose(){

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void  onExitActivity(){
        Runnable Runnable_= new Runnable() {
            @Override
            public void run() {
                try{
                    onBackPressed();
                }catch (NullPointerException e) {

                }catch (Exception e) {

                }

            }
        };
        // Runs the close both posted and immediately
        Handler mHandler = new Handler();
        mHandler.post(Runnable_);
        Runnable_.run();

    }

}
