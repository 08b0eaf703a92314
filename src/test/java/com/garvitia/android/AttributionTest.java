/*
 * Checks that Adjust is initialized and that SDK screens send their events to it. The stub Adjust
 * keeps every tracked token in its static trackedEvents list. The init listener stores success
 * codes as they are and failure codes negated, so one list shows both.
 */
package com.garvitia.android;

import android.Manifest;
import android.app.Application;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import custom.CfgIsdk;
import custom.DevActivity;
import custom.InterfaceInitSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttributionTest extends SdkTestBase {
    private final List<Integer> initAnswers = new ArrayList<>();

    @Before
    public void listenToInit() {
        // trackedEvents is static and would otherwise keep tokens from earlier tests.
        Adjust.trackedEvents.clear();
        Garvitia.InterfaceInitSDK_ = new InterfaceInitSDK() {
            @Override
            public void onSuccess(int i) {
                initAnswers.add(i);
            }

            @Override
            public void onFailed(int i) {
                // Negating keeps failures apart from successes in the same list, so onFailed(3)
                // stores -3.
                initAnswers.add(-i);
            }
        };
    }

    @Test
    public void eventsReachAdjust() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Garvitia.InitAdjustSdk(app);
        assertTrue(CfgIsdk.isInitAdjust);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevActivity activity = Robolectric.buildActivity(DevActivity.class).setup().get();
        // Creating the activity after Adjust is up reports init success exactly once, with code 1.
        assertEquals(Arrays.asList(1), initAnswers);

        activity.findViewById(R.id.event_adjust).performClick();
        assertEquals(Arrays.asList("YOUR_ADJUST_EVENT_TOKEN"), Adjust.trackedEvents);
        // the permission event goes once per install, the login screen's each time it opens
        activity.findViewById(R.id.show_choose_login_channel_button).performClick();
        // The first opening adds two events, the permission one and the login screen's, taking the
        // count from 1 to 3.
        await(() -> Adjust.trackedEvents.size() == 3);
        activity.findViewById(R.id.show_choose_login_channel_button).performClick();
        // The second opening adds only the login screen's event, so the count goes from 3 to 4.
        await(() -> Adjust.trackedEvents.size() == 4);
        assertEquals(Arrays.asList("YOUR_ADJUST_EVENT_TOKEN", "smpl02", "smpl01", "smpl01"), Adjust.trackedEvents);
    }
}
