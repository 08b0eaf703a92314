/*
 * Reads the game's identity for the SDK: the game id and SDK key come from string resources, and
 * the version name and code come from the package manager's entry for the running app's own
 * package.
 */
package com.garvitia.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garvitia.android.R;

public class StringResourceReader
{
	public static String getGameId(Context aContext)
	{
		return aContext.getString(R.string.game_id);
	}
	
	public static String getSdkKey(Context aContext)
	{
		return aContext.getString(R.string.sdk_key);
	}
	
	public static String getGameVersionName(Context aContext)
	{
		return getPackageInfo(aContext).versionName;
	}
	
	public static int getGameVersionCode(Context aContext)
	{
		return getPackageInfo(aContext).versionCode;
	}
	
	private static PackageInfo getPackageInfo(Context aContext)
	{
		try
		{
			return aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A failed lookup is rethrown unchecked as IllegalStateException, so both version
			// getters either return a value or throw.
			throw new IllegalStateException(e);
		}
	}
}
