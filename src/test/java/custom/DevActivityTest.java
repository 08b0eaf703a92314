/*
 * Checks that DevActivity, once run through Robolectric's full setup, shows six labelled buttons
 * and registers itself as Garvitia.Activity_.
 */
package custom;

import android.widget.Button;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DevActivityTest extends SdkTestBase {
    @Test
    public void startsAndShowsItsButtons() {
        DevActivity activity = Robolectric.buildActivity(DevActivity.class).setup().get();
        // Each of these buttons must be on screen with non-empty text; an id that is not in the
        // layout makes findViewById return null, and the isShown call then fails.
        int[] ids = {R.id.show_choose_login_channel_button, R.id.show_choose_payment_channel_button, R.id.logout_button,
                R.id.bind_account_button, R.id.open_cs_button, R.id.open_event_button};
        for (int id : ids) {
            Button b = activity.findViewById(id);
            assertTrue(b.isShown());
            assertTrue(b.getText().length() > 0);
        }
        // This is checked right after setup, so the activity has to register itself during create,
        // start or resume.
        assertEquals(activity, Garvitia.Activity_);
    }
}
