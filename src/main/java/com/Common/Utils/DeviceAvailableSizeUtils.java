/*
 * Reports free space in kilobytes on external storage and on the internal data partition, working
 * from StatFs block counts. The total and free figures are also logged through KodLog. The
 * external result is 0 unless the storage is mounted writable.
 */
package com.Common.Utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/*
 * 获取设备可用存储空间
 */
@SuppressLint("NewApi")
public class DeviceAvailableSizeUtils
{
	public static long getSDCardAvailableSize()
	{
		long blockSize = 0, blockCount = 0, availableBlock = 0;
		long size = 0;

		// Only MEDIA_MOUNTED counts here, so read-only media gives 0.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if ( sdCardExist )
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());

			// Uses the long getters from JELLY_BEAN_MR2. Older int results are widened to long before
			// multiplying.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
			{
				blockSize = sf.getBlockSizeLong();
				blockCount = sf.getBlockCountLong();
				availableBlock = sf.getAvailableBlocksLong();
			} else
			{
				blockSize = sf.getBlockSize();
				blockCount = sf.getBlockCount();
				availableBlock = sf.getAvailableBlocks();
			}
			KodLog.getInstance().i(
					String.format( "sdcard block size:%s,block count:%s,total size:%s kb",
							blockSize, blockCount, blockSize * blockCount
									/ 1024 ) );
			// Free kilobytes are free blocks times block size, divided by 1024: 1,000,000 blocks
			// of 4096 bytes give 4,096,000,000 / 1024 = 4,000,000 KB, and the integer division
			// drops any remainder.
			size = availableBlock * blockSize / 1024;
			KodLog.getInstance().i(
					String.format( "sdcard available block count:%s,available size:%s kb",
							availableBlock, size ) );
		}

		return size;
	}

	public static long getInternalStoreAvailableSize()
	{
		long blockSize = 0, blockCount = 0, availableBlock = 0;

		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs( root.getPath() );
		long size = 0;

		// Uses the same block arithmetic as the external case, but with no mount check.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
		{
			blockSize = sf.getBlockSizeLong();
			blockCount = sf.getBlockCountLong();
			availableBlock = sf.getAvailableBlocksLong();
		} else
		{
			blockSize = sf.getBlockSize();
			blockCount = sf.getBlockCount();
			availableBlock = sf.getAvailableBlocks();
		}
		KodLog.getInstance().i(
				String.format( "internal store block size:%s,block count:%s,total size:%s kb",
						blockSize, blockCount,
						blockSize * blockCount / 1024 ) );
		size = availableBlock * blockSize / 1024;
		KodLog.getInstance().i(
				String.format( "internal store available block count:%s,available size:%s kb",
						availableBlock, size ) );

		return size;
	}

}
