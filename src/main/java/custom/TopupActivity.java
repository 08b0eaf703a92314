/*
 * Full-screen top-up screen that carries order and character details from a BoilerplateMain into a
 * ChooseVendorViewController shown inside a NavigationController. startActivity copies nine fields
 * into intent extras; onCreate reads them back, fills the controller's BoilerplateMain and
 * setters, attaches TopupListener_, initializes the controller and pushes it. On completion
 * TopupListener_ forwards the result to the main SDK class's static listener and closes the
 * screen, unless CfgIsdk.f_topup_activity_close is set; then onResume closes it once the
 * controller's onResume_remoteActivity is true. Any setup exception reports error -1 and leaves
 * the screen.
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
import com.garvitia.android.controller.ChooseVendorViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Payment;

public class TopupActivity extends Activity implements InterfaceExit{

    ChooseVendorViewController viewController;
    NavigationController nav;

    Activity Activity_;
    boolean isTopupActivity = true;
    /**
     * Only logs the current static listener; onCreate attaches TopupListener_ to the controller,
     * not this one.
     */
    public TopupListener TopupListener_2 = new TopupListener() {
        @Override
        public void onTopupComplete(int aErrorCode, Payment aPayment) {
            CfgIsdk.LogCfgIsdk("TopupListener_2 ADA TEst   mListener 865 " + Garvitia.TopupListener_);
        }
    };

    /**
     * Filled from intent extras in onCreate; each becomes null when its key is missing.
     */
    String aOrderId = "";
    String aServerId = "";
    String aServerName = "";
    String aCharacterLevel = "";
    String aCharacterId = "";
    String aCharacterName = "";
    String aGoodsId = "";
    String aGoodsName = "";
    String aCustomParameters = "";

    TopupListener TopupListener_ = new TopupListener() {
        @Override
        public void onTopupComplete(int aErrorCode, Payment aPayment) {

            // With no static listener set the result is dropped, though the screen still closes.
            if(Garvitia.TopupListener_!=null)
            {
                Garvitia.TopupListener_.onTopupComplete(aErrorCode, aPayment);
            }

            CfgIsdk.LogCfgIsdk("TopupActivity onTopupComplete  mListener 23 " + Garvitia.TopupListener_);
            // When the flag is set, closing waits for onResume instead.
            if(!CfgIsdk.f_topup_activity_close)
            {
                onExitActivity();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");

        try {

            // requestWindowFeature has to precede setContentView or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int xml_layout = R.layout.activity_login;

            setContentView(xml_layout);

            Activity_ = this;

            if(CfgIsdk.f_login_activity)
            {

            }


            // getString returns null for a missing key, while a missing extras Bundle throws here
            // and goes to the catch below.
            aOrderId = getIntent().getExtras().getString("aOrderId");
            aServerId = getIntent().getExtras().getString("aServerId");
            aServerName = getIntent().getExtras().getString("aServerName");
            aCharacterLevel = getIntent().getExtras().getString("aCharacterLevel");
            aCharacterId = getIntent().getExtras().getString("aCharacterId");
            aCharacterName = getIntent().getExtras().getString("aCharacterName");
            aGoodsId = getIntent().getExtras().getString("aGoodsId");
            aGoodsName = getIntent().getExtras().getString("aGoodsName");
            aCustomParameters = getIntent().getExtras().getString("aCustomParameters");


            nav = new NavigationController(this);

            viewController = new ChooseVendorViewController(Activity_);
            viewController.TopupActivity_ = this;



            viewController.is_activity_mode = true;

            // Ids and names go both into this BoilerplateMain and through the setters below;
            // character level, goods id and custom parameters go only through the setters.
            viewController.BoilerplateMain_ = BoilerplateMain.init();
            viewController.BoilerplateMain_.sGameOrderId = aOrderId;
            viewController.BoilerplateMain_.sServerId = aServerId;
            viewController.BoilerplateMain_.sServerName = aServerName;
            viewController.BoilerplateMain_.sCharacterId = aCharacterId;
            viewController.BoilerplateMain_.sInGameName = aCharacterName;
            viewController.BoilerplateMain_.sGoodsName = aGoodsName;

            viewController.setTopupListener(TopupListener_);

            viewController.setOrderId(aOrderId);
            viewController.setServerId(aServerId);
            viewController.setServerName(aServerName);
            viewController.setCharacterLevel(aCharacterLevel);
            viewController.setCharacterId(aCharacterId);
            viewController.setCharacterName(aCharacterName);
            viewController.setGoodsId(aGoodsId);
            viewController.setGoodsName(aGoodsName);
            viewController.setCustomParameters(aCustomParameters);

            // Setup values and the listener are all in place before init, and the controller is
            // pushed only after init.
            viewController.init();
            nav.pushViewController(viewController);


            if(this.isTopupActivity)
            {

            }
            nav.is_activity_mode = true;
        }
        catch (Exception e)
        {
            // the game hears that the top-up failed before the screen closes
            if(Garvitia.TopupListener_!=null)
            {
                Garvitia.TopupListener_.onTopupComplete(-1, null);
            }
            onBackPressed();
        }

    }

    public static void startActivity(final Activity Activity_ , final BoilerplateMain BoilerplateMain_)
    {
        Intent i = new Intent(Activity_, TopupActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null argument adds no extras; onCreate then finds getExtras() null and reports -1.
        if(BoilerplateMain_ != null) {
            i.putExtra("aOrderId",BoilerplateMain_.aOrderId);
            i.putExtra("aServerId",BoilerplateMain_.aServerId);
            i.putExtra("aServerName",BoilerplateMain_.aServerName);
            i.putExtra("aCharacterLevel",BoilerplateMain_.aCharacterLevel);
            i.putExtra("aCharacterId",BoilerplateMain_.aCharacterId);
            i.putExtra("aCharacterName",BoilerplateMain_.aCharacterName);
            i.putExtra("aGoodsId",BoilerplateMain_.aGoodsId);
            i.putExtra("aGoodsName",BoilerplateMain_.aGoodsName);
            i.putExtra("aCustomParameters",BoilerplateMain_.aCustomParameters);
        }

        Activity_.startActivity(i);

    }

    @Override
    public void onCreateExit() {

    }

    @Override
    public void onBackPressedReset() {

    }

    @Override
    public void activityClose() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Only in this mode does resuming close the screen; otherwise TopupListener_ closes it on
        // completion.
        if(CfgIsdk.f_topup_activity_close)
        {
            try
            {
                // viewController is null if onCreate failed before building it; the catch absorbs
                // that.
                if(viewController.onResume_remoteActivity)
                {
                    onBackPressed();
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void onExitActivity() {
        Runnable Runnable_ = new Runnable() {
            @Override public void run() {
                try {
                    if (!isFinishing()) onBackPressed();
                } catch (Exception e) {
                }
            }
        };
        // new Handler() binds to the calling thread's looper and throws on a thread without one.
        // The runnable runs right away and once more when the posted copy is handled, which presses
        // back only if the screen is not closing by then. Each run swallows its exceptions.
        Handler mHandler = new Handler();
        mHandler.post(Runnable_);
        Runnable_.run();
    }
}
