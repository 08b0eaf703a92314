/*
 * Called when a status popup closes through its OK or back.
 */
package com.garvitia.android.controller.listener;

public interface PopupViewListener
{
	void onCallback();
}
