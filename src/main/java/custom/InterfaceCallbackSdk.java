/*
 * Receives the BoilerplateMain that an SDK request filled with its answer.
 */
package custom;

public interface InterfaceCallbackSdk {
    void onCallbackSdk(BoilerplateMain BoilerplateMain_);

    void onFailureSdk(BoilerplateMain BoilerplateMain_);
}
