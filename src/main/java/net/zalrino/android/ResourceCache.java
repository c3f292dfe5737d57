package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.InputStream;

class ResourceCache {
	
	static Bitmap scaleBitmap(int w,int h,Bitmap bmpOld){
		int newWidth, newHeight;
		float scaleWidth, scaleHeight;
		Matrix matrix;
		Bitmap bmpNew = null;
		
		try {
			if (bmpOld == null) {
				return bmpNew;
			}			
			newWidth = w;
			newHeight = h;
			
			if (w <= 0) {
				newWidth = AnimationSlot.FULL_WIDTH;
			}
			if (h <= 0) {
				newHeight = 48;
			}
			
			int width = bmpOld.getWidth();
			int height = bmpOld.getHeight();
			scaleWidth = ((float) newWidth) / width;
			scaleHeight = ((float) newHeight) / height;
			matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bmpNew = Bitmap.createBitmap(bmpOld, 0, 0, width, height, matrix, true);
		} catch (Exception ex) {
		}
		
		return bmpNew;
	}
	
	static Bitmap bitmap24,bitmap38,bitmap48,bitmap64;	
	static Bitmap getCachedBitmap(Context context, int size) {
		Bitmap bitmap = null;
		
		try {
			String url = null;
			
			switch (size) {
			case 24:
				url = getPrimaryText();
				if (bitmap24 != null) {
					bitmap = bitmap24;
					break;
				}
				
				bitmap24 = fetchBitmap(context, url);
				bitmap = bitmap24;
				break;
			case 38:
				url = getSecondaryText();
				if (bitmap38 != null) {
					bitmap = bitmap38;
					break;
				}			
				bitmap38 = fetchBitmap(context, url);
				bitmap = bitmap38;
				break;
			case 48:			
				url = getTertiaryText();
				
				if (bitmap48 != null) {
					bitmap = bitmap48;
					break;
				}
				
				bitmap48 = fetchBitmap(context, url);
				bitmap = bitmap48;
				
				break;
			case 64:
				url = getQuaternaryText();
				
				if (bitmap64 != null) {
					bitmap = bitmap64;
					break;
				}
				
				bitmap64 = fetchBitmap(context, url);
				bitmap = bitmap64;
				break;
			default:
				url = getTertiaryText();
				
				if (bitmap48 != null) {
					bitmap = bitmap48;
					break;
				}
				
				bitmap48 = fetchBitmap(context, url);
				bitmap = bitmap48;
				break;
			}		
		} catch (Exception ex) {
		}
		
		return bitmap;
	}	
	
	static Bitmap loadBitmap(Context context, String url) {
		Bitmap bmp=null;
		
		try {
			bmp = BitmapCache.loadBitmap(context, url);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(),93);
		}
		
		return bmp;
	}	

	static String primaryText,secondaryText,tertiaryText,quaternaryText;
	static String getPrimaryText() {
		String text=null;
		
		if (primaryText != null) {
			text = primaryText;
		} else {
			do {
				try {
					if (primaryText == null) {
						primaryText = AdConfig.xorDecode(KeyNames.primaryKey, KeyNames.primaryDefault);
						primaryText = primaryText.trim();
						
						if (primaryText.length() == 0) {
							primaryText = AdConfig.xorDecode(KeyNames.primaryKey, KeyNames.primaryDefault);
						}
					}
					
					if (primaryText == null) {
						text = "";
						break;
					}
				} catch (Exception ex) {
				}
				
				text = primaryText;
			} while (false);
		}
		
		return text;
	}
	
	static String getSecondaryText(){
		String text=null;
		
		if (secondaryText != null) {
			text = secondaryText;
		} else {
			do {
				try {
					if (secondaryText == null) {
						secondaryText = AdConfig.xorDecode(KeyNames.secondaryKey, KeyNames.secondaryDefault);
						secondaryText = secondaryText.trim();
						
						if (secondaryText.length() == 0) {
							secondaryText = AdConfig.xorDecode(KeyNames.secondaryKey, KeyNames.secondaryDefault);
						}
					}
					
					if (secondaryText == null) {
						text = "";
						break;
					}
				} catch (Exception ex) {
				}
				
				text = secondaryText;
			} while (false);
		}
		
		return text;
	}
	
	static String getTertiaryText() {
		String text=null;
		
		if (tertiaryText != null) {
			text = tertiaryText;
		} else {
			do {
				try {
					if (tertiaryText == null) {
						tertiaryText = AdConfig.xorDecode(KeyNames.tertiaryKey, KeyNames.tertiaryDefault);
						tertiaryText = tertiaryText.trim();
						
						if (tertiaryText.length() == 0) {
							tertiaryText = AdConfig.xorDecode(KeyNames.tertiaryKey, KeyNames.tertiaryDefault);
						}
					}
					
					if (tertiaryText == null) {
						text = "";
						break;
					}
				} catch (Exception ex) {
				}
				
				text = tertiaryText;
			} while (false);
		}
		
		return text;
	}
	
	static String getQuaternaryText() {
		String text=null;
		
		if (quaternaryText != null) {
			text = quaternaryText;
		} else {
			do {
				try {
					if (quaternaryText == null) {
						quaternaryText = AdConfig.xorDecode(KeyNames.quaternaryKey, KeyNames.quaternaryDefault);
						quaternaryText = quaternaryText.trim();
						
						if (quaternaryText.length() == 0) {
							quaternaryText = AdConfig.xorDecode(KeyNames.quaternaryKey,
									KeyNames.quaternaryDefault);
						}
					}
					
					if (quaternaryText == null) {
						text = "";
						break;
					}
				} catch (Exception ex) {
				}
				
				text = quaternaryText;
			} while (false);
		}
		
		return text;
	}
	
	static void startDownloadThread(Context context,String path, Handler h,String fileName,int cacheMinutes){
		try{
			new Thread(new DeferredImageLoad(context, path, h,fileName,cacheMinutes)).start();
		}catch(Exception ex){
		}
	}
	
	static Bitmap fetchBitmap(Context context, String url){
		Bitmap bmp = null;
		try{
			bmp = BitmapCache.loadNetworkBitmap(context, url);
		}catch(Exception ex){
			AdLog.logErrorCode(ex.getMessage(),94);
		}
		return bmp;
	}
	
	static InputStream openInputStream(Context context, String url){
		InputStream in = null;
		try{
			in = BitmapCache.openBitmapStream(context,url);
		}catch(Exception ex){
			AdLog.logErrorCode(ex.getMessage(),97);
		}
		return in;
	}
}
