/*
 * Static helpers that parse an XML string into a DOM document, read the text of the first element
 * in a node list, check installed packages and running services, and build an uppercase hex
 * SHA-256 digest. The XML pair works together: parseXml turns a response string into a Document or
 * null, and getElementText reads trimmed text from a NodeList whose first item is an Element.
 */
package com.evlarel.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppUtils {

	/**
	 * Joins the node values of the first element's direct children, so "<a> x </a>" gives "x". An
	 * empty list or empty text gives null. Trimming happens after the emptiness check, so
	 * whitespace-only text gives "" rather than null.
	 */
	public static String getElementText(NodeList nodes)
	{
		String elementStr = "";

		Element element = (Element)nodes.item(0);
		if (element != null)
		{
			NodeList childNodes = element.getChildNodes();
			int j = childNodes.getLength();

			for (int i = 0; i < j; i++)
			{
				Node node = childNodes.item(i);
				if (node != null)
				{
					elementStr = elementStr + node.getNodeValue();
				}
			}

			if (elementStr == null || elementStr.equals(""))
			{
				return null;
			}
			elementStr = elementStr.trim();
		}
		else
		{
			elementStr = null;
		}

		return elementStr;
	}

	/**
	 * The string is encoded as UTF-8 bytes before parsing. Any encoding or parse failure is logged
	 * and yields null, so callers must check the result.
	 */
	public static Document parseXml(final String xml)
	{
		Document document = null;

		try
		{		
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

			ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			document = documentBuilderFactory.newDocumentBuilder().parse(is);

		}
		catch (Exception e)
		{
			AdLog.error("DTN.AdPublisher", "Building xml document exceptioni:" + e.getMessage());
		}
		return document;
	}

	/**
	 * Check if the package is installed in mobile phone.
	 */
	public static boolean isPackageInstalled(Context context,String packageName)
	{
		// Flag 0 asks only for basic package info. The name match ignores case and stops at the
		// first hit.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pInfo : packages)
		{
			if(pInfo.packageName.equalsIgnoreCase(packageName))
			{
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a". The 32
	 * digest bytes give 64 characters before uppercasing. getBytes uses the platform default
	 * charset.
	 */
	public static String sha256Hex(String message)
	{
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] data = md.digest(message.getBytes());

			ret = "";
			for (int i = 0; i < data.length; i++)
			{
				String hex = Integer.toHexString(data[i] & 0xff);
				if (hex.length() == 1) { ret += "0"; }

				ret += hex;
			}
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}

		return ret.toUpperCase();
	}
	
	public static boolean isServiceRunning(Context context,String className)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are examined, and the class name must match exactly.
		List<ActivityManager.RunningServiceInfo> serverInfos = manager.getRunningServices(100);
		for (int i = 0; i < serverInfos.size(); i++) {
			if (className.equals(serverInfos.get(i).service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
