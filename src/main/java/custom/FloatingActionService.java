/*
 * Shows one button in a system overlay window, above other apps, when the stored preference
 * is_show37849floating is "1". showFloatingAction_service checks that preference and starts the
 * service. onStartCommand builds the button once at the stored position and adds it to the
 * WindowManager, and onDestroy removes it, so the view lasts only as long as the service. A tap
 * passes the activity from CfgIsdk.getActivity to Garvitia.doUserSetting.
 */
package custom;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.ActionManager;

/**
 * The floating button as an overlay over every app (needs the overlay permission), at the
 * config's floating_x / floating_y; a tap opens the user settings. It goes when the service stops.
 */
public class FloatingActionService extends Service {
    private WindowManager mWindowManager;
    private View mButton;

    /** Starts the service that shows the button, when the config shows it. */
    public static void showFloatingAction_service(Activity activity) {
        if (!isShowFloating(activity)) return;
        activity.startService(new Intent(activity, FloatingActionService.class));
        // Set only after the start request; when the preference is not "1" the method returns
        // before this line.
        CfgIsdk.isShowRemoteFloating = true;
    }

    static boolean isShowFloating(Context context) {
        return "1".equals(CfgIsdk.setget_preference_str("", context, CfgIsdk.get_id, "is_show37849floating"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls land here too; the null check keeps them from adding a
        // second overlay view.
        if (mButton == null) {
            Button button = new Button(this);
            button.setText(R.string.ctrl_floating_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CfgIsdk.getActivity();
                    // If there is no current activity, the tap does nothing.
                    if (activity != null) Garvitia.doUserSetting(activity);
                }
            });
            // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions take
            // TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, while the button
            // still gets taps.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // With TOP|LEFT gravity, x and y count from the screen's top-left corner, and negative
            // stored values become 0, so -20 gives 0.
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = Math.max(0, ActionManager.readPosition(this, "floating_x2112"));
            lp.y = Math.max(0, ActionManager.readPosition(this, "floating_y32112"));
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(button, lp);
            mButton = button;
            CfgIsdk.LogCfgIsdk("FloatingActionService at " + lp.x + "," + lp.y);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service, so
        // the button is not redrawn.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mButton != null) {
            mWindowManager.removeView(mButton);
            mButton = null;
        }
        super.onDestroy();
    }
}
