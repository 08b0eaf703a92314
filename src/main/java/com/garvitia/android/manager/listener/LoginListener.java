/*
 * Callback with error code, message and account of a login-type request.
 */
package com.garvitia.android.manager.listener;

import com.garvitia.android.model.Account;

public interface LoginListener
{
	void onLoginComplete(int aErrorCode, String aMessage, Account aAccount);
}
