/*
 * Receives the BoilerplateResponse of an ad request, on success or failure.
 */
package custom;

public interface InterfaceCallbackSdkAds {
    void onSuccessSdk(BoilerplateResponse BoilerplateResponse_);

    void onFailureSdk(BoilerplateResponse BoilerplateResponse_);
}
