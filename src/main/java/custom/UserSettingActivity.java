/*
 * Full-screen account settings menu whose buttons hand off to static actions of the main SDK
 * class: bind account, profile, customer service and events, plus an optional action_nimo button.
 * onCreate picks one of three layouts from CfgIsdk translation flags, reads two preferences, and
 * wires the buttons and an X button that goes back. startActivity always launches it in a new task
 * with the given text as the "extra" extra, which onCreate only logs.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class UserSettingActivity extends Activity {

    private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("k AlertActivity ");

        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Russian flag is checked last, so it wins when both it and the two cn flags are set.
        int xml_layout = R.layout.activity_user_setting;

        if(CfgIsdk.f_cn_translation && CfgIsdk.f_cn_bt_logo)
        {
            xml_layout = R.layout.activity_user_setting_tcn;
        }

        if(CfgIsdk.f_russian_translation_ifun)
        {
            xml_layout = R.layout.activity_user_setting_trus;
        }

        CfgIsdk.setget_preference_str("",this,CfgIsdk.get_id,"is_white7328register");
        CfgIsdk.setget_preference_str("",this,CfgIsdk.get_id,"is_auto7878s87register");

        setContentView(xml_layout);

        try
        {
            // action_nimo is wired only when the chosen layout contains it; any exception while
            // wiring it is ignored.
            if(findViewById(R.id.action_nimo)!=null)
            {
                View button_nimo = findViewById(R.id.action_nimo);
                button_nimo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CfgIsdk.LogCfgIsdk("action_nimo");
                        Garvitia.getInstance(UserSettingActivity.this).openNimo(UserSettingActivity.this);

                    }
                });
            }
        }
        catch (Exception e)
        {

        }


        // The remaining buttons are looked up without a null check, so every layout chosen above
        // must contain them.
        View button_bind = findViewById(R.id.button_bind);
        button_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler passes this activity as context to the matching static call.
                Garvitia.bindAccountStatic(UserSettingActivity.this);

            }
        });
        View button_profile = findViewById(R.id.button_profile);
        button_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.openProfileStatic(UserSettingActivity.this);

            }
        });
        View button_cs = findViewById(R.id.button_cs);
        button_cs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Garvitia.openCSStatic(UserSettingActivity.this);

            }
        });
        View button_event = findViewById(R.id.button_event);
        button_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Garvitia.openEventStatic(UserSettingActivity.this);

            }
        });

        // X closes through onBackPressed, the same path as the back key.
        ImageButton xButton = (ImageButton)findViewById(R.id.x_button);
        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CfgIsdk.LogCfgIsdk("UserSettingActivity onCreate");

        String message = getIntent().getStringExtra("extra");

        CfgIsdk.LogCfgIsdk("AlertActivity message " + message);
    }
    /**
     * Unlike TncAutoActivity.startActivity, this starts the screen even for null or empty text.
     */
    public static void startActivity(Activity Activity_ , String str_extra)
    {
        CfgIsdk.LogCfgIsdk("UserSettingActivity startActivity");
        Intent i = new Intent(Activity_, UserSettingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extra", str_extra);
        Activity_.startActivity(i);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
