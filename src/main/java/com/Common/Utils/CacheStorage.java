/*
 * Stores string key/value pairs in a private SharedPreferences file named CacheStorage, opened
 * from the entry activity. init must run first, because both static fields stay null until then.
 */
package com.Common.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * 说明： 用于Android本地的配置文件过和数据的存储
 * 
 */
public class CacheStorage {
	
	private static SharedPreferences  m_sharedPref;	
	private static SharedPreferences.Editor m_editor;
		
	public static boolean init()
	{		
		m_sharedPref   = ApplicationContext.getEntryActivity().getSharedPreferences("CacheStorage",  Context.MODE_PRIVATE);		
		m_editor       = m_sharedPref.edit();
		return true;
	}
	
	public static String getValue(String  key) 
	{
		// A key that was never saved reads as an empty string, not null.
		return  m_sharedPref.getString(key, "");
 	}
	
	public static void saveValue(String  key, String value)
	{
		m_editor.putString(key, value);
		m_editor.commit();
	}

    public static void clear(String  key)
	{
		// Removes only this key's entry; the others stay.
		m_editor.remove(key);
		m_editor.commit();
	}
    
	

}
