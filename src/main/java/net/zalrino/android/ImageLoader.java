/*
 * Opens an ad image for the user: loadImage posts a ToastTask, tries a cached copy, and falls back
 * to downloading. A cached file path is handed to an external viewer through an ACTION_VIEW
 * intent, while a cached or downloaded Bitmap goes to ImagePreview. xorDecode is the same hex-XOR
 * decoder as in AdConfig.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.InputStream;

class ImageLoader {
	static final String[] PROJECTION_COLUMNS = {MediaStore.Images.ImageColumns._ID, MediaStore.MediaColumns.TITLE};
	
	static String xorDecode(String original, String token) {
		StringBuffer decoded = new StringBuffer();
		StringBuffer hex = new StringBuffer();
		
		try {
			String hash = HashUtil.md5(token);
			String hash1 = HashUtil.md5(hash.substring(12));
			String hash2 = HashUtil.md5(hash.substring(0,20));
			
			String hash3 = hash1 + hash2;
			int hash3Length = hash3.length();
			int originalLength = original.length();
			int indexBase = 0;
			
			for(int i = 0; i < originalLength; i += 2) {
				hex.delete(0, hex.length());
				hex.append(original.charAt(i));
				hex.append(original.charAt(i+1));
				
				//convert hex string to an integer
				int decodedCode = Integer.valueOf(hex.toString(),16);
				
				//do the xor operation 
				decodedCode = decodedCode ^ (hash3.charAt(indexBase));
				
				//convertor integer to char
				decoded.append((char) decodedCode);
				
				indexBase++;
				indexBase = indexBase % hash3Length;
			}
		} catch(Exception ex) {
			
		}
		return decoded.toString();
	}
	
	static void showBitmap(Context context, Bitmap bitmap, Handler handler, String name){
		try{
			ImagePreview.show(context, bitmap, handler, name);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Needs mounted external storage. A cached file path takes priority over a cached Bitmap.
	 * Returns true only when one of them was shown, and false on a cache miss or any exception,
	 * which lets loadImage fall back to downloading.
	 */
	static boolean openCachedImage(Context context, String key, Handler handler, String name, int size){
		try{
			if(isStorageMounted()){
				CacheResult imageResult = BitmapCache.loadBitmapByType(context, key, size);
				if(imageResult != null && imageResult.found ){
					if(imageResult.bitmap != null || imageResult.path != null){
						if(imageResult.path != null){
							String filepath = imageResult.path;
							Intent intent = new Intent(Intent.ACTION_VIEW);
			                intent.setDataAndType(Uri.parse("file://" + filepath), "image/*");
			                // The context passed in need not be an Activity, and Android requires
			                // this flag to start an activity from a context that is not one.
			                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                context.startActivity(intent);
			                return true;
						}else if(imageResult.bitmap != null){
							Bitmap bitmap = imageResult.bitmap;
							showBitmap(context, bitmap, handler, name);
							return true;
						}
					}
				}
			}
		}catch(Exception e){
			AdLog.logError(e.getMessage());
		}
		return false;
	}
	
	static boolean isStorageMounted(){
		String state = Environment.getExternalStorageState();
		// MEDIA_MOUNTED_READ_ONLY and every other state count as not mounted.
		if(!state.equals(Environment.MEDIA_MOUNTED)){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Runs on the calling thread: the download, decode and hand-off all happen before it returns.
	 * A stream that BitmapFactory cannot decode yields a null Bitmap, which is still passed on.
	 */
	static void loadBitmapAsync(Context context, String url, Handler handler, String name){
		try{
			InputStream stream = BitmapCache.downloadStream(context, url, null);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			showBitmap(context, bitmap, handler, name);
		}catch(Exception e){
			AdLog.logError(e.getMessage());
		}
	}
	
	static void loadImage(Context context, String url, Handler handler, String name, int size){
		try{
			// Posted through the handler before loading starts; a failure to post does not block
			// the load.
			handler.post(new ToastTask(context));
		}catch(Exception e){
			
		}
		
		try{
			if(!openCachedImage(context, url, handler, name, size)){
				loadBitmapAsync(context, url, handler, name);
			}
		}catch(Exception e){
			AdLog.logError(e.getMessage());
		}
	}
}
