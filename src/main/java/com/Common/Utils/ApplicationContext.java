/*
 * Holds the activity passed to initialize in a static field so other helpers can reach a Context
 * without one being passed in. It also restarts the app from that activity and reads values from
 * the application's manifest meta-data. initialize must run before getEntryActivity or restart is
 * used, because the field starts as null.
 */
package com.Common.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ApplicationContext
{
    private static Activity entryActivity = null;

    public static void initialize( Activity activity )
    {
        entryActivity = activity;
    }

    public static Activity getEntryActivity()
    {
        return entryActivity;
    }

    public static void restart()
    {
        // Starts a fresh copy of the entry activity's class with CLEAR_TOP and NEW_TASK, then
        // System.exit(0) ends the current process, so only the new launch remains.
        Intent i = new Intent( entryActivity, entryActivity.getClass() );
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK );
        entryActivity.startActivity( i );
        System.exit( 0 );
    }
    
	/**
	 * 从AndroidManifest文件中读取信息
	 */
	public static String getManifestMeta( Context context, String key )
	{
		try
		{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo( context.getPackageName(),
							PackageManager.GET_META_DATA );
			Object val = appInfo.metaData == null ? null : appInfo.metaData.get( key );
			// A missing key, or no meta-data at all, is logged and returns null. A non-string value
			// such as a number is returned through toString.
			if ( val == null )
			{
		        Log.d( "JALREVEX", "not found meta key = " + key );
				return null;
			}
			return val.toString();
		} catch ( PackageManager.NameNotFoundException e )
		{
            Log.d( "JALREVEX", "NameNotFoundException : not found meta key = " + key );
		    return null;
		}
	}
}
