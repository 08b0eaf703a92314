package custom;

import com.garvitia.android.model.Account;

/** The result of the login made before the auto-register screen opened. */
public class BoilerplateAutor {
    public int aErrorCode;
    public String aMessage;
    public Account aAccount;

    public static BoilerplateAutor init() {
        return new BoilerplateAutor();
    }

    public void data(int aErrorCode, String aMessage, Account aAccount) {
        this.aErrorCode = aErrorCode;
        this.aMessage = aMessage;
        this.aAccount = aAccount;
    }
}
