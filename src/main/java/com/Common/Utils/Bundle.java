/*
 * Returns the app's versionName using the activity stored in ApplicationContext; it gives an empty
 * string when that activity is unset or the lookup throws.
 */
package com.Common.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Bundle
{
	public static String getMainBundleVersion() // 当前版本(号)
	{
		Context currcontext = ApplicationContext.getEntryActivity();
		if ( currcontext == null )
		{
			return "";
		}

		try
		{
			PackageInfo info = currcontext.getPackageManager().getPackageInfo(
					currcontext.getPackageName(), 0 );
			return info.versionName; // 版本名
		} catch ( Exception e )
		{
			return "";
		}

	}

}
