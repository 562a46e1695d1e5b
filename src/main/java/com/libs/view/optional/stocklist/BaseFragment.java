/*
 * Base fragment that stores two visibility signals from the framework in public flags: hidden or
 * shown, and the user-visible hint. It also writes lifecycle events to the Android log under the
 * tag "life", each prefixed by mName.
 */
package com.libs.view.optional.stocklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

public class BaseFragment extends Fragment{

    /**
     * Starts true and changes only in setUserVisibleHint, so the onCreate log shows whatever hint
     * arrived before it.
     */
    public boolean mIsVisibleToUser = true;
    public boolean mIsHidden = false;
    /**
     * Empty unless a subclass assigns it, in which case every log line begins with a bare space.
     */
    public String mName = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log(mName + " onCreate" + " isVisible=" + isVisible() +  " mIsHidden=" + mIsHidden + " mIsVisibleToUser=" + mIsVisibleToUser);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        log(mName + " onResume" + " isVisible=" + isVisible() +  " mIsHidden=" + mIsHidden + " mIsVisibleToUser=" + mIsVisibleToUser);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        log(mName + " onHiddenChanged hidden=" + hidden);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        log(mName + " setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
    }
    
    /**
     * Empty here, so calling beforeHidden or show has no effect unless a subclass overrides it.
     */
    public void beforeHidden(){
    	
    }
    
    public void show(){
    	
    }
    
    public void log(String log){
        Log.i("life", log);
    }
    
}
