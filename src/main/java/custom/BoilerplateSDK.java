/*
 * Holds the four ad-event callbacks this code hands out: ironSource rewarded-video, offerwall and
 * interstitial listeners, plus an InterfaceCallbackSdkAds. initIronSourceListener stores
 * caller-supplied objects in the public fields. Each getter returns what is stored there, or first
 * builds and caches a default. The default ironSource listeners only write each event name and its
 * arguments through log, which forwards to CfgIsdk.LogCfgIsdk. The default InterfaceCallbackSdkAds
 * does nothing. Instances are meant to come from init, which also points self at the new object.
 */
package custom;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class BoilerplateSDK {

    /**
     * Set to the instance itself by init; an object made with the plain constructor keeps it null.
     */
    public BoilerplateSDK self;
    public String raw ="";

    /**
     * A null in any of these four fields means the matching getter will build and cache its
     * default on its next call.
     */
    public RewardedVideoListener RewardedVideoListener_ = null;
    public OfferwallListener OfferwallListener_ = null;
    public InterstitialListener InterstitialListener_ = null;
    public InterfaceCallbackSdkAds InterfaceCallbackSdkAds_ = null;

    /**
     * Overwrites all four fields unconditionally, so passing null for one clears it and makes its
     * getter fall back to the logging default later.
     */
    public void initIronSourceListener(RewardedVideoListener RewardedVideoListener_ ,
                                    InterstitialListener InterstitialListener_ ,
                                    OfferwallListener OfferwallListener_ ,
                                    InterfaceCallbackSdkAds InterfaceCallbackSdkAds_ ){
        
        this.RewardedVideoListener_ = RewardedVideoListener_ ;
        this.OfferwallListener_ = OfferwallListener_ ;
        this.InterstitialListener_ = InterstitialListener_ ;
        this.InterfaceCallbackSdkAds_ = InterfaceCallbackSdkAds_ ;
    }

    /**
     * Shared sink for every default listener below; all event text goes through
     * CfgIsdk.LogCfgIsdk.
     */
    public void log(String s ){
        CfgIsdk.LogCfgIsdk( s );
    }

    /**
     * Lazily creates a callback whose success and failure methods ignore the response; the object
     * is cached, so repeated calls return the same instance.
     */
    public InterfaceCallbackSdkAds getInterfaceCallbackSdkAds(  ){

        if (InterfaceCallbackSdkAds_ == null) {

            InterfaceCallbackSdkAds_  = new InterfaceCallbackSdkAds() {

                @Override
                public void onSuccessSdk(BoilerplateResponse BoilerplateResponse_) {
                }

                @Override
                public void onFailureSdk(BoilerplateResponse BoilerplateResponse_) {
                }

            };
        }
        return InterfaceCallbackSdkAds_;
    }

    /**
     * Builds the default on first call and stores it in the field; later calls, and callers
     * reading the field directly, see that same object.
     */
    public RewardedVideoListener getRewardedVideoListener(  ){

        if (RewardedVideoListener_ == null) {

            RewardedVideoListener_  = new RewardedVideoListener() {

                @Override
                public void onRewardedVideoAdOpened() {
                    //This method is invoked when the RewardedVideo ad view has opened.
                    log("onRewardedVideoAdOpened");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    //This method is invoked when the user is about to return
                    //to the application after closing the RewardedVideo ad.
                    log("onRewardedVideoAdClosed");
                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    //Notifies the availability state change of the rewarded videos ads.
                    log("onRewardedVideoAvailabilityChanged " + available);
                }

                @Override
                public void onRewardedVideoAdStarted() {
                    //The Rewarded Video ad view has started playing.
                    log("onRewardedVideoAdStarted ");
                }

                @Override
                public void onRewardedVideoAdEnded() {
                    //The Rewarded Video ad view has finished playing.
                    log("onRewardedVideoAdEnded ");
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    //The user completed to watch the video, and should be rewarded.
                    //The placement parameter will include the reward data.
                    log("onRewardedVideoAdRewarded " + placement);
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    //The rewarded video ad was failed to show.
                    log("onRewardedVideoAdShowFailed " + ironSourceError);
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    log("onRewardedVideoAdClicked " + placement);
                }

            };
        }
        return RewardedVideoListener_;
    }

    /**
     * Same lazy create-and-cache pattern as the rewarded-video getter, applied to offerwall
     * events.
     */
    public OfferwallListener getOfferwallListener(  ){

        if ( OfferwallListener_  == null) {

            OfferwallListener_  = new OfferwallListener() {

                @Override
                public void onOfferwallAvailable( boolean b) {
                    log("onOfferwallAvailable "+ b);
                }

                @Override
                public void onOfferwallOpened() {
                    log("onOfferwallOpened 1");
                }

                @Override
                public void onOfferwallShowFailed( IronSourceError ironSourceError) {
                    log("onOfferwallShowFailed "+ironSourceError);
                }

                // Logs credits, totalCredits and totalCreditsFlag on three separate lines, then
                // returns false for every credit event regardless of the values.
                @Override
                public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                    log("onOfferwallAdCredited i "+credits);
                    log("onOfferwallAdCredited i1 "+totalCredits);
                    log("onOfferwallAdCredited b "+totalCreditsFlag);

                    return false;

                }

                @Override
                public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
                    log("onGetOfferwallCreditsFailed  "+ironSourceError);
                }

                @Override
                public void onOfferwallClosed() {
                    log("onOfferwallClosed  ");
                }
            };
        }
        return OfferwallListener_ ;
    }

    /**
     * Same lazy create-and-cache pattern for interstitial events; each handler logs its name and,
     * on failures, the IronSourceError.
     */
    public InterstitialListener getInterstitialListener(  ){

        if ( InterstitialListener_ == null) {

            InterstitialListener_  = new InterstitialListener () {

                @Override
                public  void  onInterstitialAdReady(){

                    log("onInterstitialAdReady  ");
                }

                @Override
                public  void  onInterstitialAdLoadFailed(IronSourceError ironSourceError){

                    log("onInterstitialAdLoadFailed  "+ironSourceError);
                }
                @Override
                public  void  onInterstitialAdOpened(){

                    log("onInterstitialAdOpened  ");
                }
                @Override
                public  void  onInterstitialAdClosed(){

                    log("onInterstitialAdClosed  ");
                }
                @Override
                public  void  onInterstitialAdShowSucceeded(){

                    log("onInterstitialAdShowSucceeded  ");
                }
                @Override
                public  void onInterstitialAdShowFailed(IronSourceError ironSourceError){

                    log("onInterstitialAdShowFailed  "+ironSourceError);
                }
                @Override
                public  void  onInterstitialAdClicked(){

                    log("onInterstitialAdClicked  ");
                }

            };
        }
        return InterstitialListener_;
    }
    /**
     * Preferred way to create an instance, because it fills self before returning.
     */
    public static BoilerplateSDK init(){

        BoilerplateSDK return_ = new  BoilerplateSDK();

        return_.self = return_ ;

        return return_;
    }
}
