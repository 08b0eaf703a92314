/*
 * Runnable that records timestamps for the app's current lifecycle state until a stop preference
 * comes back non-empty. Each round reads the state name from the "st747ew" preference, picks the
 * matching timestamp-list key, appends the current time to that list through
 * ServiceTimeReport.setJSONArrayTime, passes the result back under the same key with
 * CfgIsdk.set_id, and then sleeps delayTrackingWrite milliseconds. ServiceTimeReportSendTask later
 * reads the same four keys. Any exception ends the loop silently.
 */
package custom;

import android.text.TextUtils;

class ServiceTimeReportWriteTask implements java.lang.Runnable{
    final String delayTrackingWrite;
    final ServiceTimeReport outer;
    ServiceTimeReportWriteTask(ServiceTimeReport outer,String delayTrackingWrite) {
        this.outer = outer;
        this.delayTrackingWrite = delayTrackingWrite;
    }
    @Override
    public void run() {
        try
        {
            while ( true )
            {
                String strk_gamestate;
                strk_gamestate = CfgIsdk.setget_preference_str("1", outer, CfgIsdk.get_id, "gs6473jf2");
                CfgIsdk.LogCfgIsdk("ServiceTimeReport strk_gamestate" + strk_gamestate );
                if(!TextUtils.isEmpty(CfgIsdk.setget_preference_str("1",outer,CfgIsdk.get_id,"tr333dfg3")))
                {
                    break;
                }
                else
                {
                    // Parsed before the write, so a non-numeric value ends the task before any
                    // timestamp is added.
                    int delay = Integer.valueOf(delayTrackingWrite);
                    CfgIsdk.LogCfgIsdk("ServiceTimeReport delay " + delay );

                    String strk_lc_state = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "st747ew");
                    CfgIsdk.LogCfgIsdk("ServiceTimeReport strk_lc_state " + strk_lc_state );
                    String str_key = "";

                    // Pick the preference holding the timestamps of the current lifecycle state
                    if (strk_lc_state.equals("onDestroy"))
                        str_key = "des3244ff";
                    else if (strk_lc_state.equals("onPause"))
                        str_key = "ps244ff";
                    else if (strk_lc_state.equals("onCreate"))
                        str_key = "cr3244ff";
                    else if (strk_lc_state.equals("onResume"))
                        str_key = "res3244ff";

                    // An empty state skips the write but still sleeps.
                    if (!TextUtils.isEmpty(strk_lc_state))
                    {
                        // "[]" is passed as the default text, which setJSONArrayTime turns into a
                        // one-element array.
                        String str_key_isi = CfgIsdk.setget_preference_str("[]", outer, CfgIsdk.get_id, str_key);
                        String updated_times = outer.setJSONArrayTime(str_key_isi);
                        CfgIsdk.setget_preference_str(updated_times, outer, CfgIsdk.set_id, str_key);

                        str_key_isi = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, str_key);
                        CfgIsdk.LogCfgIsdk("ServiceTimeReport str_keyUlti " + str_key_isi );
                    }


                    Thread.sleep(delay);
                }

            }
        }
        catch (Exception e)
        {
        }
    }
}
