/*
 * Runs a FetchTask on AsyncTask. doInBackground delegates to owner.fetch, and onPostExecute passes
 * the result to owner.onResult.
 */
package com.baidu.travel.walkthrough.io.network;

import android.os.AsyncTask;

class TaskAdapter extends AsyncTask<Object, Object, Object> {
    final FetchTask owner;

    TaskAdapter(FetchTask owner) {
        this.owner = owner;
    }

    protected Object fetchInBackground(Void... voids) {
        return owner.fetch();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.onResult(result);
    }
}
