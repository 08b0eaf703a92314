/*
 * Shows a full-screen prompt offering to bind an account, with two buttons. "Later" just closes
 * the prompt. "Bind" opens BindingActivity and then closes the prompt, so the binding screen takes
 * its place. The layout depends only on two translation flags from CfgIsdk.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class AlertBindingActivity extends Activity {

    private ArrayList<NavigationController> mNavigatorList;

    public AlertBindingActivity() {
        mNavigatorList = new ArrayList<NavigationController>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("k AlertActivity ");

        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int orientation;
        int xml_layout = R.layout.alert_bind_autor;
        if (CfgIsdk.f_binding_after_playnow) {
            xml_layout = R.layout.alert_bind_autor;
        }


        xml_layout = R.layout.alert_bind_autor;
        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            xml_layout = R.layout.alert_bind_autor;
        }

        // Only the two translation flags change the chosen layout. When both are set, the Russian
        // layout wins because it is checked last.
        if (CfgIsdk.f_cn_translation) {
            xml_layout = R.layout.alert_bind_autor_tcn;
        }
        if (CfgIsdk.f_russian_translation_ifun) {
            xml_layout = R.layout.alert_bind_autor_trus;
        }


        setContentView(xml_layout);


        View btn_later = findViewById(R.id.btn_later);
        btn_later.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        View btn_bind = findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null BoilerplateMain is passed, then Back finishes this prompt so only the
                // binding screen stays.
                BindingActivity.startActivity(AlertBindingActivity.this, null);
                onBackPressed();
            }
        });
    }


    /**
     * Unlike AlertActivity.startActivity, there is no empty-message check; the prompt opens for
     * any message, null included.
     */
    public static void startActivity(Activity activity, String message) {
        Intent intent = new Intent(activity, AlertBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", message);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
