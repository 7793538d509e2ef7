/*
 * Each download runs on its own thread and fetches through WebIF.ImageShow. The result is posted
 * to the main looper, the only thread that may change the view. Whichever bitmap or fallback
 * resource arrives last wins when one view is asked for twice.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Fetches pictures off the UI thread and puts each into its view when it arrives.
 */
public class ImageDownloaderTask {
	private Handler handler;

	public ImageDownloaderTask(Context context) {
		// The handler is tied to the main looper whatever thread builds the task; the context is
		// not kept.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Shows the picture at url in imageView, or the resource resId when it can't be fetched.
	 */
	public void download(final Context context, final String url, final ImageView imageView, final int resId,
			int n1, int n2, Object o, int n3) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap b = null;
				try {
					b = WebIF.ImageShow(context, url);
				} catch (Exception e) {
					// A failed fetch is only logged; the bitmap stays null and the fallback
					// resource is shown instead.
					LogPrint.d("ImageDownloaderTask", url + ":" + e.getMessage());
				}
				final Bitmap bitmap = b;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// decodeStream also returns null for data it cannot decode, so undecodable
						// pictures land here too.
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(resId);
						}
					}
				});
			}
		}).start();
	}
}
