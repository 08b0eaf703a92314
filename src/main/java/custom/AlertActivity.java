/*
 * Shows a full-screen popup with one text message and a close button. Callers start it through one
 * of two static helpers, which pass the message as the "extra" intent string. startActivityBp can
 * also copy an exit flag and an InterfaceExit hook from a BoilerplateMain. onCreate picks a
 * portrait or landscape layout, fills the text and makes the close button behave like Back.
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

public class AlertActivity extends Activity {
    /**
     * Static, so it is shared by every instance; only startActivityBp assigns it, when the
     * BoilerplateMain flag is "1", and nothing here resets it.
     */
    public static InterfaceExit InterfaceExit_;

    private ArrayList<NavigationController> mNavigatorList;

    public AlertActivity() {
        mNavigatorList = new ArrayList<NavigationController>();
    }
    /**
     * Read from the intent in onCreate; when startActivity launched the screen it holds null,
     * because that helper puts no such extra.
     */
    String isInterfaceExit_close = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CfgIsdk.LogCfgIsdk("k AlertActivity ");

            // Must come before setContentView, since Android rejects window features requested
            // after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int orientation;
            int xml_layout = R.layout.activity_alert;
            orientation = this.getResources().getConfiguration().orientation;
            // Landscape and other orientations keep activity_alert; only portrait switches to
            // activity_alertp.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                xml_layout = R.layout.activity_alertp;
            }
            setContentView(xml_layout);
            CfgIsdk.bug_note();
            isInterfaceExit_close = getIntent().getStringExtra("isInterfaceExit_close");
            ImageButton xButton = (ImageButton) findViewById(R.id.x_button);

            xButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CfgIsdk.LogCfgIsdk("AlertActivity isInterfaceExit_close " + isInterfaceExit_close);
                    // Back finishes this activity, so the close button dismisses the popup.
                    onBackPressed();
                }
            });
            // Never empty when launched through the helpers below, which both skip empty or null
            // messages.
            String message = getIntent().getStringExtra("extra");
            CfgIsdk.LogCfgIsdk("AlertActivity message " + message);
            TextView popup_text = (TextView) findViewById(R.id.popup_text);
            popup_text.setText(message);
        } catch (NullPointerException e) {
        } catch (Exception e) {

        }

    }

    /**
     * Starts the popup only for a non-empty message. The exit flag extra is "1" only when the
     * BoilerplateMain flag equals "1"; for a flag of "0", the extra is "" and InterfaceExit_ keeps
     * its old value. Any exception is swallowed, so no popup is shown.
     */
    public static void startActivityBp(Activity activity, String message, BoilerplateMain aBoilerplateMain) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Intent intent = new Intent(activity, AlertActivity.class);
                String exitCloseFlag = "";
                if (aBoilerplateMain != null)
                    if (aBoilerplateMain.isInterfaceExit_close.equals("1")) {
                        exitCloseFlag = aBoilerplateMain.isInterfaceExit_close;
                        InterfaceExit_ = aBoilerplateMain.InterfaceExit_;
                    }
                // NEW_TASK lets the popup start even when the caller is not the front activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isInterfaceExit_close", exitCloseFlag);
                intent.putExtra("extra", message);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same launch without the exit flag or hook; unlike startActivityBp, exceptions reach the
     * caller.
     */
    public static void startActivity(Activity activity, String message) {
        if (!TextUtils.isEmpty(message)) {
            Intent intent = new Intent(activity.getBaseContext(), AlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra", message);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
