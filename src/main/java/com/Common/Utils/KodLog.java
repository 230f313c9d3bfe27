/*
 * Wraps android.util.Log behind one lazily created shared instance, prefixing each message with
 * the calling thread's ID and the caller's file and line taken from the stack trace. All logging
 * methods are synchronized on that instance and swallow their own exceptions; a null message logs
 * nothing.
 */
package com.Common.Utils;

import android.util.Log;

public class KodLog
{
	private static String TAG = "com.JalreVex.KodLog";
	private static String INFOTAG = "[KodLog]";
	
	private static KodLog ref;
	
	public static KodLog getInstance()
	{
		if (ref == null)
		{
			ref = new KodLog();
		}
		
		return ref;
	}
	
	/** Returns "[threadId:file:line]" of the first caller outside Thread and this class. */
	private String getFunName()
	{
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null)
		{
			return null;
		}
		// Frames are scanned from the top, so getStackTrace and KodLog's own methods are passed
		// over and the first remaining frame is the caller.
		for (StackTraceElement stack : stacks)
		{
			if (stack.isNativeMethod() || stack.getClassName().equals(Thread.class.getName())
					|| stack.getClassName().equals(getClass().getName()))
				continue;
			return "[" + Thread.currentThread().getId() + ":" + stack.getFileName() + ":" + stack.getLineNumber()+ "]";
		}
		return null;
	}	
	
	public synchronized void e(Object o)
	{
		try
		{
		    if (o != null)
			{
		    	String funcname = getFunName();
		    	// Produces text like "[KodLog][1:Foo.java:42]:disk full" under the shared TAG.
		    	String msg = funcname + ":" + o.toString();
			    Log.e(TAG, INFOTAG + msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Java picks this overload for arguments typed as Exception, logging the stack trace with no
	 * caller prefix; a String such as ex.toString() goes to e(Object) instead.
	 */
	public synchronized void e(Exception e)
	{
		try
		{
			Log.e(TAG, INFOTAG, e);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	public synchronized void i(Object o)
	{
		try
		{
			if (o != null)
			{
				String funcname = getFunName();
				String msg = funcname + ":" + o.toString();
				Log.i(TAG, INFOTAG + msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized void d(Object o)
	{
		try
		{
			if (o != null)
			{
				String funcname = getFunName();
				String msg = funcname + ":" + o.toString();
				Log.d(TAG, INFOTAG + msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void v(Object o)
	{
		try
		{
			if (o != null)
			{
				String funcname = getFunName();
				String msg = funcname + ":" + o.toString();
				Log.v(TAG, INFOTAG + msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void w(Object o)
	{
		try
		{
			if (o != null)
			{
				String funcname = getFunName();
				String msg = funcname + ":" + o.toString();
				Log.w(TAG, INFOTAG + msg);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
