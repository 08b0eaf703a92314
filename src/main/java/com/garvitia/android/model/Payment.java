/*
 * Pairs a product sku with the user id it is bought for; both are fixed at construction.
 */
package com.garvitia.android.model;

public class Payment
{
	private String mSku;
	private String mUserId;
	
	public Payment(String aSku, String aUserId)
	{
		mSku = aSku;
		mUserId = aUserId;
	}
	
	public String getSku()
	{
		return mSku;
	}
	
	public String getUserId()
	{
		return mUserId;
	}
}
