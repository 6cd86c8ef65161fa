/*
 * AsyncTask that runs the manager's blocking advertising-ID load on a background thread, then logs
 * the resulting ID on the main thread when it finishes.
 */
package com.c.a;

import android.os.AsyncTask;
import android.util.Log;

class AdvertisingIdTask extends AsyncTask<Object, Object, Object> {

    final AdvertisingIdManager owner;

    AdvertisingIdTask(final AdvertisingIdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        owner.loadAdvertisingId();
        return true;
    }

    @Override
    protected void onPostExecute(Object o) {
        Log.d(owner.tag, AdvertisingIdManager.getInstance().getAdvertisingId());
    }
}
