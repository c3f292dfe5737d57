/*
 * Downloads an APK in the background, shows progress in a status-bar notification, then opens the
 * system package installer and broadcasts the install details within this app. onPreExecute
 * registers the URL in a static map shared by all instances, and refuses to start when two
 * downloads are pending or the same URL is already in progress. doInBackground streams the file
 * and onProgressUpdate refreshes the notification. onPostExecute unregisters the URL, clears the
 * notification and starts installation.
 */
package com.evlarel.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownloadTask extends AsyncTask
{
	/**
	 * Maps each download URL to "1" while its download runs. The map's size enforces the limit of
	 * two concurrent downloads.
	 */
	private static Map pendingDownloads;
	Context context;
	String title;
	String url;
	String installVerifier;
	String activityVerifier;
	String activeIntervalTime;
	String installRequestId;
	String appId;
	String adAppId;
	String secretKey;
	String userId;
	String deviceId;
	String fileName;
	private Notification notification;
	private int notificationId;
	private NotificationManager notificationManager;

	static
	{
		DownloadTask.pendingDownloads = new HashMap();
	}

	public DownloadTask(final Context context, final String url, final String appId, final String adAppId, String title,String fileName, 
			final String installVerifier, final String activityVerifier, final String activeIntervalTime, 
			final String installRequestId, final String secretKey, final String deviceId, final String userId)
	{
		this.notification = null;
		this.notificationId = 1;
		this.notificationManager = null;
		this.context = context;
		this.url = url;
		this.title = title;
		this.installVerifier = installVerifier;
		this.activityVerifier = activityVerifier;
		this.activeIntervalTime = activeIntervalTime;
		this.installRequestId = installRequestId;
		this.appId = appId;
		this.adAppId = adAppId;
		this.secretKey = secretKey;
		this.userId = userId;
		this.deviceId = deviceId;
		this.fileName = fileName;
		
		// A null or empty title falls back to the file name for the ticker and notification text.
		if (this.title == null || this.title.equals("")) this.title = this.fileName;	
	}

	/**
	 * Picks an unused file name, streams the response body into it, and returns the full path even
	 * when the request fails or the stream breaks. onPostExecute therefore attempts installation
	 * with whatever path comes back.
	 */
	private String downloadApk() {

		int totalSize = 0;
		String downloadFile = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// When storage is mounted the file goes in the "download" folder of external storage.
			// Otherwise downloadFile stays "" and the bare name is used as a private app file.
			downloadFile = Environment.getExternalStorageDirectory().getPath() + "/download/";
					
			File file = new File(downloadFile);
				if(!file.exists())
				file.mkdir();
		}

		int i = 0;
		String fext = ".apk";
		//check if downloaded file exists ,rename it
		while (new File(downloadFile + fileName.replaceFirst(".apk", fext)).exists())
		{
			i++;
			fext = "(" + i + ")" + ".apk";
		}

		fileName = fileName.replaceFirst(".apk", fext);
		// The notification id comes from the final file name, so downloads with different names
		// get separate notifications.
		this.notificationId = fileName.hashCode();

		FileOutputStream fos = null;
		InputStream is = null;

		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				fos = new FileOutputStream(downloadFile + fileName);
			}
			else
			{
				fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			}
			HttpGet get = new HttpGet(url);
			HttpResponse response = new DefaultHttpClient().execute(get);

			// A non-200 status returns the path without writing any data. The finally block still
			// closes the output stream already opened.
			if(response.getStatusLine().getStatusCode() != 200) return downloadFile + fileName;

			HttpEntity entity = response.getEntity();
			//total length
			long length = entity.getContentLength();

			is = entity.getContent();

			byte []data = new byte[102400];
			int count = -1;
			while (-1 != (count = is.read(data)))
			{
				fos.write(data, 0, count);

				totalSize += count;
				// Progress is reported only when the server declares a positive length. For
				// example, 51200 of 204800 bytes gives 25 percent.
				if (length > 0)
				{
					String download_length = String.valueOf(totalSize);
					String totalLength = String.valueOf(length);
					AdLog.debug("DTN.AdPublisher", "download length:" + download_length + "/" + totalLength);
					int percent = (int) ((totalSize /(float) length) * 100);

					publishProgress(new Integer[] { Integer.valueOf(percent) });
				}
				// Waits 50 ms between chunks of up to 102400 bytes.
				Thread.sleep(50L);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
		finally {
			try {
				if (fos != null)
				{
					fos.close();
				}
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}	
		}

		return downloadFile + fileName;
	}

	/**
	 * Sends its own separate GET and returns the declared length for a 200 response, or 0 for any
	 * other status or error.
	 */
	protected final long getContentLength()
	{
		long contentLength = 0L;

		HttpGet get = new HttpGet(url);
		try
		{
			HttpResponse response = new DefaultHttpClient().execute(get);
			
			if (response.getStatusLine().getStatusCode() == 200)
			{
				contentLength = response.getEntity().getContentLength();
			}

		}
		catch (Exception ex)
		{
		}

		return contentLength;
	}

	/**
	 * Resolves the path the same way downloadApk stored the file: as an absolute path when
	 * external storage is mounted, otherwise as a private file. It starts the viewer intent with
	 * the APK MIME type and then broadcasts the verifier and request fields. Any exception shows a
	 * long toast instead.
	 */
	protected final void installApk(final String filePath) {
		File file = null;
		//install package
		try{
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				file = new File(filePath);
			}
			else
			{
				file = context.getFileStreamPath(filePath);
			}

			Intent installIntent = new Intent();
			

			// FLAG_ACTIVITY_NEW_TASK is required because the context used to start the activity
			// may not be an Activity.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			this.context.startActivity(installIntent);
			Intent actionIntent = new Intent();
			actionIntent.setAction("com.sydedor.AdPublisher.WatchInstall");
			actionIntent.putExtra("install_verifier", installVerifier);
			actionIntent.putExtra("activity_verifier", activityVerifier);
			actionIntent.putExtra("active_interval_time", activeIntervalTime);
			actionIntent.putExtra("install_request_id", installRequestId);
			actionIntent.putExtra("app_id", appId);
			actionIntent.putExtra("ad_app_id", adAppId);
			actionIntent.putExtra("secret_key", secretKey);
			actionIntent.putExtra("device_id", deviceId);			
			actionIntent.putExtra("USER_ID", userId);			
			// Restricting the package delivers the broadcast only to receivers in this app.
			actionIntent.setPackage(context.getPackageName());
			
			context.sendBroadcast(actionIntent);
			
		} catch (Exception exception) {
			  Toast.makeText(context, "安装应用时遇到了杯具的未处理的错误，您只能重试下了", Toast.LENGTH_LONG).show();
		  }
		 
	}

	protected final Object doInBackground(final Object[] params)
	{
		return this.downloadApk();
	}

	protected final void onCancelled()
	{
		super.onCancelled();			
	}

	/**
	 * Removing the URL lets the same file be downloaded again and frees a slot under the
	 * two-download limit.
	 */
	protected final void onPostExecute(final Object fileName)
	{
		String storedFileName = (String) fileName;

		if (DownloadTask.pendingDownloads.containsKey(this.url))
		{
			DownloadTask.pendingDownloads.remove(this.url);
		}

		notificationManager.cancel(this.notificationId);
		//install app
		installApk(storedFileName);
	}
	
	protected final void onPreExecute() {
		// The limit check runs before the duplicate check, so with two downloads pending even a
		// new URL is cancelled.
		if(DownloadTask.pendingDownloads.size() >=2){
			Toast.makeText(this.context, "您同时下载的应用太多了,为了您手机的反应速度请等待下载安装完成后再继续.",
					Toast.LENGTH_LONG).show();
			cancel(true);
			return;
		}
		
		// An entry counts as in progress only when its value is the "1" literal stored in the else
		// branch.
		if (DownloadTask.pendingDownloads.containsKey(this.url) && 
				DownloadTask.pendingDownloads.get(this.url) == "1")
		{			
			Toast.makeText(this.context, "该文件正在下载，下载进度请查看通知栏...", Toast.LENGTH_SHORT).show();
			cancel(true);
		}
		else
		{
			DownloadTask.pendingDownloads.put(this.url, "1");
			this.notification = new Notification();
			this.notification.icon = android.R.drawable.stat_sys_download;
			this.notification.tickerText = "正在下载" + this.title;
			this.notification.when = System.currentTimeMillis();
			// FLAG_ONGOING_EVENT keeps the notification from being swiped away, so onPostExecute
			// cancels it explicitly by id.
			this.notification.flags = (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT);
			this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			Toast.makeText(this.context, "开始下载，请稍等...", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs on the UI thread for each publishProgress call. It relies on the notification and
	 * manager created in onPreExecute.
	 */
	protected final void onProgressUpdate(final Object [] array)
	{
		int downloadPercent = ((Integer[]) array)[0];

		Intent notificationIntent = new Intent();
		
		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 100, notificationIntent, 0);
		this.notification.setLatestEventInfo(this.context, this.title, "正在下载，已完成" + " " +
				downloadPercent + "%", contentIntent);
		this.notificationManager.notify(this.notificationId, this.notification);
	}
}
