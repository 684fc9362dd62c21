/*
 * Process-wide LRU bitmap cache, measured in kilobytes and capped at a sixth of the VM's maximum
 * heap.
 */
package com.calvomex.gps.drivercommunity.photomultiselect;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class MemoryCache {
	
	private static final int DEFAULT_SIZE 
			= (int) (Runtime.getRuntime().maxMemory() / 1024L / 6L);
	
	private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(DEFAULT_SIZE){
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Returns kilobytes to match the limit's unit, e.g. 800 bytes per row times 200 rows
			// gives 156.
			return (value.getRowBytes() * value.getHeight()) / 1024;
		}
	};

	private static MemoryCache instance;
	public static MemoryCache getInstance(){
		if(instance == null){
			synchronized (MemoryCache.class) {
				if(instance == null)
					instance = new MemoryCache();
			}
		}
		return instance;
	}
	
	/**
	 * Empties and forgets the instance so the next getInstance builds a fresh cache.
	 */
	public static void destroyInstance(){
		if(instance != null){
			instance.clear();
			instance = null;
		}
	}
	
	public void put(String key, Bitmap value) {
		lruCache.put(getKeyName(key), value);
	}

	public Bitmap get(String key) {
		return lruCache.get(getKeyName(key));
	}

	private void clear(){
		lruCache.evictAll();
		lruCache = null;
	}
	
    /**
     * A null key maps to ""; strings with equal hashCode share one entry.
     */
    private String getKeyName(String key) {
    	if(key == null)
    		return "";
    	return key.hashCode() + ".jpg";
    }
}
