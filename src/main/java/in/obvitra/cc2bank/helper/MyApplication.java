/*
 * An Application subclass that records itself in a static field when it is created and builds a
 * single Volley RequestQueue on first use. Callers reach it through getInstance() and add requests
 * through addToRequestQueue, which tags each request first so that requests can be grouped by tag.
 */
package in.obvitra.cc2bank.helper;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application class named in the manifest. Holds the one Volley request queue that every
 * network job of the app goes through.
 */
public class MyApplication extends Application {

    /**
     * The class's simple name, used as the tag when no tag is given or the given tag is empty.
     */
    public static final String TAG = MyApplication.class.getSimpleName();

    private RequestQueue mRequestQueue;

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * The queue is made on first use and then reused.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from the application context, not an activity context, so the queue holds on
            // to no screen.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * An empty tag is replaced by the default TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Gives the same result as the two-argument form called with an empty tag: the request is
     * tagged with TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
