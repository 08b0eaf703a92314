package custom;

import com.garvitia.android.manager.listener.LoginListener;

/** The host's navigation callback and login listener, handed to the auto-register fragments. */
public class BoilerplateFragment {
    public InterfaceCallbackSdk InterfaceCallbackSdk_;
    public LoginListener LoginListener_;
}
