/*
 * Shows a full-screen loading screen with a tinted progress bar and fixed title and subtitle text.
 * If any setup step throws, the error is logged and the screen closes itself. startActivity
 * ignores its BoilerplateMain argument and opens the screen in a new task.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

public class LoadingActivity extends Activity {
    NavigationController nav;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int xml_layout = R.layout.activity_loading;
            setContentView(xml_layout);

            TextView text_title;
            TextView text_subtitle;
            text_title = (TextView) findViewById(R.id.text_title);
            text_subtitle = (TextView) findViewById(R.id.text_subtitle);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // mutate() gives this bar its own drawable state, so the tint does not spread to other
            // bars that share the same drawable.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(Color.parseColor("#ffc107"), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);

            // Progress is measured against the bar's max, which is 100 unless the layout sets
            // another value.
            progressBar.setProgress(45);
            text_title.setText("text_title");
            text_subtitle.setText("text_subtitle");
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("" + "LoadingActivity error " + e);
            // Any failure above, such as a missing view id, closes the screen at once instead of
            // leaving it half built.
            onBackPressed();
        }

    }

    public static void startActivity(Context Activity_,BoilerplateMain BoilerplateMain_){
        Intent i = new Intent(Activity_, LoadingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity_.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
