/*
 * Performs a blocking HTTP GET on a base URL joined with a query string and returns the response
 * body as text. It allows 15 seconds to connect and 30 seconds between reads, and logs the error
 * and returns null when anything fails.
 */
package com.evlarel.ads;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	
	public static String fetch(String urlStr1, String urlStr2)
	{
		String result = null;
		try
		{
			String urlStr = urlStr1 + urlStr2;
			// Only spaces are percent-encoded; every other character passes through unchanged.
			urlStr = urlStr.replaceAll(" ", "%20");
			HttpGet get = new HttpGet(urlStr);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);

			HttpClient client = null;

			client = new DefaultHttpClient(httpParams);
			HttpResponse response = client.execute(get);

			HttpEntity entity = response.getEntity();
			// The body is returned whatever the status code, so an error page also comes back as
			// text.
			result = EntityUtils.toString(entity);
		}
		catch (Exception e)
		{
			 AdLog.error("DTN.AdPublisher", e.getMessage());
		}

		return result;
	}
}
