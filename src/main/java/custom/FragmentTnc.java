/*
 * Shows the terms screen, with an agree button and two links that open web pages. Agree saves a
 * preference marking the terms as accepted, then sends a continue-login message with isTimer set
 * to InterfaceCallbackSdk_root. Each link builds an API path from the game id and opens it in
 * WebviewActivity, and any failure there is swallowed. The layout is picked from the same CfgIsdk
 * flags, in the same order, as the account-switch screen. initv2 accepts a null
 * BoilerplateFragment and then keeps the no-op callback.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvitia.android.R;
import com.garvitia.android.common.StringResourceReader;

public class FragmentTnc extends Fragment {
	public Activity Activity_;
    private Bundle   Bundle_;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle_ = savedInstanceState;

        return onCreateView_p(inflater, container, savedInstanceState);
    }

	public View onCreateView_p(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later matching flags override the layout chosen before them
        int xml_layout = R.layout.fragment_tnc;
        // Replaces the base layout above, so the ifun variant is the default when no flag matches.
        xml_layout = R.layout.fragment_tnc_ifun;
        if(CfgIsdk.f_playfun_autor){
            xml_layout = R.layout.fragment_tnc_pf;
        }
        if(CfgIsdk.f_cn_translation && CfgIsdk.f_cn_bt_logo){
            xml_layout = R.layout.fragment_tnc_tcn;
        }

        // Checked last, so the Russian layout overrides the playfun and Chinese choices when
        // several flags are set.
        if(CfgIsdk.f_russian_translation_ifun){
            xml_layout = R.layout.fragment_tnc_trus;
        }

	    view = inflater.inflate(xml_layout, null);

		view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	         BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
                BoilerplateMain_.flag = "toFragmentLoginContinue";
                BoilerplateMain_.isTimer = true;
                // Remember that the terms were accepted
                CfgIsdk.setget_preference_str("1", Activity_,CfgIsdk.set_id,"agree"+"523f33btn");
                // Sent after the preference write, so the acceptance is already stored when the
                // host switches screens.
                InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_);
	        }
	    });
		view.findViewById(R.id.btn_tos).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
                try{
                 // The path is the fixed prefix plus the game id, e.g. game id 42 gives
                 // "v2.3/url/tnc/42", which strApiMakerWebview turns into the web address.
                 String url = CfgIsdk.strApiMakerWebview("v2.3/url/tnc/"+StringResourceReader.getGameId(Activity_));
                    // Any exception, including one from reading the game id, is caught, so a
                    // failed click just does nothing.
                    openWebView(Activity_,url);
                }catch (Exception e){}

	        }
	    });
		view.findViewById(R.id.btn_tnc).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
                try{
                 // This button opens the privacy_policy path, while btn_tos above opens the tnc
                 // path.
                 String url = CfgIsdk.strApiMakerWebview("v2.3/url/privacy_policy/"+StringResourceReader.getGameId(Activity_));
                    openWebView(Activity_,url);
                }catch (Exception e){}
                
	        }
	    });

        return view;
    }

    /**
     * Wraps the address in BoilerplateMain.url_api for WebviewActivity; failures to start it are
     * swallowed.
     */
    public void openWebView(Context aActivity,String url){
        try{
            BoilerplateMain BoilerplateMain_ = new BoilerplateMain();
            BoilerplateMain_.url_api = url;
            WebviewActivity.startActivity(aActivity,BoilerplateMain_);
        }catch (Exception e){}

    }
	
	View view;

    /**
     * Ignores the incoming message and sends a fresh continue-login message, with isTimer set, to
     * InterfaceCallbackSdk_root.
     */
    InterfaceCallbackSdk InterfaceCallbackSdk_btn_agree = new InterfaceCallbackSdk(){
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_){
            BoilerplateMain BoilerplateMain_s = BoilerplateMain.init();
            BoilerplateMain_s.flag = "toFragmentLoginContinue";
            BoilerplateMain_s.isTimer = true;
            InterfaceCallbackSdk_root.onCallbackSdk(BoilerplateMain_s);
        }
        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {}
    };

    /**
     * No-op until initv2 supplies a host callback, so agreeing only stores the preference.
     */
    InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk(){
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_){}

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {}
    };



	public FragmentTnc(){}

    public static FragmentTnc init(Activity Activity_){
        FragmentTnc fragment = new FragmentTnc();
        fragment.Activity_ = Activity_;
        return fragment;
    }

    public static FragmentTnc initv2(Activity Activity_,BoilerplateFragment BoilerplateFragment_){
        FragmentTnc fragment = new FragmentTnc();
        fragment.Activity_ = Activity_;
        // A null BoilerplateFragment_ leaves the no-op default in place.
        if(BoilerplateFragment_!=null){
            fragment.InterfaceCallbackSdk_root = BoilerplateFragment_.InterfaceCallbackSdk_;}

        return fragment;
    }
}
