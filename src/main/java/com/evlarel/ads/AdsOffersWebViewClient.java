/*
 * Drives the offer wall's WebView. It hides the progress bar when a page finishes, reloads after
 * load errors and then falls back to a retry/cancel dialog. It also intercepts every link click.
 * Links on the ad network host that contain "requestinstall" are fetched directly and their XML
 * reply is parsed. Depending on the reply, the client offers to open or uninstall an app already
 * on the device, offers to install a file already downloaded, or starts offersView.downloadTask.
 * Other ad network links load in the same view, and any other URL opens through an ACTION_VIEW
 * intent. The dialog listeners hold this client to reach offersView.
 */
package com.evlarel.ads;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

import org.w3c.dom.Document;

final class AdsOffersWebViewClient extends WebViewClient {
	final AdsOffersWebView offersView;

	AdsOffersWebViewClient(AdsOffersWebView offersView) {
		super();
		this.offersView = offersView;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		this.offersView.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failedUrl) {
		// reload recursively
		if (this.offersView.tryTimes < 2) {
			this.offersView.tryTimes++;

			this.offersView.buildUrl();
			this.offersView.loadOffers();
		} else {
			// Blanks the page so the failed content is not left behind the dialog.
			this.offersView.webView.loadData("", "text/html", "utf-8");

			new AlertDialog.Builder(this.offersView.context)
					.setIcon(android.R.drawable.ic_dialog_alert).setTitle("失败")
					.setMessage("连接应用墙失败，可能是网络发生错误，请重试或者稍后再试。")
					.setPositiveButton("重试", new RetryClickListener(this))
					.setNegativeButton("取消", new ExitClickListener(this)).show();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {

		AdLog.debug("DTN.AdPublisher", "URL = [" + url + "]"); 

		// A substring test on the whole URL, so the host text anywhere in it, including the query,
		// takes this branch.
		if (url.contains("adnetwork.example")) { 											// 处理下载
			// Lower-casing makes the "requestinstall" match case-insensitive.
			if (url.toLowerCase().indexOf("requestinstall") >= 0) {
				AdLog.debug("DTN.AdPublisher", "RequestInstall URL = [" + url + "]"); 

				String result = HttpUtil.fetch(url, "");

				Document doc = AppUtils.parseXml(result);

				if (doc != null) {
					String success = AppUtils.getElementText(
							doc.getElementsByTagName("Success"));

					// Only a Success text equal to "true" in any case continues; a missing tag
					// gives null and goes to the error log.
					if (success != null && success.toLowerCase().equals("true")) {
						String appUrl = AppUtils.getElementText(doc.getElementsByTagName("AppUrl"));
						String adAppId = AppUtils.getElementText(doc.getElementsByTagName("AdAppID"));
						String appName = AppUtils.getElementText(doc.getElementsByTagName("AppName"));
						String appInstallVerifier = AppUtils.getElementText(doc.getElementsByTagName("AppInstallVerifier"));
						String activeVerifier = AppUtils.getElementText(doc.getElementsByTagName("ActivityVerifier"));
						String installRequestId = AppUtils.getElementText(doc.getElementsByTagName("InstallRequestID"));
						String intervalTimeString = AppUtils.getElementText(doc.getElementsByTagName("IntervalTime"));

						if (appUrl != null) {
							// appInstallVerifier is used as a package name: it is checked for
							// installation and passed to the open and uninstall listeners.
							if ((appInstallVerifier != null)
									&& (!appInstallVerifier.equals(""))
									&& (AppUtils.isPackageInstalled(
											offersView.context, appInstallVerifier))) {
								new AlertDialog.Builder(offersView.context).setTitle("温馨提示").setIcon(
										android.R.drawable.ic_dialog_info).setMessage("您的手机已经按安装过该应用了，您可以直接打开或卸载重新激活！").setPositiveButton(
										"打开", new OpenAppClickListener(this, appInstallVerifier)).setNeutralButton(
										"卸载", new UninstallClickListener(this,
												appInstallVerifier)).setNegativeButton(
										"取消", null).create().show();
							} else {
								String fileName = null;

								try {
									fileName = appUrl.substring(appUrl.lastIndexOf("/") + 1, appUrl.length());
								} catch (Exception e) {
									fileName = String.valueOf(appUrl.hashCode());
								}

								// A name with no ".apk" in it is replaced by the request URL's
								// hash, e.g. "-123456.apk" (hashCode may be negative).
								if (fileName.indexOf(".apk") == -1) {
									fileName = String.valueOf(url.hashCode()) + ".apk";
								}

								// downloadTask is built before the file check so its content
								// length can be compared, and so InstallClickListener and
								// RedownloadClickListener can reach it through offersView.
								if (offersView.sign == "S") {
									offersView.downloadTask = new DownloadTask(offersView.context, appUrl,
											offersView.appId, adAppId, appName,
											fileName, appInstallVerifier,
											activeVerifier, intervalTimeString,
											installRequestId, offersView.secretKey,
											offersView.deviceId, offersView.userId);

									// Without mounted external storage the file check is skipped
									// and the download starts at once.
									if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED)) {
										String dest_file_path = Environment
												.getExternalStorageDirectory()
												.getPath()
												+ "/download/"
												+ fileName;
										File file = new File(dest_file_path);

										// An existing file counts as complete when its length
										// equals the expected content length; a missing file has
										// length 0, so it matches only when that length is 0.
										if (file.length() == offersView.downloadTask
												.getContentLength()) {
											new AlertDialog.Builder(offersView.context)
													.setTitle("温馨提示")
													.setIcon(
															android.R.drawable.ic_dialog_info)
													.setMessage(
															"该安装文件已存在于"
																	+ dest_file_path
																	+ "，您可以直接安装或重新下载！")
													.setPositiveButton(
															"安装",
															new InstallClickListener(
																	this,
																	dest_file_path))
													.setNeutralButton(
															"重新下载",
															new RedownloadClickListener(
																	this))
													.setNegativeButton("取消", null)
													.create().show();
										} else {
											try {
												// An AsyncTask can execute only once; a second
												// execute throws, and the toast reports it.
												offersView.downloadTask.execute();
											} catch (Exception e) {
												Toast.makeText(
														offersView.context,
														"下载失败，请重试。",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										try {
											offersView.downloadTask.execute();
										} catch (Exception e) {
											Toast.makeText(offersView.context,
													"下载失败，请重试。", Toast.LENGTH_SHORT)
													.show();
										}
									}
								} else if (offersView.sign == "M") {
								}
							}
						} else {
							AdLog.error("DTN.AdPublisher", 
									"Invalid XML: Missing appUlr.");
						}
					} else {
						AdLog.error("DTN.AdPublisher", "Invalid XML: Missing <Success> tag."); 
					}
				} else {
					AdLog.error("DTN.AdPublisher", "Invalid XML:document is null."); 
				}
			} else {
				AdLog.debug("DTN.AdPublisher", "Open redirecting URL = [" + url + "]"); 

				// Loading the URL here keeps ad network pages inside this WebView.
				view.loadUrl(url);
			}
		} else { // Open in an external browser.
			AdLog.debug("DTN.AdPublisher", "Opening URL in new browser = [" + url + "]"); 

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			offersView.startActivity(intent);
		}

		// Returning true means the WebView never navigates by itself; each branch above handles
		// the URL.
		return true;
	}
}
