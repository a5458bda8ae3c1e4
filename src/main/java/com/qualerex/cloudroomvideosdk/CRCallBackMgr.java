/*
 * Keeps an ordered list of callbacks of type E and hands each one, in order, to a PostHandler
 * through postCallbackList. Delivery walks the list with the shared cursor mCallbackErgodic, which
 * nextCallback advances. When unregisterCallbackSync removes an entry before the cursor, it moves
 * the cursor back, so a callback can unregister itself or an earlier one during delivery without
 * the next entry being skipped. Registering off the main thread throws, unregistering off it is
 * posted to the main thread, and clearing off it is ignored.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class CRCallBackMgr<E> {
	
	/**
	 * Insertion order is delivery order, and registration keeps out null and entries equal to one
	 * already present.
	 */
	private ArrayList<E> mCallbacks = new ArrayList<E>();
	/**
	 * Index of the next callback postCallbackList will deliver; removals before it shift it
	 * back so no entry is skipped or delivered twice.
	 */
	private int mCallbackErgodic = 0;
	/**
	 * Bound to the main looper, so runnables posted here run on the main thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	private String mName = "";
	CRCallBackMgr(String name){
		mName = name;
	}
	
	public void registerCallback(E callback) {
		if(callback == null){
			CRLog.w(mName + " registerCallback callback is null");
			return;
		}
		// Used only to build log messages.
		String callbackInfo = callback.toString().replace("com.qualerex.qualerex","");
		if(Looper.myLooper() != Looper.getMainLooper()) {
        	CRLog.w(mName + " registerCallback(" + callbackInfo + "), Please call in the main thread!");
        	throw new RuntimeException(mName + " registerCallback, not call in main thread!");
        }
        // contains compares with equals, so a second registration of an equal callback keeps a
        // single entry.
        if(!mCallbacks.contains(callback)) {
        	try {
        		mCallbacks.add(callback);
            	CRLog.i(mName + " registerCallback callback:" + callbackInfo + " Callbacks:" + mCallbacks.size());
			} catch (Exception e) {
				CRLog.i(mName + " registerCallback callback:" + callbackInfo + " ex:" + e.getMessage());
			}
        }
    }

    public void unregisterCallback(final E callback) {
    	if(Looper.myLooper() != Looper.getMainLooper()) {
    		CRLog.w(mName + " unregisterCallback(" + callback + "), Please call in the main thread!");
            // The removal happens later on the main thread, so a delivery run before then can
            // still reach this callback.
            mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					unregisterCallbackSync(callback);
				}
			});
            return;
        }
    	
    	unregisterCallbackSync(callback);
	}
    
    private void unregisterCallbackSync(E callback) {
        try {
        	int index = mCallbacks.indexOf(callback);
        	// A negative index means the callback was never registered or is already gone.
        	if(index < 0 || index >= mCallbacks.size()){
        		return;
        	}
        	mCallbacks.remove(index);
        	// Example: with the cursor at 3 (entries 0 to 2 delivered), removing index 1 moves the
        	// old entry 3 down to 2, so the cursor drops to 2 and that entry is still delivered.
        	if(index < mCallbackErgodic){
        		CRLog.i(mName + " unregisterCallback index:" + index + " mCallbackErgodic:" + mCallbackErgodic);
        		mCallbackErgodic --;
        	}
			CRLog.i(mName + " unregisterCallback callback:" + callback + " Callbacks:" + mCallbacks.size());
		} catch (Exception e) {
			CRLog.i(mName + " unregisterCallback callback:" + callback + " ex:" + e.getMessage());
		}
    }
    
    public void clearCallback(){
    	if(Looper.myLooper() != Looper.getMainLooper()) {
    		CRLog.w(mName + " unregisterCallback, Please call in the main thread!");
            return;
        }
    	try {
    		mCallbacks.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns null once the cursor reaches the list size; because null is never stored, null only
     * means the end.
     */
    private E nextCallback() {
        E current = null;
        if (mCallbacks.size() > mCallbackErgodic) {
            current = mCallbacks.get(mCallbackErgodic);
            mCallbackErgodic ++;
        }
        return current;
    }
    
    void postCallbackList(PostHandler handler) {
        // The size is rechecked on every step, so callbacks registered during the loop are
        // appended and reached in the same pass.
        mCallbackErgodic = 0;
        E current = null;
        while ((current = nextCallback()) != null) {
        	handler.handle(current);
        }
    }
    
	interface PostHandler<T> {
        void handle(T listener);
    }
}
