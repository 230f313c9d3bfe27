/*
 * Converts images to and from bytes: JPEG-compresses bitmaps toward a size limit, downloads a
 * URL's body, reads a byte range of a file and decodes a scaled or centre-cropped thumbnail. Each
 * method stands alone and shares no state; failures are logged and returned as null rather than
 * thrown.
 */
package com.Common.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtil
{
	private static final String TAG = "SDK_Sample.ImageUtil";

	private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

	/**
	 * Recompresses as JPEG at quality 100, 95, 90 and so on until the output fits matchSize; after
	 * the pass at 5 the rate reaches 0 and the loop ends, so the result can still exceed
	 * matchSize.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, int matchSize)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int rate = 100;
		byte[] result;

		do
		{
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, rate, output);
			result = output.toByteArray();
			rate -= 5;
		}
		while (result.length > matchSize && rate > 0);   

		// Recycling comes after compression, so when needRecycle is true the caller must not use
		// the bitmap afterwards.
		if (needRecycle)
		{
			bmp.recycle();
		}

		try
		{
			output.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A non-200 response or a connection error leaves inStream null, and inputStreamToByte then
	 * returns null. The connection is closed once the body is read.
	 */
	public static byte[] getHtmlByteArray(final String url)
	{
		URL htmlUrl = null;
		InputStream inStream = null;
		HttpURLConnection connection = null;
		try
		{
			htmlUrl = new URL(url);
			connection = (HttpURLConnection)htmlUrl.openConnection();
			if (connection.getResponseCode() == 200)
			{
				inStream = connection.getInputStream();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		byte[] data = inputStreamToByte(inStream);
		if (connection != null)
		{
			connection.disconnect();
		}
		return data;
	}

	/**
	 * Copies the stream one byte at a time until end of stream; any exception, including one from
	 * a null stream, is caught and gives null. Closing the stream is left to the caller.
	 */
	public static byte[] inputStreamToByte(InputStream is)
	{
		try
		{
			ByteArrayOutputStream bytestreams = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1)
			{
				bytestreams.write(ch);
			}
			byte source[] = bytestreams.toByteArray();
			bytestreams.close();
			return source;
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return null;
	}

	public static byte[] readFromFile(String fileName, int offset, int len)
	{
		if (fileName == null)
		{
			return null;
		}

		File file = new File(fileName);
		if (!file.exists())
		{
			Log.i(TAG, "readFromFile: file not found");
			return null;
		}

		// A len of -1 means the whole file length, so it passes the bounds check below only when
		// offset is 0; for example offset 10 and len 20 on a 25-byte file fail because 30 > 25.
		if (len == -1)
		{
			len = (int) file.length();
		}
		
		Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

		if (offset < 0)
		{
			Log.e(TAG, "readFromFile invalid offset:" + offset);
			return null;
		}
		if (len <= 0)
		{
			Log.e(TAG, "readFromFile invalid len:" + len);
			return null;
		}
		if ((offset + len) > (int) file.length())
		{
			Log.e(TAG, "readFromFile invalid file len:" + file.length());
			return null;
		}

		byte[] b = null;
		try
		{
			RandomAccessFile in = new RandomAccessFile(fileName, "r");
			b = new byte[len]; // 创建合适文件大小的数组
			in.seek(offset);
			in.readFully(b);
			in.close();

		}
		catch (Exception e)
		{
			Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
			e.printStackTrace();
		}
		return b;
	}	

	public static Bitmap extractThumbNail(final String path, final int height, final int width, final boolean crop)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try
		{
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null)
			{
				bitmap.recycle();
				bitmap = null;
			}

			Log.d(TAG, "extractThumbNail: round=" + width + "x" + height + ", crop=" + crop);
			final double beY = options.outHeight * 1.0 / height;
			final double beX = options.outWidth * 1.0 / width;
			Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
			// Cropping takes the smaller ratio so the decoded image still covers the target on
			// both axes; fitting takes the larger so it fits inside. For a 4000x3000 source and a
			// 400x400 target, beX is 10 and beY 7.5, so crop samples by 7 and fit by 10.
			options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
			if (options.inSampleSize <= 1)
			{
				options.inSampleSize = 1;
			}

			// NOTE: out of memory error
			while (options.outHeight * options.outWidth / (options.inSampleSize * options.inSampleSize) > MAX_DECODE_PICTURE_SIZE)
			{
				options.inSampleSize++;
			}

			int newHeight = height;
			int newWidth = width;
			// The target box is stretched along one axis to keep the source aspect ratio: with
			// crop, the 4000x3000 source into 400x400 gives 533x400, from which a centred 400x400
			// is cut at x offset 66; without crop it gives 400x300.
			if (crop)
			{
				if (beY > beX)
				{
					newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
				}
				else
				{
					newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
				}
			}
			else
			{
				if (beY < beX)
				{
					newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
				}
				else
				{
					newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
				}
			}

			options.inJustDecodeBounds = false;

			Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig=" + options.outWidth + "x"
					+ options.outHeight + ", sample=" + options.inSampleSize);
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null)
			{
				Log.e(TAG, "bitmap decode failed");
				return null;
			}

			Log.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
			// The sampled decode is only roughly the target size; this scales it exactly, and the
			// sampled bitmap is kept if scaling returns null.
			final Bitmap scale = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			if (scale != null)
			{
				bitmap.recycle();
				bitmap = scale;
			}

			if (crop)
			{
				final Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1,
						(bitmap.getHeight() - height) >> 1, width, height);
				if (cropped == null)
				{
					return bitmap;
				}

				bitmap.recycle();
				bitmap = cropped;
				Log.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
			}
		}
		catch (OutOfMemoryError e)
		{
			Log.e(TAG, "decode bitmap failed: " + e.getMessage());
			bitmap = null;
		}

		return bitmap;
	}

	public static String getWritablePath(final Context context)
	{
		return context.getFilesDir().getAbsolutePath();
	}
}
