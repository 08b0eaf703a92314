/*
 * Reports the outcome of SDK initialization as an int code.
 */
package custom;

public interface InterfaceInitSDK {
    void onSuccess(int code);

    void onFailed(int code);
}
