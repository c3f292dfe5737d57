package net.zalrino.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

class ProgressBarRenderer {
	
	final static int whiteHighlight=Color.argb(160, 0xFF, 0xFF, 0xFF);
	final static int whiteFaint=Color.argb(50, 0xFF, 0xFF, 0xFF);
	final static int whiteMid=Color.argb(128, 0xFF, 0xFF, 0xFF);
	final static int blackShade=Color.argb(128, 0x00, 0x00, 0x00);
	final static int blackFaint=Color.argb(80, 0x00, 0x00, 0x00);
	final static int skyBlue=Color.argb(150, 0x87, 0xCE, 0xFA);
	
	final static LinearGradient gradientSmall=new LinearGradient(0,0,0,19, whiteHighlight, whiteFaint, Shader.TileMode.CLAMP);
	final static LinearGradient gradientMedium=new LinearGradient(0,0,0,24, whiteHighlight, whiteFaint, Shader.TileMode.CLAMP);
	final static LinearGradient gradientLarge=new LinearGradient(0,0,0,32, whiteHighlight, whiteFaint, Shader.TileMode.CLAMP);
	
	static String bannerText="\u6709\u7c73\u63a8\u8350,\u7cbe\u5f69\u65e0\u9650!";
	
	static Bitmap createProgressBitmap(int barWidth, int barHeight,int baseColor,int progressColor){
		Bitmap bmp = null;
		
		try {
			bmp = Bitmap.createBitmap(barWidth,
					barHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			
			drawBar(canvas, new Paint(), barWidth,
					barHeight, baseColor,progressColor);
		} catch (Exception ex) {
			bmp = null;
		}
		return bmp;
	}
	
	static LinearGradient getGradient(int height){
		return (height == 38) ? gradientSmall: (height == 48 ? gradientMedium : gradientLarge);
	}
	
	public static void drawBar(Canvas canvas, Paint paint, int barWidth, int barHeight, int bgColor,int progressColor){
		try{
			Bitmap bmp = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
			paint.reset();
			
			Canvas canvasMem = new Canvas(bmp);
			canvasMem.drawColor(bgColor);
			paint.reset();
			
			paint.setShader(getGradient(barHeight));
			
			Rect rect=new Rect();
			rect.top = 0;
			rect.left = 0;
			rect.bottom = barHeight / 2;
			rect.right = barWidth;
			canvasMem.drawRect(rect, paint);
			
			paint.reset();
			paint.setColor(blackShade);
			canvasMem.drawLine(0,0,barWidth, 0, paint);
			
			paint.reset();
			paint.setColor(whiteMid);
			canvasMem.drawLine(0, 1, barWidth, 1, paint);
			
			paint.reset();
			paint.setColor(blackFaint);
			canvasMem.drawLine(0, barHeight-1, barWidth, barHeight-1, paint);
			
			paint.reset();
			
			paint.reset();
			paint.setAlpha(progressColor);
			canvas.drawBitmap(bmp, 0,0, paint);
			try{
				bmp.recycle();
			}catch(Exception ex){
				AdLog.logErrorCode(ex.getMessage(),190);
			}
		}catch(Exception ex){
			AdLog.logErrorCode(ex.getMessage(),191);
		}
	}
}
