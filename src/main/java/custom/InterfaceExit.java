/*
 * Four no-argument callbacks around exiting, resetting and closing an activity.
 */
package custom;

public interface InterfaceExit {
    void onExitActivity();

    void onCreateExit();

    void onBackPressedReset();

    void activityClose();
}
