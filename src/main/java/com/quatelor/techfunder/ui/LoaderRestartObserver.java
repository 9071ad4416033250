/*
 * Reacts to content change notifications by restarting loader 1 with the stored callbacks, so the
 * loader's data is queried again. Both onChange signatures lead to the same restart.
 */
package com.quatelor.techfunder.ui;

import android.app.LoaderManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Custom class to handle calls to change in the ContentProvider content. It restarts the
 * loader.
 */
public class LoaderRestartObserver extends ContentObserver{

    private LoaderManager loaderManager;
    private LoaderManager.LoaderCallbacks loaderCallbacks;

    public LoaderRestartObserver(Handler handler, LoaderManager lm, LoaderManager.LoaderCallbacks lc){
        super(handler);
        this.loaderManager=lm;
        this.loaderCallbacks=lc;
    }

    @Override
    public void onChange(boolean selfChange){
        // Forwards with a null Uri, which the two-argument overload never reads.
        this.onChange(selfChange,null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.i("TF-CFObserver","onChanged called");
        // The loader id 1 is hard-coded here. restartLoader drops any current loader with that id
        // and starts a new one through loaderCallbacks.
        loaderManager.restartLoader(1,null,loaderCallbacks);
    }
}
