package com.garvitia.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garvitia.android.R;

import custom.CfgIsdk;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util
{
	/*
	 * null when the request reached the server and the body is JSON, else the message to show.
	 * Besides the HTTP 2xx codes, the codes the SDK's own test switches hand in (0 in pay test,
	 * 1 in binding test) pass; -1 (no connection) and HTTP errors do not.
	 */
	public static String validateResponse(Activity aActivity, int aStatusCode, byte[] aResponse)
	{
		boolean isValid = aStatusCode >= 0 && aStatusCode < 300 && aResponse != null;
		
		if (isValid)
		{
			try
			{
				new JSONObject(new String(aResponse));
			}
			catch (Exception e)
			{
				isValid = false;
			}
		}
		
		if (isValid)
		{
			return null;
		}
		
		String sgs = aActivity.getString(R.string.connection_failed);
		if (CfgIsdk.f_cn_translation)	sgs = aActivity.getString(R.string.connection_failed_cn);
		if (CfgIsdk.f_russian_translation_ifun)	sgs = aActivity.getString(R.string.connection_failed_trus);
		return sgs;
	}
	
	public static String MD5(String aText)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(aText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public static boolean isPermissionGranted(Activity aActivity, String aPermission)
	{
		return ContextCompat.checkSelfPermission(aActivity, aPermission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static void askingForStoragePermissions(Activity aActivity, int aRequestCode)
	{
		askingForPermissions(aActivity, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE }, aRequestCode);
	}
	
	public static void askingForPermissions(Activity aActivity, String[] aPermissions, int aRequestCode)
	{
		ActivityCompat.requestPermissions(aActivity, aPermissions, aRequestCode);
	}
}
