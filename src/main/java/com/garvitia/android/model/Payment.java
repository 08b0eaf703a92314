package com.garvitia.android.model;

public class Payment
{
	private String mSku;
	private String mUserId;
	private String mOrderId;
	private String mPurchaseToken;
	
	public Payment(String aSku, String aUserId, String aOrderId, String aPurchaseToken)
	{
		mSku = aSku;
		mUserId = aUserId;
		mOrderId = aOrderId;
		mPurchaseToken = aPurchaseToken;
	}
	
	public String getSku()
	{
		return mSku;
	}
	
	public String getUserId()
	{
		return mUserId;
	}
	
	public String getOrderId()
	{
		return mOrderId;
	}
	
	public String getPurchaseToken()
	{
		return mPurchaseToken;
	}
}
