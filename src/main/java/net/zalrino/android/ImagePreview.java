package net.zalrino.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

// Shows a fetched image in a dialog, from which it can be saved
class ImagePreview implements Runnable, DialogInterface.OnClickListener {
	private final Context context;
	private final Bitmap bitmap;
	private final String name;

	private ImagePreview(Context context, Bitmap bitmap, String name) {
		this.context = context;
		this.bitmap = bitmap;
		this.name = name;
	}

	static void show(Context context, Bitmap bitmap, android.os.Handler handler, String name) {
		if (bitmap != null) {
			handler.post(new ImagePreview(context, bitmap, name));
		}
	}

	@Override
	public void run() {
		try {
			ImageView image = new ImageView(context);
			image.setImageBitmap(bitmap);
			new AlertDialog.Builder(context).setTitle(name).setView(image)
					.setPositiveButton("保存", this)
					.setNegativeButton("关闭", new CancelClickListener()).show();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 362);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + name + ".png";
		new Thread(new BitmapSaveTask(context, bitmap, path)).start();
	}
}
