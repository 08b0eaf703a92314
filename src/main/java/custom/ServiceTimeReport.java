/*
 * Android service that does no work of its own on create or start, offers a local binder returning
 * the service instance, and supplies static starters plus helpers used by
 * ServiceTimeReportSendTask and ServiceTimeReportWriteTask. StartServiceOne first passes an empty
 * string for the "tr333dfg3" preference with CfgIsdk.set_id, then starts the service only if
 * CfgIsdk.isServiceRunning reports that it is not running. setJSONArrayTime and createUrl are
 * called from the task classes, which also use the service as their preferences context.
 */
package custom;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;

public class ServiceTimeReport extends Service {

    private static final Class<?> ClassName = ServiceTimeReport.class;

    private final IBinder mBinder = new MyLocalBinder();
    private boolean isServiceRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        Log.v("/b/","ServiceTimeReport onBind");
        return mBinder;
    }

    /**
     * Lets a client bound in the same process reach the service object directly through
     * getService.
     */
    public class MyLocalBinder extends Binder {
        public ServiceTimeReport getService() {
            return ServiceTimeReport.this;
        }
    }

    public static final void StopService(Activity Activity_){

    }
    private static final void StartService(Activity Activity_){
        Intent intent = new Intent(Activity_, ClassName);
        Activity_.startService(intent);

    }
    public static final void StartServiceOne(Activity Activity_){


        CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.set_id,"tr333dfg3");
        boolean isServiceRunning_ = CfgIsdk.isServiceRunning(ClassName,Activity_);
        CfgIsdk.LogCfgIsdk("isServiceRunning -> " + isServiceRunning_);
        if (isServiceRunning_ == false) {

            Intent intent = new Intent(Activity_, ClassName);
            Activity_.startService(intent);
        }

    }
    public String createUrl(String api_url)
    {
        return "";
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    public void onCreate_p(Bundle savedInstanceState) {

    }
    // Appends the current time in milliseconds to the JSON array given as text
    public String setJSONArrayTime(String str_key_isi)
    {
        String return_ = "";
        try
        {
            // Any parse failure, such as text that is not a JSON array, leaves the result empty;
            // "[1700]" becomes "[1700,<now>]".
            JSONArray JSONArray_ = new JSONArray(str_key_isi);

            long time= System.currentTimeMillis();
            JSONArray_.put(time);

            return_ = JSONArray_.toString();
        } catch (final Exception e) {
        }
        return return_;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
