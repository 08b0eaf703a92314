/*
 * Exercises the Cocos2d-x game shell under Robolectric. Each test builds a fresh AppActivity and
 * drives it mostly by string commands sent through JavaBridge.doCall. It then checks the strings
 * returned, the JavaScript callbacks collected in Cocos2dxJavascriptJavaBridge.evaluated, and the
 * platform effects seen through Robolectric shadows. Asynchronous steps are forced by idling the
 * main looper, and idleFor is used where the timing itself is under test. The tests cover app info
 * and settings commands, photo picking and cropping, local notifications, runtime permissions, and
 * the splash screens of AppActivity and RusAppBaseActivity.
 */
package com.zz;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvitia.android.SdkTestBase;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameShellTest extends SdkTestBase {
    /**
     * Kept so a test can recreate the activity partway through, as the camera case does.
     */
    private ActivityController<AppActivity> game;
    /**
     * The current activity instance; it is reassigned after recreate so later calls reach the new
     * one.
     */
    private AppActivity a;

    /**
     * Clears the evaluated list after setup, so each test's assertions on it count only the
     * callbacks that test triggered.
     */
    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        a = game.get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    /**
     * Passes an empty third argument; every command in these tests goes through this one entry
     * point, so results are the raw strings doCall returns.
     */
    private static String call(String method, String arg) {
        return JavaBridge.doCall(method, arg, "");
    }

    /**
     * Returns the first child of the content view, the container the splash tests inspect; the
     * cast assumes a ViewGroup sits there.
     */
    private static ViewGroup frame(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Checks the simple bridge commands: app info comes back as JSON, an unknown config key gives
     * "", the cache path is the files folder plus a trailing slash, a missing APK gives "1" and an
     * unknown method name gives "".
     */
    @Test
    public void bridgeCallsAnswer() throws Exception {
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        JSONObject info = new JSONObject(call("getAppInfo", ""));
        assertEquals("com.garvitia.android", info.getString("packageName"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("dev-1", info.getString("androidId"));
        assertEquals("sample", call("getAppCfg", "channel"));
        assertEquals("", call("getAppCfg", "absent"));
        assertEquals(a.getFilesDir().getAbsolutePath() + "/", call("getCachePath", ""));

        // The clip text comes back asynchronously as an onClipText callback with the text Base64
        // encoded, not as the call's return value.
        call("setClipText", "hi");
        call("getClipText", "");
        assertEquals(Arrays.asList("zz.bridge.doCallback(\"onClipText\", \"aGk=\", \"\");"), Cocos2dxJavascriptJavaBridge.evaluated);

        assertEquals("1", call("doInstallAPK", "/no/such.apk"));
        assertEquals("", call("noSuchMethod", ""));
        call("doSetAudioState", "0");
        assertFalse(a.audioEnabled);
        call("doSetAudioState", "1");
        assertTrue(a.audioEnabled);
        // Battery level is reported as a percentage of level over scale, so 45 of 50 gives "90";
        // idling the looper lets the sticky broadcast reach its receiver before the query.
        a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90", call("getBatteryLevel", ""));

        // Clearing first makes sure the started activity checked next comes from restartApp, which
        // both relaunches AppActivity and kills the current process.
        shadowOf(a).clearNextStartedActivities();
        call("restartApp", "");
        assertEquals(AppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * A non-numeric size is refused with "1", while a numeric one opens the gallery and sends the
     * picked image to a crop with that size as outputX. The crop's bitmap is written to
     * custom_head.jpg, and its path is reported Base64 encoded through onImageSaved.
     */
    @Test
    public void pickedOrShotPhotoIsCroppedAndSaved() throws Exception {
        // the camera's photo goes to external storage, not the working folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("1", call("doOpenPhoto", "abc"));
        assertEquals("0", call("doOpenPhoto", "120"));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        assertEquals(120, crop.getIntExtra("outputX", 0));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        File head = new File(a.getFilesDir(), "custom_head.jpg");
        assertTrue(head.length() > 0);
        assertEquals(Arrays.asList("zz.bridge.doCallback(\"onImageSaved\", \"" + JavaBridge.Base64_Encode(head.getPath()) + "\", \"\");"),
                Cocos2dxJavascriptJavaBridge.evaluated);

        // The camera keeps the last crop size when asked for 0, also when the game is made anew while the
        // camera is in front, and a cancelled crop saves nothing.
        assertEquals("0", call("doOpenCamera", "0"));
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Recreating here checks that the capture target and the 120 crop size survive loss of the
        // activity instance. The result goes straight to the new instance with request code 1 and
        // no data, because the photo was written to the EXTRA_OUTPUT Uri.
        a = game.recreate().get();
        a.onActivityResult(1, Activity.RESULT_OK, null);
        crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertEquals(120, crop.getIntExtra("outputX", 0));
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // Still one entry, the earlier onImageSaved, since evaluated is cleared only before the
        // test.
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.size());
    }

    /**
     * The time field is in seconds and becomes the alarm trigger in milliseconds, hence at * 1000.
     * Firing the alarm and idling posts a notification under the key 5 whose tap intent opens
     * AppActivity, and cancelAllLocalNotifications removes it.
     */
    @Test
    public void localNotificationIsPostedAndCleared() throws Exception {
        long at = System.currentTimeMillis() / 1000 + 1;
        call("registerLocalNotification", "{\"key\":5,\"title\":\"Energy full\",\"message\":\"Come back\",\"time\":" + at + ",\"repeat\":\"\"}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at * 1000, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(5);
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        call("cancelAllLocalNotifications", "");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * A payload without a repeat field and one that is not JSON both schedule nothing. With repeat
     * "day", two alarms appear: one at time 100 s, that is 100000 ms, and a repeating one a day
     * later with a day interval.
     */
    @Test
    public void repeatingNotificationStartsAtItsTimeAndBadJsonSchedulesNothing() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        call("registerLocalNotification", "{\"key\":1,\"title\":\"t\",\"message\":\"m\",\"time\":100}");
        call("registerLocalNotification", "not json");
        assertEquals(0, alarms.getScheduledAlarms().size());
        call("registerLocalNotification", "{\"key\":2,\"title\":\"t\",\"message\":\"m\",\"time\":100,\"repeat\":\"day\"}");
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        assertEquals(100000, set.get(0).getTriggerAtMs());
        assertEquals(100000 + AlarmManager.INTERVAL_DAY, set.get(1).getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, set.get(1).getIntervalMs());
    }

    /**
     * requestPermissions returns true when every permission asked for is already held. Otherwise
     * it returns false after asking only for the missing ones; here CAMERA is granted, so only
     * RECORD_AUDIO is requested.
     */
    @Test
    public void requestPermissionsAsksForMissingOnesAndAnswersTheOutcome() {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(a.requestPermissions(new String[]{Manifest.permission.CAMERA}, "need", 2));
        assertFalse(a.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, "Allow the microphone", 2));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        String[] mic = {Manifest.permission.RECORD_AUDIO};

        // A grant on request code 2 shows the success toast, and a denial while the system would
        // still show a rationale shows the failure toast.
        a.onRequestPermissionsResult(2, mic, new int[]{0});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], true);
        a.onRequestPermissionsResult(2, mic, new int[]{-1});
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast());

        // Denied for good: the dialog sends the user to the app's settings; a code not asked for is no answer.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], false);
        // Code 1 was never used for a request, so its result opens no dialog.
        a.onRequestPermissionsResult(1, mic, new int[]{-1});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.onRequestPermissionsResult(2, mic, new int[]{-1});
        // The dialog shows the text passed with the earlier request, and its positive button opens
        // the app details settings for this package.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow the microphone", shadowOf(dialog).getMessage());
        shadowOf(a).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garvitia.android", settings.getDataString());
    }

    /**
     * AppActivity's image splash stays until both gameStart has been called and a timer of more
     * than 2400 and at most 2500 ms has run. RusAppBaseActivity plays the intro video from raw
     * resources and keeps it past 4500 ms without gameStart; gameStart then removes it at once.
     */
    @Test
    public void splashGoesAfterBothTimerAndGameStart() {
        ViewGroup game = frame(a);
        assertTrue(game.getChildAt(0) instanceof ImageView);
        call("gameStart", "");
        // gameStart alone is not enough: at 2400 ms the splash is still the one child, and 100 ms
        // more removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(1, game.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, game.getChildCount());

        RusAppBaseActivity rus = Robolectric.buildActivity(RusAppBaseActivity.class).setup().get();
        ViewGroup rusGame = frame(rus);
        ShadowVideoView intro = shadowOf((CustomVideoView) rusGame.getChildAt(0));
        assertEquals("android.resource://com.garvitia.android/" + R.raw.intro, intro.getVideoPath());
        assertEquals(ShadowVideoView.START, intro.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, rusGame.getChildCount());
        call("gameStart", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rusGame.getChildCount());
    }
}
