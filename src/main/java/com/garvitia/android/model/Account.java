/*
 * Holds one player as read from a login answer: id, username, token and two int flags, all fixed
 * at construction. It also holds a password that can be set later and the answer's raw text.
 */
package com.garvitia.android.model;

public class Account
{
	private String mId;
	private String mUsername;
	private String mToken;
	/**
	 * Compared with 1 when the auto-register player is stored; any other value is saved as "0".
	 */
	private int mIsPlayNow;
	private int mIsSecured;
	/**
	 * The constructor does not take it, so it stays null until setPassword is called.
	 */
	private String mPassword;
	
	// The server's whole answer this account was read from
	public String raw;
	
	public Account(String aId, String aUsername, String aToken, int aIsPlayNow, int aIsSecured)
	{
		mId = aId;
		mUsername = aUsername;
		mToken = aToken;
		mIsPlayNow = aIsPlayNow;
		mIsSecured = aIsSecured;
	}
	
	public String getId()
	{
		return mId;
	}
	
	public String getUsername()
	{
		return mUsername;
	}
	
	public String getToken()
	{
		return mToken;
	}
	
	public int getIsPlayNow()
	{
		return mIsPlayNow;
	}
	
	public int getIsSecured()
	{
		return mIsSecured;
	}
	
	public String getPassword()
	{
		return mPassword;
	}
	
	public void setPassword(String aPassword)
	{
		mPassword = aPassword;
	}
}
