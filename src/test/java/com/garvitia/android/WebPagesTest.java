package com.garvitia.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvitia.android.manager.net.RequestFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import custom.AutoRegisterActivity;
import custom.CfgIsdk;
import custom.DevActivity;
import custom.Loading2Activity;
import custom.LoadingActivity;
import custom.WebviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends SdkTestBase {
    /** The URL the shown web page loaded, null when none is shown. */
    static String loaded(Activity a) {
        WebView w = a.findViewById(R.id.webview_web);
        // The shadow only records the last URL asked for; no page really loads. A missing web view
        // counts as no page shown.
        return w == null ? null : shadowOf(w).getLastLoadedUrl();
    }

    static String page(Activity a, String path) {
        return RequestFactory.BASE_URL + "v2.3/url/" + path + "/" + a.getString(R.string.game_id);
    }

    @Test
    public void pagesOpenOverDevActivityAndBackClosesThemFirst() {
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        a.findViewById(R.id.open_cs_button).performClick();
        assertEquals(page(a, "cs"), loaded(a));
        // The first back press closes the page, not the activity, as the isFinishing check below
        // confirms.
        a.onBackPressed();
        assertNull(loaded(a));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.open_event_button).performClick();
        assertEquals(page(a, "event"), loaded(a));
        // The page's x button closes the page the same way back does.
        a.findViewById(R.id.webview_x_button).performClick();
        assertNull(loaded(a));

        Garvitia g = Garvitia.getInstance(a);
        g.openEula(a);
        assertEquals(page(a, "eula"), loaded(a));
        a.onBackPressed();
        g.openPaymentHistory(a);
        assertEquals(page(a, "history/payments"), loaded(a));
        a.onBackPressed();
        g.openNimo(a);
        assertEquals(page(a, "tv"), loaded(a));
        a.onBackPressed();
        // The first of the two back presses closes the "tv" page; only the second one finishes the
        // activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webviewActivityHostsPagesInActivityModeStaticCallsAndTermsLinks() {
        CfgIsdk.f_login_activity = true;
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        a.findViewById(R.id.open_cs_button).performClick();
        // In activity mode the click starts WebviewActivity instead of showing a page in place, so
        // the started intent is used to build that screen.
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(page(a, "cs"), loaded(w));
        w.findViewById(R.id.webview_x_button).performClick();
        assertTrue(w.isFinishing());

        Garvitia.openEventStatic(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        // The static openEventStatic takes the same route and starts WebviewActivity with the
        // event page.
        assertEquals(page(a, "event"), loaded(Robolectric.buildActivity(WebviewActivity.class, i).setup().get()));
        // without a url it shows the customer-service page
        assertEquals(page(a, "cs"), loaded(Robolectric.buildActivity(WebviewActivity.class).setup().get()));

        AutoRegisterActivity t = Robolectric.buildActivity(AutoRegisterActivity.class).setup().get();
        t.findViewById(R.id.btn_tos).performClick();
        // The terms buttons do not load a page themselves; they start an activity carrying the
        // address in the "url" extra. Here btn_tos leads to "tnc" and btn_tnc leads to
        // "privacy_policy".
        assertEquals(page(a, "tnc"), shadowOf(t).getNextStartedActivity().getStringExtra("url"));
        t.findViewById(R.id.btn_tnc).performClick();
        assertEquals(page(a, "privacy_policy"), shadowOf(t).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void popupCallsBackOnOkAndLoadingScreensOpenAndClose() throws Exception {
        DevActivity a = Robolectric.buildActivity(DevActivity.class).setup().get();
        Garvitia g = Garvitia.getInstance(a);
        // A one-element array lets the lambda change the count.
        int[] calls = {0};
        g.showStatusPopup(a, "Saved", () -> calls[0]++);
        assertEquals("Saved", ((TextView) a.findViewById(R.id.ctrl_popup_message)).getText().toString());
        a.findViewById(R.id.ctrl_popup_ok_button).performClick();
        assertEquals(1, calls[0]);
        // After OK the popup is removed from the view tree, not just hidden, so findViewById
        // returns null.
        assertNull(a.findViewById(R.id.ctrl_popup_ok_button));

        g.showLoadingBar(a);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), i.getComponent().getClassName());
        // The loading screen stays open after setup; closing it is left to the SDK.
        assertFalse(Robolectric.buildActivity(LoadingActivity.class, i).setup().get().isFinishing());

        Loading2Activity.startActivity(a, null);
        Activity l2 = Robolectric.buildActivity(Loading2Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertFalse(l2.isFinishing());
        Loading2Activity.stopLoading();
        // stopLoading finishes the open screen through the main looper, so the test waits rather
        // than checking at once.
        await(l2::isFinishing);
        // stopped before the screen was created: it closes as it is created
        Loading2Activity.startActivity(a, null);
        Loading2Activity.stopLoading();
        // The screen is built only after stopLoading, so the closing can only take effect at
        // creation.
        Activity l3 = Robolectric.buildActivity(Loading2Activity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        await(l3::isFinishing);
    }
}
