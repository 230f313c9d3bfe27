/*
 * Loads settings once from the KodConfig.xml asset into one static instance and serves them
 * through static getters, and also reads values from the application manifest's meta-data.
 * loadConfig must run before any getter; until then every getter returns 0, false or an empty
 * string, and the channel getters return 0 without reading meta-data. Named tags fill typed
 * fields, and every other tag's text is kept as a string for lookup by key.
 */
package com.Common.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class KodConfig
{	
	/** -----------------------------讀取設定檔---------------------------- **/
	private static KodConfig kodConfig;
	private int publisher;
	private String serverIP;
	private int serverPort;
	private int revision;
	private int advertisementVersion;
	
	private boolean hasAdditionalSplashScreen = false;
	private float additionalSplashScreenTime;	
	
	/**
	 * Text of every tag not handled by a named branch, keyed by tag name; only the first
	 * occurrence of a name is kept.
	 */
	private HashMap<String, String> otherSetting = new HashMap<String, String>();

	private void loadFromXML() throws Exception
	{
		AssetManager assetManager = ApplicationContext.getEntryActivity().getAssets();
		InputStream inputStream = assetManager.open("KodConfig.xml");
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		// For each start tag the parser is advanced one event to read the element's text, so a
		// value is expected as text directly inside its tag; enclosing elements are stored in
		// otherSetting too, with whatever text follows their start tag.
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
		{				
			if (eventType == XmlPullParser.START_TAG)
			{
				if (parser.getName().equals("Publisher"))
				{	
					// 1:JalreVex 0:Local test
					parser.next();
					String str = parser.getText();
					// Any other text leaves publisher at its default of 0.
					if (str.equals("Local"))
						publisher = 0;
					else if (str.equals("JalreVex"))
						publisher = 1;
				}
				else if (parser.getName().equals("ServerIP"))
				{
					parser.next();
					serverIP = parser.getText();
				}
				else if (parser.getName().equals("ServerPort"))
				{
					parser.next();
					// A non-numeric value throws NumberFormatException, which ends parsing;
					// loadConfig catches it and keeps the fields read so far.
					serverPort = Integer.parseInt(parser.getText());
				}
				else if (parser.getName().equals("Revision"))
				{
					parser.next();
					revision = Integer.parseInt(parser.getText());
				}
				else if (parser.getName().equals("AdvertisementVersion"))
				{
					parser.next();
					advertisementVersion = Integer.parseInt(parser.getText());
				}
				else if (parser.getName().equals("HasAdditionalSplashScreen"))
				{
					parser.next();
					hasAdditionalSplashScreen = Boolean.parseBoolean(parser.getText());					
				}
				else if (parser.getName().equals("AdditionalSplashScreenTime"))
				{
					parser.next();
					additionalSplashScreenTime = Float.parseFloat(parser.getText());
				}
				else if (!otherSetting.containsKey(parser.getName()))
				{
					String key = parser.getName();
					parser.next();
					String value = parser.getText();
					otherSetting.put(key, value);
				}
			}
		}
	}	

	/**
	 * Reads a manifest meta-data entry through the entry activity and returns its string form, or
	 * an empty string when the entry is missing or the package lookup fails.
	 */
	public static String getStringValueOfKey(String source)
	{
		Object value = null;
		try
		{
			ApplicationInfo appInfo = ApplicationContext.getEntryActivity().getPackageManager().getApplicationInfo(ApplicationContext.getEntryActivity().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null)
			{
				value = appInfo.metaData.get(source);
			}
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return value == null ? "" : value.toString();
	}
	
	/**
	 * Falls back to defaultValue only when the entry is absent; numeric or boolean entries are
	 * converted with String.valueOf.
	 */
	public static String getApplicationMetaDataValue(Context context, final String source, final String defaultValue)
	{
		Object value = getApplicationMetaDataValue(context, source);
		return value != null ? String.valueOf(value) : defaultValue;
	}

	private static Object getApplicationMetaDataValue(Context context, final String source)
	{
		Object value = null;
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null)
				value = info.metaData.get(source);
		}
		catch (NameNotFoundException e)
		{
			value = null;
		}
		
		return value;
	}
	
	private static int getChannelIdFromManifestMeta()
	{
		Context context = ApplicationContext.getEntryActivity();
		// Integer.valueOf throws NumberFormatException if the meta-data value isn't an integer;
		// when the entry is absent the "0" default gives 0.
		return Integer.valueOf(getApplicationMetaDataValue(context, "KOD_CHANNEL_ID", "0"));
	}
	
	private static int getSubChannelIdFromManifestMeta()
	{
		Context context = ApplicationContext.getEntryActivity();
		return Integer.valueOf(getApplicationMetaDataValue(context, "KOD_SUB_CHANNEL_ID", "0"));
	}	

	/**
	 * 類別初始設定讀取
	 */

	public static void loadConfig()
	{
		// The instance is assigned before parsing, so a parse failure still leaves the fields read
		// up to that point available through the getters.
		kodConfig = new KodConfig();
		
		try
		{
			kodConfig.loadFromXML();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * public
	 */
	
	public static int getPublisher()
	{
		return kodConfig != null ? kodConfig.publisher : 0;
	}

	public static String getServerIP()
	{
		return kodConfig != null ? kodConfig.serverIP : "";
	}
	
	public static int getServerPort()
	{
		return kodConfig != null ? kodConfig.serverPort : 0;
	}
	
	public static int getRevision()
	{
		return kodConfig != null ? kodConfig.revision : 0;
	}
	
	public static int getChannelId()
	{
		// Checks only that loadConfig ran, then reads the channel ID from manifest meta-data on
		// each call, not from the XML.
		return kodConfig != null ? getChannelIdFromManifestMeta() : 0;
	}
	
	public static int getSubChannelId()
	{
		return kodConfig != null ? getSubChannelIdFromManifestMeta() : 0;
	}
	
	public static int getAdvertisementVersion()
	{
		return kodConfig != null ? kodConfig.advertisementVersion : 0;
	}

	public static boolean hasAdditionalSplashScreen()
	{
		return kodConfig != null ? kodConfig.hasAdditionalSplashScreen : false;
	}

	public static float getAdditionalSplashScreenTime()
	{
		return kodConfig != null ? kodConfig.additionalSplashScreenTime : 0;
	}
	
	/**
	 * Missing keys give 0; a stored value that isn't an integer throws NumberFormatException.
	 */
	public static int getIntValue(String key)
	{
		if (kodConfig == null)
			return 0;
		
		if (!kodConfig.otherSetting.containsKey(key))
			return 0;
		
		return Integer.parseInt(kodConfig.otherSetting.get(key));
	}
	
	public static String getStringValue(String key)
	{
		if (kodConfig == null)
			return "";
		
		if (!kodConfig.otherSetting.containsKey(key))
			return "";
		
		return kodConfig.otherSetting.get(key);
	}

	/**
	 * Only the text "true", in any letter case, gives true.
	 */
	public static boolean getBoolValue(String key)
	{
		if (kodConfig == null)
			return false;
		
		if (!kodConfig.otherSetting.containsKey(key))
			return false;
		
		return Boolean.parseBoolean(kodConfig.otherSetting.get(key));
	}

	public static String getAdditionalSplashPath()
	{
		return "splash.png";
	}
}
