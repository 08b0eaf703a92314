/*
 * Callback with the error code and message of a request.
 */
package com.garvitia.android.manager.listener;

public interface RequestListener
{
	void onRequestComplete(int aErrorCode, String aMessage);
}
