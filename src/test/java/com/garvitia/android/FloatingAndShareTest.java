/*
 * Robolectric tests for the floating button, the overlay service, the post-login banner and photo
 * sharing. GameServer.config sets the config the SDK receives, and logIn drives the real login
 * screen. floating finds the in-activity button, while the overlay test finds its view through the
 * shadow WindowManager.
 */
package com.garvitia.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.share.widget.ShareDialog;
import com.garvitia.android.manager.net.RequestFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import custom.CfgIsdk;
import custom.DevActivity;
import custom.FloatingActionService;
import custom.UserSettingActivity;
import gameserver.GameServer;

import static com.garvitia.android.WebPagesTest.loaded;
import static com.garvitia.android.WebPagesTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatingAndShareTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** alice, registered at the server, logs in through the login screen. */
    private void logIn(DevActivity a) throws Exception {
        // Posts the account straight to the test server's v2.3/auth before the login screen is
        // used; the assert below requires HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL(RequestFactory.BASE_URL + "v2.3/auth").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("a=1&u=alice&p=secret1&e=alice@example.com".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.show_choose_login_channel_button).performClick();
        // The username field shows that the login screen is open; its disappearance at the end
        // marks the login as done.
        await(() -> a.findViewById(R.id.username_textfield) != null);
        ((EditText) a.findViewById(R.id.username_textfield)).setText("alice");
        ((EditText) a.findViewById(R.id.password_textfield)).setText("secret1");
        a.findViewById(R.id.login_button).performClick();
        await(() -> a.findViewById(R.id.username_textfield) == null);
    }

    /**
     * Returns the first Button that is a direct child of the content view, or null if there is
     * none.
     */
    private static Button floating(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof Button) return (Button) content.getChildAt(i);
        return null;
    }

    private static String started(Activity a) {
        // Takes the next started activity from the shadow's queue, so each call reads a different
        // one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerOpensAfterLoginWhenConfigShowsIt() throws Exception {
        // With "1" from the server, the banners page should be loaded once login ends.
        GameServer.config.put("is_banner_show", "1");
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        logIn(a);
        assertEquals(page(a, "banners"), loaded(a));
    }

    @Test
    public void floatingButtonAfterLoginAtConfiguredPlaceOpensSettingsAndFollowsRotation() throws Exception {
        // In portrait the button is pushed to the right edge, so leftMargin equals the screen
        // width minus the button's width. In landscape 300 fits and is used as it is.
        GameServer.config.put("floating_x", "300"); // off the portrait screen, on the landscape one
        GameServer.config.put("floating_y", "120");
        ActivityController<DevActivity> ac = Robolectric.buildActivity(DevActivity.class).setup();
        DevActivity a = ac.get();
        a.findViewById(R.id.show_button).performClick();
        // Before login, the show button produces no floating button.
        assertNull(floating(a));

        logIn(a);
        assertNull(loaded(a)); // is_banner_show "0": no banner
        a.findViewById(R.id.show_button).performClick();
        Button b = floating(a);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.getLayoutParams();
        assertEquals(120, lp.topMargin);
        assertEquals(a.getResources().getDisplayMetrics().widthPixels - b.getMeasuredWidth(), lp.leftMargin);
        b.performClick();
        assertEquals(UserSettingActivity.class.getName(), started(a));

        a.findViewById(R.id.open_cs_button).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        ac.configurationChange();
        // assertSame shows the activity survives the rotation instead of being recreated, so the
        // open page and the button stay as they were.
        assertSame(a, ac.get());
        assertEquals(page(a, "cs"), loaded(a));
        assertSame(b, floating(a));
        assertEquals(300, ((FrameLayout.LayoutParams) b.getLayoutParams()).leftMargin);
        ac.pause().stop().destroy();
        // Destroying the activity detaches the button from its parent.
        assertNull(b.getParent());
    }

    @Test
    public void floatingServiceShowsOverlayOnceOverlayIsAllowed() throws Exception {
        // Makes the show button use the overlay service instead of the in-activity button.
        CfgIsdk.f_floating_service = true;
        try {
            ActivityController<DevActivity> ac = Robolectric.buildActivity(DevActivity.class).setup();
            DevActivity a = ac.get();
            logIn(a);
            a.findViewById(R.id.show_button).performClick();
            ShadowActivity.IntentForResult r, last = null;
            while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) last = r;
            assertEquals(8723, last.requestCode);

            ShadowSettings.setCanDrawOverlays(true);
            ac.pause();
            // The overlay grant is delivered between pause and resume, the way a real return from
            // the settings screen arrives.
            shadowOf(a).receiveResult(last.intent, Activity.RESULT_OK, null);
            ac.resume();
            await(() -> shadowOf(app).peekNextStartedService() != null);
            // Robolectric records started services but does not run them, so the test builds the
            // service from the recorded intent and calls onStartCommand.
            ServiceController<FloatingActionService> sc = Robolectric.buildService(FloatingActionService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
            // The overlay is the most recently added window view.
            View b = wm.getViews().get(wm.getViews().size() - 1);
            assertEquals(100, ((WindowManager.LayoutParams) b.getLayoutParams()).y);
            b.performClick();
            assertEquals(UserSettingActivity.class.getName(), started(a));

            // Stopping only records the stop; sc.destroy below runs onDestroy, which removes the
            // view from the window manager.
            CfgIsdk.stopService_floating(a);
            assertEquals(FloatingActionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            sc.destroy();
            assertFalse(wm.getViews().contains(b));
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    @Test
    public void shareHandsThePictureToFacebookOnceStorageIsAllowed() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "data/images.jpg");
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2266AA);
        // One red pixel means sameAs checks the actual picture, not just a solid colour.
        picture.setPixel(3, 2, 0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        try {
            a.findViewById(R.id.facebook_shared_button).performClick();
            assertNull(ShareDialog.lastShared);
            // Without storage permission nothing is shared, and a permission request with code
            // 1101 is made instead.
            assertEquals(1101, shadowOf(a).getLastRequestedPermission().requestCode);

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            a.findViewById(R.id.facebook_shared_button).performClick();
            Bitmap shared = ShareDialog.lastShared.getPhotos().get(0).getBitmap();
            // The bitmap handed to ShareDialog must match the written picture pixel for pixel.
            assertTrue(shared.sameAs(picture));
        } finally {
            // lastShared is static and is cleared so later tests start with nothing shared.
            ShareDialog.lastShared = null;
        }
    }
}
