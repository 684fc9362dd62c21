/*
 * Decodes picker thumbnails on a pool of three to six background threads and posts each bitmap
 * back through a Handler. When not scrolling, load queues a task and immediately runs the oldest
 * queued one. During a scroll, tasks pile up in mWorkList until beginShow hands the newest count
 * of them to the pool and discards the rest. A decoded bitmap is set only if the view's tag still
 * equals its path, so a recycled view never shows another item's image, and shown bitmaps go into
 * MemoryCache. cancelAll drops queued work but not tasks already handed to the pool.
 */
package com.calvomex.gps.drivercommunity.photomultiselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.HdcUtil;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	private static final int DEFAULT_POOL_SIZE = 3;//默认线程持有数量
	private static final int MAXIMUM_POOL_SIZE = DEFAULT_POOL_SIZE * 2;
	private final ThreadPoolExecutor mThreadPool;
	private static ImageLoader sInstance;
	private LinkedList<Runnable> mWorkList = new LinkedList<>();
	
	private ImageLoader() {
		BlockingQueue<Runnable> queue = new LinkedBlockingDeque<>();
		mThreadPool = new ThreadPoolExecutor(DEFAULT_POOL_SIZE, MAXIMUM_POOL_SIZE,
				KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, queue);
		mThreadPool.allowCoreThreadTimeOut(true);
		// Handler binds to the looper of the thread that first calls getInstance, so that must be
		// a thread with a looper, normally the UI thread.
		mUiHandler = new Handler();
	}

	public static ImageLoader getInstance() {
		if(sInstance == null){
			synchronized (ImageLoader.class) {
				if(sInstance == null)
					sInstance = new ImageLoader();
			}
		}
		return sInstance;
	}
	
	/**
	 * 取消所有任务
	 */
	public static void cancelAll(){
		if(sInstance == null)
			return;
		synchronized (sInstance) {
			sInstance.mWorkList.clear();
		}
	}

	public synchronized void load(ImageView img, String path, boolean isScroll) {
		/**
		 * 1,当MyAdapter中，getView被回调，load被调用时，把加载时间交给线程池来做。
		 * 2,当启动滑动时，任务任然在请求队列中。
		 */
		mWorkList.add(new LoadTask(img, path));
		if (!isScroll) {
			mThreadPool.execute(mWorkList.removeFirst());
		}
	}

	private Handler mUiHandler;
	/**
	 * 从请求队列中取回任务交给线程池
	 */
	public synchronized void beginShow(int count) {
		/**
		 * 停止滑动后，把最近加入的count个请求交给线程池，其余丢弃
		 */
		int i = 0;
		while (mWorkList.size() > 0 && i < count) {
			mThreadPool.execute(mWorkList.removeLast());
			i++;
		}
		mWorkList.clear();
	}

	private class LoadTask implements Runnable {

		private ImageView img;
		private String path;
		private Thread mThread = null;

		public LoadTask(ImageView img, String path) {
			this.img = img;
			this.path = path;
		}

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			mThread = Thread.currentThread();
			if (Thread.interrupted())
				return;
			
			// Target size is half of the screen width less dip2px(12); the view's context must be
			// an Activity or the cast throws.
			int size = (HdcUtil.getWidthPixels((Activity) img.getContext()) - HdcUtil.dip2px(img.getContext(),12)) / 2;
			final Bitmap bm = BitmapUtil.getBitmap(path, size, size);
			mUiHandler.post(()->{
					if (bm != null) {
						if(path.equals(img.getTag())){
							img.setImageBitmap(bm);
							MemoryCache.getInstance().put(img.getTag().toString(), bm);
						}
					}
			});
		}

		public Thread getThread() {
			return mThread;
		}
	}
}
