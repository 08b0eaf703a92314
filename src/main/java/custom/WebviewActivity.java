/*
 * Full-screen web page screen that shows a WebViewViewController inside a NavigationController and
 * can close itself when called back through InterfaceExit. onCreate builds a customer-service URL
 * from the game id, replaces it with a non-empty "url" intent extra, passes it to the controller,
 * initializes and pushes it. startActivity fills that extra from BoilerplateMain.url_api. Any
 * setup failure leaves the screen through the back action.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.R;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.WebViewViewController;

public class WebviewActivity extends Activity implements InterfaceExit{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if(CfgIsdk.f_landscape_only)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int xml_layout = R.layout.activity_login;

            setContentView(xml_layout);
            CfgIsdk.LogCfgIsdk(" onCreate  WebviewActivity ");
            NavigationController nav;
            nav = new NavigationController(this);
            WebViewViewController viewController = new WebViewViewController(this);
            // Gives the controller this activity as its InterfaceExit, through which
            // onExitActivity can be reached.
            viewController.InterfaceExit_ = this;

            // Customer service page by default, unless the intent brings its own url
            String url = CfgIsdk.strApiMakerWebview("v2.3/url/cs/" + StringResourceReader.getGameId(this));
            try
            {
                // An empty string counts as no url, so startActivity with an empty url_api still
                // shows the default page.
                String url_intent = getIntent().getStringExtra("url");
                if(!TextUtils.isEmpty(url_intent))
                {
                    url = url_intent;
                }
            }
            catch (Exception e)
            {
            }

            viewController.setUrl(url);
            viewController.init();
            nav.pushViewController(viewController);
        }

        catch ( Exception e)
        {
            // Any failure above, including a failing controller init, closes the screen.
            onBackPressed();
        }
    }
    public static void startActivity(Context Activity_ , BoilerplateMain BoilerplateMain_)
    {
        // A null argument becomes a new BoilerplateMain whose url_api fills the extra; if that is
        // null or empty, onCreate falls back to the default page.
        if(BoilerplateMain_ == null)
        {
            BoilerplateMain_ = new BoilerplateMain();
        }

        Intent i = new Intent(Activity_, WebviewActivity.class);
        // The caller may be any Context, and Android requires FLAG_ACTIVITY_NEW_TASK when starting
        // an activity from outside an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("url",BoilerplateMain_.url_api);
        Activity_.startActivity(i);

    }

    @Override
    public void onCreateExit() {

    }

    @Override
    public void onExitActivity() {
        Runnable Runnable_ = new Runnable() {
            @Override public void run() {
                try
                {
                    if (!isFinishing()) onBackPressed();
                }
                catch (Exception e)
                {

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

    @Override
    public void onBackPressedReset() {

    }

    @Override
    public void activityClose()
    {


    }

}
