/*
 * Finds the app's internal files path and the external storage path, builds fixed cache file paths
 * from them, and provides static file helpers: UTF-8 whole-file reads, appending writes, directory
 * creation and recursive deletion. Failures are logged through KodLog and returned as empty
 * strings or false rather than thrown.
 */
package com.Common.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileUtil
{
	private static boolean isSDCardAvailable()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static String getSDcardPath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Only MEDIA_MOUNTED gives true; a read-only mount is available but not writable, so it gives
	 * false like every other state.
	 */
	public static boolean haveReadAndWriteAccessToSDCard()
	{
		String state = Environment.getExternalStorageState();
		boolean extStorageAvailable;
		boolean extStorageWriteable;
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			extStorageAvailable = true;
			extStorageWriteable = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			extStorageAvailable = true;
			extStorageWriteable = false;
		}
		else
		{
			extStorageAvailable = false;
			extStorageWriteable = false;
		}

		if (extStorageAvailable == true && extStorageWriteable == true)
		{
			return true;
		}
		return false;
	}
	
	private static String getMemoryFilesPath(Context context)
	{
		if (context == null)
		{
			KodLog.getInstance().e("context is null");
			return "";
		}

		return context.getFilesDir().getAbsolutePath();
	}

	public static class DIR
	{
		/**
		 * Both roots are evaluated once, when DIR is first loaded, so getEntryActivity() must
		 * already return a context at that point; if it returns null, MEMORY_DIR is empty and
		 * CACHE_PATH_MEMORY_DIR is just File.separator + "KODCACHE".
		 */
		public static String MEMORY_DIR = getMemoryFilesPath(ApplicationContext.getEntryActivity());
		public static String SDCARD_DIR = getSDcardPath();
		
		public static String CACHE_PATH_MEMORY_DIR = MEMORY_DIR + File.separator + "KODCACHE";
		public static String CACHE_PATH_SDCARD_DIR = SDCARD_DIR + File.separator + "KODCACHE";
		public static String CACHE_PATH_MEMORY_DIR_DEVICEID = MEMORY_DIR + File.separator + "KODCACHE" + File.separator + "DEVICEID.log";
		public static String CACHE_PATH_SDCARD_DIR_DEVICEID = SDCARD_DIR + File.separator + "KODCACHE" + File.separator + "DEVICEID.log";
	}
	
	/**
	 * Sizes the buffer from available() and reads it in one call, decoding as UTF-8; a missing
	 * file is logged and gives an empty string.
	 */
	public static String readFile(String absolutePath)
	{
		String fileContent = "";
		File targetFile = new File(absolutePath);
		try
		{
			FileInputStream inStream = new FileInputStream(targetFile);

			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			fileContent = EncodingUtils.getString(buffer, "UTF-8");
			inStream.close();
		}
		catch (IOException ex)
		{
			KodLog.getInstance().e(ex.toString());
		}
		return fileContent;
	}
	
	public static boolean isExistDir(String path)
	{
		File dir = new File(path);
		return (dir.exists() && dir.isDirectory());
	}

	/**
	 * True only when this call made the directory, so an existing directory also gives false; a
	 * failed mkdirs is retried once.
	 */
	public static boolean createMemoryDir(String targetDir)
	{
		boolean created = false;
		File destDir = new File(targetDir);
		if (!destDir.isDirectory())
		{
			created = destDir.mkdirs();
			if (created == false)
			{
				created = destDir.mkdirs();
			}

		}
		return created;
	}

	public static boolean createSDCardDir(String targetDir)
	{
		if (!isSDCardAvailable())
		{
			return false;
		}
		
		boolean created = false;
		File destDir = new File(targetDir);
		if (!destDir.isDirectory())
		{
			created = destDir.mkdirs();
			if (created == false)
			{
				created = destDir.mkdirs();
			}

		}

		return created;
	}

	/**
	 * Appends without adding a newline; the writer is closed in finally even if the write throws.
	 */
	public static void writeSingleLine(File targetFile, String content)
	{
		FileWriter outfile = null;
		try
		{
			outfile = new FileWriter(targetFile, true);
			outfile.write(content);
		}
		catch (IOException e)
		{
			KodLog.getInstance().e(e.toString());
		}
		finally
		{
			if (outfile != null)
			{
				try
				{
					outfile.close();
				}
				catch (IOException e2)
				{
					KodLog.getInstance().e(e2.toString());
				}
			}
		}
	}	

	public static String getDiskCacheDir()
	{
		return getDiskCacheDir(ApplicationContext.getEntryActivity());
	}
	
	/**
	 * Picks the external cache directory when external storage is mounted, else the internal one.
	 */
	public static String getDiskCacheDir(Context context)
	{
		String cachePath;
		if (isSDCardAvailable())
		{
			cachePath = context.getExternalCacheDir().getPath();
		}
		else
		{
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * Deletes children depth-first because a directory must be empty to delete; the first failure
	 * returns false and leaves the remaining entries in place.
	 */
	public static boolean deleteRecursion(File file)
	{
		if (file.isDirectory())
		{
			String[] fileNames = file.list();// 取得方法下所有檔案和資料夾名稱
			for (int i = 0; i < fileNames.length; i++)
			{
				File f = new File(file, fileNames[i]);
				if (!deleteRecursion(f))
					return false;
			}
		}
		return file.delete();
	}
}
