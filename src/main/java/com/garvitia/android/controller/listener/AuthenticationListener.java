/*
 * Callback with an error code and the account that authenticated.
 */
package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Account;

public interface AuthenticationListener
{
	void onAuthenticated(int aErrorCode, Account aAccount);
}
