/*
 * Callback with an error code and the payment of a top-up.
 */
package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Payment;

public interface TopupListener
{
	void onTopupComplete(int aErrorCode, Payment aPayment);
}
