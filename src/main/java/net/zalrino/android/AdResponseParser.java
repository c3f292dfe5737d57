/*
 * Sends the ad platform's HTTP requests for shown, action, startup, banner-load and click events,
 * and turns each JSON reply into a boolean or a result object. Each request method builds a URL
 * with AdUrlBuilder, passes it through a UrlBuilder key step, reads the body with
 * HttpConnector.readText and parses the top-level "result" object, where a "code" of 0 or more
 * counts as success. Failures are caught inside each method and logged through AdLog, so callers
 * get false, a done result or empty details rather than an exception; fetchAd alone can return
 * null. loadAdPage also writes shared state: the AdConfig fallback seconds,
 * AdManager.lastRequestTime and the PrefsStore last time.
 */
package net.zalrino.android;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class AdResponseParser {
	/**
	 * Reports that the ad for slotId was shown and returns true only when the reply's result.code
	 * is 0 or more. A body without a "result" object throws inside the outer try and returns
	 * false. For example, {"result":{"code":0}} returns true and {"result":{"code":-1}} returns
	 * false.
	 */
	@SuppressWarnings("unused")
	static boolean reportShown(Context context, int slotId, String transactionId) {
		Object anyNetwork;
		boolean isShown;
		
		isShown = false;
		int code = -99;
		String json = null;
		JSONObject result = null;
		
        anyNetwork = Constants.getNetworkName(context);

		try {
			String url = AdUrlBuilder.buildAdUrl(context, slotId, transactionId);
			url = UrlBuilder.withUserKey(url);

			try {
		        json = HttpConnector.readText(context, url);
	        } catch (Exception e) {
				AdLog.logErrorCode(e.getMessage(), 177);
				// Turning the read failure into an empty string routes it into the -99 branch
				// below, so the info log still runs and the method returns false.
				json = "";
			}
			
			if (json == null || json.equals("")) {
				code = -99;
			} else {
				JSONObject data = new JSONObject(new JSONTokener(json));
				result = data.getJSONObject("result");
				code = JsonHelper.getIntOrDefault(result, "code", -99);
				if (code >= 0) {
					isShown = true;
				}
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 178);
		}
		
		// Reached on every path, because both the read failure and any parse failure are caught
		// above.
		AdLog.logInfo("Ad showed." + code + anyNetwork);
		return isShown;
	}
	
	/**
	 * Reports a user action for the ad, tagged with sourceId, and returns true when result.code is
	 * 0 or more. Unlike reportShown, it reads "code" with getInt, which throws when the field is
	 * missing; the outer catch logs that and returns false. No info line is logged on any path.
	 */
	@SuppressWarnings("unused")
	static boolean reportAction(Context context, int slotId, String transactionId, int sourceId) {
		Object anyNetwork;
		boolean isReported = false;
		int code = -99;
		String json = null;
		JSONObject result = null;
		
        anyNetwork = Constants.getNetworkName(context);
		
		try {
			String url = AdUrlBuilder.buildEventUrl(context, slotId, transactionId, sourceId);
			url = UrlBuilder.withSourceKey(url);
			try {
		        json = HttpConnector.readText(context, url);
	        } catch (Exception e) {
	        	AdLog.logErrorCode(e.getMessage(), 170);
	        	json = "";
	        }
			
			// A null or empty body skips parsing, so the method returns false without going
			// through the outer catch.
			if (json != null && !json.equals("")) {
				JSONObject data = new JSONObject(new JSONTokener(json));
				result = data.getJSONObject("result");
				code = result.getInt("code");
				if (code >= 0) {
					isReported = true;
				}
			}
		} catch (Exception e) {
        	AdLog.logErrorCode(e.getMessage(), 171);
        }
		
		return isReported;
	}
	
	/**
	 * Sends the startup request built from the app, source, slot and version strings, and returns
	 * whether result.code was 0 or more. A read failure returns false at once. An empty body or a
	 * parse failure still reaches the "Start app." info log.
	 */
	static boolean reportStartup(Context context,
			String appKey, 
			String source,
			String slotKey, 
			String slotid, 
			String version) {
		int code = -99;
		Object anyNetwork;
		boolean loaded = false;
		String json = null;
		
		anyNetwork = Constants.getNetworkName(context);
		
		try {
			String url;
			
			AdLog.logMessage("sendStartUpLog5");
			
			url = AdUrlBuilder.buildLocationUrl(context, appKey, source, slotKey, slotid, version);
			url = UrlBuilder.withHostKey(url);
			
			try {
				AdLog.logMessage("sendStartUpLog7");
				
		        json = HttpConnector.readText(context, url);
	        } catch (Exception e) {
	        	AdLog.logErrorCode(e.getMessage(), 173);
	        	// Returning here skips the "Start app." info log, so a network failure at startup
	        	// leaves no such line.
	        	return loaded;
	        }
			
			if (json == null || json.equals("")) {
				loaded = false;
				code = -99;
			} else {
				AdLog.logMessage("sendStartUpLog8 end");
				JSONObject data = new JSONObject(new JSONTokener(json));
				JSONObject result = data.getJSONObject("result");
				code = JsonHelper.getIntOrDefault(result, "code", -99);
				loaded = code >= 0;
			}
		} catch (Exception e) {
        	AdLog.logErrorCode(e.getMessage(), 174);
        }
		
		AdLog.logInfo("Start app." + code + anyNetwork);
		return loaded;
	}
	
	/**
	 * Requests one banner ad for slotId and fills an AdLoadResult. When result.code is 0 or more,
	 * the "data" object becomes a BannerAd set on the result; a negative code marks the result
	 * done and stamps AdManager.lastRequestTime. A null or empty body leaves the result neither
	 * done nor holding an ad. The PrefsStore last time is updated only on paths where neither the
	 * read nor the parse threw.
	 */
	static AdLoadResult loadAdPage(Context context, int slotId, int adCount) {
		String anyNetwork;
		AdLoadResult result;
		int code = -99;
		String pathname = "";
		int adId = -1;
		result = new AdLoadResult();

        anyNetwork = Constants.getNetworkName(context);
		String json = "";
		try {
			String url = AdUrlBuilder.buildBannerUrl(context, slotId, adCount);
			url = UrlBuilder.withAppKey(url);
			
			try {
		        json = HttpConnector.readText(context, url);
	        } catch (Exception e) {
	        	AdLog.logError(e.getMessage());
	        	// A read failure ends the load here, before the info log below and the PrefsStore
	        	// update.
	        	return finishLoadAdPageNetworkUnavailable(result, anyNetwork);
	        }

			if (json == null) {
				code = -99;
				AdLog.logMessage("content is null");
			} else if (json.equals("")) {
				code = -99;
				AdLog.logMessage("content is empty");
			} else {
				AdLog.logMessage(json);
				JSONObject data = new JSONObject(new JSONTokener(json));
				JSONObject dataResult = data.getJSONObject("result");
				// getInt throws when "code" is missing, and the outer catch handles that like
				// malformed JSON: the result is marked done and returned early.
				code = dataResult.getInt("code");
				String message = JsonHelper.getStringOrEmpty(dataResult, "msg");
				if (code >= 0) {
					// Failures in this block are logged and swallowed. The result then comes back
					// with no ad and not marked done, and the PrefsStore update below still runs.
					try {
						JSONObject adData = data.getJSONObject("data");
						String imageUrl = JsonHelper.getStringOrNull(adData, "img");
						adId = JsonHelper.getIntOrDefault(adData, "adid", -1);
						String headline = JsonHelper.getStringOrNull(adData, "text");
						String targetUrl = JsonHelper.getStringOrNull(adData, "url");
						String slogan = JsonHelper.getStringOrNull(adData, "sd");
						int type = JsonHelper.getIntOrDefault(adData, "type", 1);
						// pathname joins the type and opentype digits for the log line, e.g. type
						// 1 then opentype 2 give "12".
						pathname += type;
						int openType = JsonHelper.getIntOrDefault(adData, "opentype", 1);
						pathname += openType;
						int intervalSeconds = JsonHelper.getIntOrDefault(adData, "rqivsec", -1);
						// Only a positive interval is stored; zero or negative values leave
						// AdConfig unchanged.
						if (intervalSeconds > 0) {
							AdConfig.setFallbackSeconds(intervalSeconds);
						}
						result.setAd(BannerAd.create(context, adId, slogan, headline, targetUrl, imageUrl, type, openType));
					} catch (Exception e) {
						AdLog.logErrorCode(e.getMessage(), 166);
					}
				} else {
					result.setDone(true);
					if (message != null) {
						AdLog.logError(message);
					}
					// Only a server-side refusal stamps lastRequestTime; successful loads and
					// failed reads leave it as it was.
					AdManager.lastRequestTime = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
			// An unreadable response ends the request without updating the last request time
			result.setDone(true);
			AdLog.logInfo("Ad loaded." + code + anyNetwork + pathname + adId);
			return result;
		}
		AdLog.logInfo("Ad loaded." + code + anyNetwork + pathname + adId);

		try {
			// A failure while saving the time is logged and does not change the returned result.
			PrefsStore.getInstance().updateLastTime(context);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 168);
		}

		return result;
	}

	// Requests the details of a clicked ad and parses its contact, location, download, link and search entries
	static AdResult fetchAd(Context context, int slotId, String transactionId, OpenMode openType, AdEventListener listener) {
		AdResult result;
		int code = -99;
		int netType;
		String json = null;
		JSONObject adData = null;
		AdDetails details = null;
		// The result starts with code -99 and the requested mode, so early returns through
		// buildResult still carry openType.
		result = new AdResult();
		result.setCode(-99);
		result.setMode(openType);
		
		// netType is 1 when connected and 0 otherwise; it is used only in the "Ad Clicked." log
		// line written by buildResult.
		if (Constants.isNetworkConnected(context)) {
			netType = 1;
		} else {
			netType = 0;
		}
		
		try {
			String url = AdUrlBuilder.buildAdUrlForId(context, slotId, transactionId);
			url = UrlBuilder.withChannelKey(url);
			// The listener is registered on the shared dispatcher before the request. After a
			// successful read it is removed through removeListenerOnError; after a failed read it
			// is removed through removeListener.
			if (listener != null) {
				try {
					AdService.getInstance().getEventBus().getDispatcher().addListener(listener);
				} catch (Exception e) {
					AdLog.logErrorCode(e.getMessage(), 138);
				}
			}
			
			try {
		        json = HttpConnector.readText(context, url);
				if (listener != null) {
					try {
						AdService.getInstance().getEventBus().getDispatcher().removeListenerOnError(listener);
					} catch (Exception e) {
						AdLog.logErrorCode(e.getMessage(), 143);
					}
				}
	        } catch (Exception e) {
	        	// On a read failure the listener is removed and sent onClose, and the result goes
	        	// back with code -99 and no details.
	        	AdLog.logErrorCode(e.getMessage(), 144);
				try {
					AdService.getInstance().getEventBus().getDispatcher().removeListener(listener);
				} catch (Exception ex) {
				}
				if (listener != null) {
					try {
						listener.onClose();
					} catch (Exception ex) {
						AdLog.logErrorCode(ex.getMessage(), 145);
					}
				}
				return buildResult(result, code, null, netType);
	        }

			if (json != null && !json.equals("")) {
				JSONObject data = new JSONObject(new JSONTokener(json.toString()));
				JSONObject dataResult = data.getJSONObject("result");
				
				try {
					// If reading "code" throws, the listener is closed and the -99 result is
					// returned, so detail parsing is skipped.
					code = JsonHelper.getIntOrDefault(dataResult, "code", -99);
				} catch (Exception ex) {
					if (listener != null) {
						try {
							listener.onClose();
						} catch (Exception ex1) {
							AdLog.logErrorCode(ex1.getMessage(), 147);
						}
					}
					return buildResult(result, code, null, netType);
				}
				
				String message = JsonHelper.getStringOrEmpty(dataResult, "msg");
				if (code >= 0) {
					// A missing or null "data" leaves adData null, so a non-negative code yields a
					// result with null details.
					if (!data.isNull("data")) {
						try {
							adData = data.getJSONObject("data");
						} catch (Exception ex) {
						}
					}
					if (adData != null) {
						// If any basic field fails, adData is reset to null and every section
						// below is skipped. details is still returned, holding the fields that
						// were set before the failure.
						try {
							details = new AdDetails();
							details.setImageUrl(JsonHelper.getStringOrNull(adData, "imgurl"));
							details.setAdId(JsonHelper.getIntOrDefault(adData, "adid", 0));
							details.setTitle(JsonHelper.getStringOrNull(adData, "header"));
							details.setDescription(JsonHelper.getStringOrNull(adData, "title"));
							details.setContent(JsonHelper.getStringOrNull(adData, "content"));
						} catch (Exception ex) {
							AdLog.logErrorCode(ex.getMessage(), 160);
							adData = null;
						}
						// Each section has its own try, so a malformed contactways,
						// extracontactways, locations, downloads, waps or search entry drops only
						// that section and the later ones still parse.
						if (adData != null) {
							try {
								if (!adData.isNull("contactways")) {
									JSONArray contactways = adData.getJSONArray("contactways");
									if (contactways != null) {
										int count = contactways.length();
										// The list is set only for a non-empty array, so an empty
										// array leaves the contact ways unset.
										if (count > 0) {
											ArrayList<ContactWay> objList = new ArrayList<ContactWay>(count);
											for (int i = 0 ; i < count ; i++) {
												// getJSONObject(i) sits outside the per-item try, so
												// a non-object element ends the whole section
												// through the outer catch. A failure inside an
												// item's try skips only that item, and if every item
												// fails an empty list is still set.
												JSONObject item = contactways.getJSONObject(i);
												if (item != null) {
													try {
														ContactWay newItem = new ContactWay();
														newItem.setNumber(optStringOrNull(item, "num"));
														newItem.setSmsBody(optStringOrNull(item, "smsdf"));
														newItem.setType(JsonHelper.getIntOrDefault(item, "type", 0));
														AdLog.logMessage("num:" + newItem.getNumber());
														objList.add(newItem);
													} catch (Exception ex) {
														AdLog.logErrorCode(ex.getMessage(), 149);
													}
												}
											}
											details.setContactWays(objList);
										}
									}
								}
								
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 150);
							}
							
							try {
								if (!adData.isNull("extracontactways")) {
									JSONObject extracontactways = adData.getJSONObject("extracontactways");
									if (extracontactways != null) {
										ExtraContacts ext = new ExtraContacts();
										ext.setEmail(JsonHelper.getStringOrNull(extracontactways, "email"));
										ext.setFax(JsonHelper.getStringOrNull(extracontactways, "fax"));
										ext.setQq(JsonHelper.getStringOrNull(extracontactways, "qq"));
										ext.setMsn(JsonHelper.getStringOrNull(extracontactways, "msn"));
										details.setExtraContacts(ext);
									}
								}
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 151);
							}
							
							try {
								if (!adData.isNull("locations")) {
									JSONArray locations = adData.getJSONArray("locations");
									if (locations != null) {
										int count = locations.length();
										if (count > 0) {
											ArrayList<MapItem> objList = new ArrayList<MapItem>(count);
											for (int i = 0 ; i < count ; i++) {
												JSONObject item = locations.getJSONObject(i);
												if (details != null) {
													try {
														MapItem newItem = new MapItem();
														newItem.setId(JsonHelper.getStringOrEmpty(item, "lcid"));
														newItem.setLatitude(JsonHelper.getStringOrNull(item, "lat"));
														newItem.setLongitude(JsonHelper.getStringOrNull(item, "lon"));
														newItem.setTitle(JsonHelper.getStringOrEmpty(item, "title"));
														newItem.setUrl(JsonHelper.getStringOrNull(item, "url"));
														objList.add(newItem);
													} catch (Exception ex) {
														AdLog.logErrorCode(ex.getMessage(), 152);
													}
												}
											}
											details.setLocations(objList);
										}
									}
								}
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 153);
							}
							
							try {
								if (!adData.isNull("downloads")) {
									JSONArray downloads = adData.getJSONArray("downloads");
									if (downloads != null) {
										int count = downloads.length();
										if (count > 0) {
											ArrayList<DownloadItem> objList = new ArrayList<DownloadItem>(count);
											for (int i = 0 ; i < count ; i++) {
												JSONObject item = downloads.getJSONObject(i);
												if (details != null) {
													try {
														DownloadItem newItem = new DownloadItem();
														newItem.setDlid(optStringOrNull(item, "dlid"));
														newItem.setLen(optStringOrNull(item, "len"));
														newItem.setUrl(optStringOrNull(item, "url"));
														newItem.setTitle(optStringOrNull(item, "title"));
														objList.add(newItem);
													} catch (Exception ex) {
														AdLog.logErrorCode(ex.getMessage(), 154);
													}
												}
											}
											details.setDownloads(objList);
										}
									}
								}
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 155);
							}
							
							try {
								if (!adData.isNull("waps")) {
									JSONArray waps = adData.getJSONArray("waps");
									if (waps != null) {
										int count = waps.length();
										if (count > 0) {
											ArrayList<LinkItem> objList = new ArrayList<LinkItem>(count);
											for (int i = 0 ; i < count ; i++) {
												JSONObject item = waps.getJSONObject(i);
												if (details != null) {
													try {
														LinkItem newItem = new LinkItem();
														newItem.setUrl(optStringOrNull(item, "url"));
														newItem.setTitle(optStringOrNull(item, "title"));
														newItem.setWapId(JsonHelper.getStringOrEmpty(item, "wapid"));
														objList.add(newItem);
													} catch (Exception ex) {
														AdLog.logErrorCode(ex.getMessage(), 156);
													}
												}
											}
											details.setWaps(objList);
										}
									}
								}
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 157);
							}
							
							try {
								if (!adData.isNull("search")) {
									JSONObject search = adData.getJSONObject("search");
									if (search != null) {
										SearchItem item = new SearchItem();
										item.setLogoUrl(optStringOrNull(search, "logourl"));
										item.setSearchId(optStringOrNull(search, "shid"));
										item.setTitle(optStringOrNull(search, "title"));
										item.setUrl(optStringOrNull(search, "url"));
										item.setKeyword(JsonHelper.getStringOrNull(search, "keyword"));
										details.setSearchItem(item);
									}
								}
							} catch (Exception ex) {
								AdLog.logErrorCode(ex.getMessage(), 158);
							}
						}
					}
				} else {
					AdLog.logError(message);
				}
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 162);
			return null;
		}
		
		// The parsed code and details go on the result; buildResult sets them again and writes the
		// click log.
		result.setData(details);
		result.setCode(code);
		result.setMode(openType);

		return buildResult(result, code, details, netType);
	}
	
	/**
	 * Returns the string at key, or null when the key is absent or holds JSON null. A getString
	 * failure is logged and also yields null.
	 */
	static String optStringOrNull(JSONObject obj, String key) {
		String value = null;
		try {
			if (!obj.isNull(key)) value = obj.getString(key);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 163);
		}
		return value;
	}

	/**
	 * Ends a banner load after a read failure: it marks the result done and logs the fixed -99
	 * code and -1 ad id. Unlike the normal path, it leaves out the pathname digits.
	 */
	private static AdLoadResult finishLoadAdPageNetworkUnavailable(AdLoadResult result, Object anyNetwork) {
		result.setDone(true);
		AdLog.logInfo("Ad loaded." + -99 + anyNetwork + -1);
		return result;
	}

	/**
	 * Sets code and data on result, creating one when result is null, and logs "Ad Clicked." with
	 * the code and netType appended; e.g. code 0 and netType 1 log "Ad Clicked.01". Exceptions
	 * from the setters or the log are swallowed, so a result is still returned.
	 */
	private static AdResult buildResult(AdResult result, int code, AdDetails data, int netType) {
		try {
			if (result == null) {
				result = new AdResult();
			}
			result.setCode(code);
			result.setData(data);
			
			AdLog.logInfo("Ad Clicked." + code + netType);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 175);
		}

		return result;
	}
}
