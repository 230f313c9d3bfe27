/*
 * Produces a device ID that stays the same across runs by caching it in two files, one under an
 * internal cache directory and one on external storage. getDeviceId reads the internal copy first,
 * then the external one. It builds a new ID from hardware and system identifiers only when reading
 * yields an empty value. The new value is then written to whichever of the two files does not
 * exist yet.
 */
package com.Common.Utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/*
 * 获取设备唯一ID
 */
public class DeviceID
{
	public static String getDeviceId( Context context )
	{
		String id = getDeviceIdFromFile();
		// A read failure also returns an empty string, which leads here.
		if ( TextUtils.isEmpty( id ) )
		{
			id = getDeviceIdFromDeviceInfo( context );
			saveDeviceIdToFile( context, id );
		}
		return id;
	}

	// 从文件读取
	private static String getDeviceIdFromFile()
	{
		try
		{
			File memoryDeviceIDFile = new File(
					FileUtil.DIR.CACHE_PATH_MEMORY_DIR_DEVICEID );
			File sdcardDeviceIDFile = new File(
					FileUtil.DIR.CACHE_PATH_SDCARD_DIR_DEVICEID );
			if ( memoryDeviceIDFile.exists() )
			{
				return FileUtil
						.readFile( FileUtil.DIR.CACHE_PATH_MEMORY_DIR_DEVICEID );

			} else if ( sdcardDeviceIDFile.exists() )
			{
				return FileUtil
						.readFile( FileUtil.DIR.CACHE_PATH_SDCARD_DIR_DEVICEID );
			}
		} catch ( Exception e )
		{
			KodLog.getInstance().e( e.toString() );
		}

		return "";
	}

	// 生成设备唯一号
	private static String getDeviceIdFromDeviceInfo( Context context )
	{
		// Parts are joined with the digit 2 before each part after the MAC: MAC
		// "02:00:00:00:00:00" and Android ID "abc" give "02:00:00:00:00:002abc", and a missing
		// part is left out together with its 2.
		StringBuilder id = new StringBuilder();
		try
		{
			// WIFI_SERVICE 需要 android.permission.ACCESS_WIFI_STATE权限
			WifiManager wifi = (WifiManager) context
					.getSystemService( Context.WIFI_SERVICE );
			String mac = wifi.getConnectionInfo().getMacAddress();
			if ( !TextUtils.isEmpty( mac ) )
			{
				id.append( mac );
			}

			// TELEPHONY_SERVICE 需要 android.permission.READ_PHONE_STATE 权限
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService( Context.TELEPHONY_SERVICE );
			String deviceId = null;
			try
			{
				deviceId = tm.getDeviceId();
			} catch ( SecurityException e )
			{
				// Refused without the privileged permission: this part is skipped and the others
				// still make the ID.
				KodLog.getInstance().e( e.toString() );
			}
			if ( !TextUtils.isEmpty( deviceId ) )
			{
				id.append( 2 );
				id.append( deviceId );
			}

			// ANDROID_ID
			String androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID );
			if ( !TextUtils.isEmpty( androidId ) )
			{
				id.append( 2 );
				id.append( androidId );
			}

			// A random UUID is used only when no identifier was found, so such an ID lasts only as
			// long as the cache files do.
			UUID uuid = UUID.randomUUID();
			if ( TextUtils.isEmpty( id.toString() ) )
			{
				id.append( uuid.toString() );
			}
		} catch ( Exception e )
		{
			// An exception part-way returns whatever parts were appended before it.
			KodLog.getInstance().e( e.toString() );
		}

		return id.toString();
	}

	private static void saveDeviceIdToFile( Context context, String deviceId )
	{
		if ( !FileUtil.isExistDir( FileUtil.DIR.CACHE_PATH_MEMORY_DIR ) )
		{
			FileUtil.createMemoryDir( FileUtil.DIR.CACHE_PATH_MEMORY_DIR );
		}

		if ( !FileUtil.isExistDir( FileUtil.DIR.CACHE_PATH_SDCARD_DIR ) )
		{
			FileUtil.createSDCardDir( FileUtil.DIR.CACHE_PATH_SDCARD_DIR );
		}

		File memoryDeviceIDFile = new File(
				FileUtil.DIR.CACHE_PATH_MEMORY_DIR_DEVICEID );
		File sdcardDeviceIDFile = new File(
				FileUtil.DIR.CACHE_PATH_SDCARD_DIR_DEVICEID );

		// An existing file is never overwritten, so the first ID written to each location stays.
		if ( !memoryDeviceIDFile.exists() )
		{
			try
			{
				memoryDeviceIDFile.createNewFile();
			} catch ( IOException e )
			{
				KodLog.getInstance().e( e.toString() );
			}
			FileUtil.writeSingleLine( memoryDeviceIDFile, deviceId );
		}

		if ( !sdcardDeviceIDFile.exists() )
		{
			try
			{
				sdcardDeviceIDFile.createNewFile();
			} catch ( IOException e )
			{
				KodLog.getInstance().e( e.toString() );
			}
			FileUtil.writeSingleLine( sdcardDeviceIDFile, deviceId );
		}
	}
}
