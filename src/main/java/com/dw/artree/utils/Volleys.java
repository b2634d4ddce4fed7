/*
 * Lazily creates one app-wide Volley RequestQueue and lets callers add requests to it.
 */
package com.dw.artree.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app.
 */
public class Volleys {

    private static Volleys instance;
    private final RequestQueue requestQueue;

    private Volleys(Context context) {
        // The queue is built on the application context, so the queue outlives any screen without
        // holding an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized Volleys getInstance(Context context) {
        // getInstance is synchronized, so concurrent first calls still create only one queue;
        // later calls ignore the context they pass.
        if (instance == null) {
            instance = new Volleys(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
