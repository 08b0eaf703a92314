package custom;

import android.os.AsyncTask;

/**
 * A countdown: it calls back at once with BoilerplateMain_.counter_, then once a second with the
 * seconds left in counter_, the last time with 0. Setting isStop ends it without further calls.
 */
public class AsyncGetUni extends AsyncTask<String, Integer, String> {
    public BoilerplateMain BoilerplateMain_;
    public volatile boolean isStop = false;

    @Override
    protected String doInBackground(String... params) {
        int counter = BoilerplateMain_.counter_;
        if (counter > 0) publishProgress(counter);
        try {
            while (counter > 0 && !isStop) {
                Thread.sleep(1000);
                counter--;
                publishProgress(counter);
            }
        } catch (InterruptedException e) {
            CfgIsdk.LogCfgIsdk("AsyncGetUni " + e);
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isStop) return;
        BoilerplateMain_.counter_ = values[0];
        if (BoilerplateMain_.InterfaceCallbackSdk_ != null) {
            BoilerplateMain_.InterfaceCallbackSdk_.onCallbackSdk(BoilerplateMain_);
        }
    }
}
