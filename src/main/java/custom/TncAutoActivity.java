/*
 * Full-screen popup that shows the text passed in the "extra" intent extra, with an X button that
 * closes it through the back action. startActivity launches it in a new task, and only when the
 * text is non-empty.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class TncAutoActivity extends Activity {
    private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("k AlertActivity ");

        // requestWindowFeature has to run before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int xml_layout = R.layout.activity_alert;
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        }

        setContentView(xml_layout);

        ImageButton xButton = (ImageButton)findViewById(R.id.x_button);
        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the X button through onBackPressed, so closing by button and by the back
                // key take the same path.
                onBackPressed();
            }
        });

        // Absent extras give null here; startActivity only sends non-empty text.
        String message = getIntent().getStringExtra("extra");

        CfgIsdk.LogCfgIsdk("AlertActivity message " + message);
        TextView popup_text = (TextView) findViewById(R.id.popup_text);
        popup_text.setText(message);
    }

    public static void startActivity(Activity Activity_ ,String str_extra)
    {
        // Empty or null text opens nothing.
        if(!TextUtils.isEmpty(str_extra))
        {
            Intent i = new Intent(Activity_, TncAutoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("extra", str_extra);
            Activity_.startActivity(i);
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
