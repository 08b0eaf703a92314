/*
 * Runs one IronSource lookup on a background thread and hands the result back to the
 * BoilerplateMain that owns the task. That object's callback then drives the next step.
 */
package custom;

import android.content.Context;
import android.os.AsyncTask;

import com.ironsource.mediationsdk.IronSource;

/**
 * Gets the advertising id off the main thread, keeps it under "ad23r43id", then calls back with
 * flag "doGarvitiaConfigApi".
 */
public class AsyncGet extends AsyncTask<String, Void, String> {
    /**
     * Must be set before execute, since both the background step and the post step read its
     * contexts and its callback.
     */
    public BoilerplateMain BoilerplateMain_;

    private Context context() {
        // Prefers the plain Context_ and falls back to the activity; with both null, null is
        // passed on.
        return BoilerplateMain_.Context_ != null ? BoilerplateMain_.Context_ : BoilerplateMain_.Activity_;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return IronSource.getAdvertiserId(context());
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("AsyncGet " + e);
            // A failed lookup yields empty text instead of stopping the chain, so onPostExecute
            // still stores a value and calls back.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        CfgIsdk.setget_preference_str(advertisingId == null ? "" : advertisingId, context(), CfgIsdk.set_id, "ad23r43id");
        // The flag is set before the callback so the callback sees the next step to take.
        BoilerplateMain_.flag = "doGarvitiaConfigApi";
        if (BoilerplateMain_.InterfaceCallbackSdk_ != null) {
            BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
        }
    }
}
