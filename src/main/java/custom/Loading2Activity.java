/*
 * Shows a full-screen loading screen that code elsewhere closes through the static stopLoading.
 * The screen being shown registers itself in InterfaceCallbackSdk_. stopLoading sends it a message
 * with isLoadingStop set, and onCallbackSdk answers by pressing back on the UI thread.
 * startActivity closes any earlier screen before opening a new one. The static isLoadingStop flag
 * makes a screen close itself in onCreate if stopLoading ran after it was started but before it
 * was created.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.R;

public class Loading2Activity extends Activity implements InterfaceCallbackSdk {
    /**
     * Holds at most one screen: the newest to run onCreate, cleared when it is stopped.
     */
    public static InterfaceCallbackSdk InterfaceCallbackSdk_;
    // Set by stopLoading, so that a screen that was started but not yet created closes as it is created
    private static boolean isLoadingStop = false;

    String responseText = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int xml_layout = R.layout.activity_loading2;
        // Registered before the isLoadingStop check below, so the stopLoading call there reaches
        // this instance and closes it.
        InterfaceCallbackSdk_ = this;

        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        }
        setContentView(xml_layout);

        boolean test_close_method = false;

        if(test_close_method){
            stopLoading();}
        if(isLoadingStop){
            stopLoading();}
    }

    public static void startActivity(Context Context_,BoilerplateMain BoilerplateMain_){
        // Close any loading screen that is still showing before opening a new one
        stopLoading();
        // Must come after stopLoading, which sets the flag to true; without this reset the new
        // screen would close itself as soon as it is created.
        isLoadingStop = false;
        if(InterfaceCallbackSdk_!=null){

        }

        Intent i = new Intent(Context_, Loading2Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(BoilerplateMain_!=null){
            // A null argument still puts the key, with an empty value.
            i.putExtra("response", BoilerplateMain_.response);
        }else{
            i.putExtra("response", "");
        }
        Context_.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }





    public static void stopLoading(){
        final BoilerplateMain m;
        CfgIsdk.LogCfgIsdk("Loading2Activity stopLoading "+InterfaceCallbackSdk_);
        // Set even when no screen is registered, so a screen still being created sees it and
        // closes.
        isLoadingStop = true;
        if(InterfaceCallbackSdk_!=null){
            m = BoilerplateMain.init();
            m.isLoadingStop = true;
            InterfaceCallbackSdk_.onCallbackSdk(m);
            // Cleared after notifying, so a second stopLoading only sets the flag and does not
            // notify this screen again.
            InterfaceCallbackSdk_ = null;
        }
    }

    @Override
    public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
        CfgIsdk.LogCfgIsdk("Loading2Activity onCallbackSdk "+BoilerplateMain_);
        if(BoilerplateMain_!=null){
            CfgIsdk.LogCfgIsdk("Loading2Activity onCallbackSdk "+BoilerplateMain_.isLoadingStop);
            // Only stop messages act; any other message is logged and ignored.
            if(BoilerplateMain_.isLoadingStop){

                try{
                    // Closing is posted to the UI thread so it also works when stopLoading is
                    // called from another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           try{
                               onBackPressed();
                           }catch (Exception e){}
                        }
                    });

                }catch (Exception e){}
            }
        }

    }

    @Override
    public void onFailureSdk(BoilerplateMain BoilerplateMain_) {

    }
}
