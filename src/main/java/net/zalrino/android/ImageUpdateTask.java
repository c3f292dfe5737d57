/*
 * A Runnable that sets a GifAdView's current frame as its image, skipping the update while no
 * frame exists. setImageBitmap touches the view, so this must run on the view's UI thread.
 */
package net.zalrino.android;

class ImageUpdateTask implements Runnable {
	
	final GifAdView view;
	ImageUpdateTask(GifAdView view){
		this.view = view;
	}
	
	@Override
	public void run(){
		if(this.view.currentFrame != null){
			view.setImageBitmap(this.view.currentFrame);
		}
	}
}
