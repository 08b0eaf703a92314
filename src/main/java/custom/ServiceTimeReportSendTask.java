/*
 * Runnable that repeatedly reports stored lifecycle timestamp lists to the tracking endpoint until
 * a stop preference comes back non-empty. Each round reads the user id and game state, checks the
 * "tr333dfg3" preference, sleeps delayTrackingSend milliseconds, then reads the four timestamp
 * lists that ServiceTimeReportWriteTask appends to, converts each with
 * CfgIsdk.jsonArray_timeConvert, and packs them with the SDK key, game id and user id into a
 * Bundle sent through BoilerplateMain and WebApi.doTimeTracking. Preferences are read through the
 * ServiceTimeReport passed in as outer. Any exception, including a non-numeric delay or an
 * interrupted sleep, ends the loop silently.
 */
package custom;

import android.os.Bundle;
import android.text.TextUtils;

class ServiceTimeReportSendTask implements java.lang.Runnable{
    final String sdk_key;
    final String game_id;
    final String delayTrackingSend;
    final ServiceTimeReport outer;
    ServiceTimeReportSendTask(ServiceTimeReport outer,String delayTrackingSend, String dkey, String dgameid) {
        this.outer = outer;
        this.delayTrackingSend = delayTrackingSend;
        sdk_key = dkey;
        game_id = dgameid;
    }
    @Override
    public void run() {
        try
        {
            while ( true )
            {
                String play_now_user_id = "";
                String strk_gamestate;
                play_now_user_id = CfgIsdk.setget_preference_str(play_now_user_id, outer, CfgIsdk.get_id, "game_idCheck6675s2");

                strk_gamestate = CfgIsdk.setget_preference_str("1", outer, CfgIsdk.get_id, "gs6473jf2");
                CfgIsdk.LogCfgIsdk("ServiceimeReport strk_gamestate " + strk_gamestate );
                // The loop keeps sending only while this read returns empty text; any other value
                // ends the task.
                if(!TextUtils.isEmpty(CfgIsdk.setget_preference_str("1",outer,CfgIsdk.get_id,"tr333dfg3")))
                {
                    break;
                }
                else
                {
                    // Parsed each round; a non-numeric value throws and ends the task through the
                    // outer catch.
                    int delay = Integer.valueOf(delayTrackingSend);
                    CfgIsdk.LogCfgIsdk("ServiceTimeReport delay " + delay );
                    // The first report goes out only after one full delay.
                    Thread.sleep(delay);

                    String destroy_times = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "des3244ff");
                    String pause_times = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "ps244ff");
                    String resume_times = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "res3244ff");
                    String create_times = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "cr3244ff");

                    // Report "0" on the first send only, then remember that it happened
                    String strk_firstinstall = CfgIsdk.setget_preference_str("", outer, CfgIsdk.get_id, "firstinstall9342j");
                    if (TextUtils.isEmpty(strk_firstinstall)) {
                        strk_firstinstall = "0";
                        CfgIsdk.setget_preference_str("1", outer, CfgIsdk.set_id, "firstinstall9342j");
                    }

                    Bundle Bundle_ = new Bundle();

                    Bundle_.putString("d", CfgIsdk.jsonArray_timeConvert(destroy_times));
                    Bundle_.putString("p", CfgIsdk.jsonArray_timeConvert(pause_times));
                    Bundle_.putString("r", CfgIsdk.jsonArray_timeConvert(resume_times));
                    Bundle_.putString("c", CfgIsdk.jsonArray_timeConvert(create_times));
                    Bundle_.putString("s", sdk_key);
                    Bundle_.putString("g", game_id);
                    Bundle_.putString("i", play_now_user_id);
                    Bundle_.putString("first_install", strk_firstinstall);

                    // The Bundle is handed to BoilerplateMain, whose query field is then logged
                    // and whose url_api_custom is set before WebApi sends it.
                    BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();

                    BoilerplateMain_.setServiceTimeReport(Bundle_);

                    CfgIsdk.LogCfgIsdk("doTimeTracking query " + BoilerplateMain_.query);
                    BoilerplateMain_.url_api_custom = outer.createUrl("v2.3/tracking/time");
                    WebApi.init().doTimeTracking(BoilerplateMain_);
                }

            }
        }
        catch (Exception e)
        {
        }
    }
}
