package com.baidu.travel.walkthrough.io.network;

import com.baidu.travel.walkthrough.util.Logger;

/**
 * A one-shot HTTP task: the request and the parsing run on a worker thread (through TaskAdapter),
 * the result is handed to onResult on the UI thread.
 */
public abstract class FetchTask {
    private static final String TAG = Logger.makeTag(FetchTask.class);

    private final String name;

    public FetchTask(String name) {
        this.name = name;
    }

    /**
     * Runs the task in the background. The empty Void array is what TaskAdapter casts its
     * parameters to.
     */
    public void start() {
        new TaskAdapter(this).execute((Object[]) new Void[0]);
    }

    /**
     * Runs on the worker thread. A null body or an exception calls onFailure (on this thread) and
     * gives null; otherwise the parsed body is returned.
     */
    Object fetch() {
        Object result = null;
        boolean failed;
        try {
            Object httpResult = performRequest();
            failed = httpResult == null;
            if (!failed) {
                result = parseInBackground(httpResult);
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, name + " failed : " + e);
            failed = true;
        }
        if (failed) {
            Logger.debug(TAG, name + " : no result");
            onFailure();
        }
        return result;
    }

    /**
     * Performs the HTTP request and returns the response body, or null when the request fails.
     */
    protected abstract Object performRequest();

    /**
     * Turns the response body into the result; runs on the worker thread.
     */
    protected abstract Object parseInBackground(Object httpResult);

    /**
     * Receives the result on the UI thread (null after a failure). Does nothing unless overridden.
     */
    protected void onResult(Object result) {
    }

    /**
     * Called on the worker thread when the request or the parsing fails.
     */
    protected abstract void onFailure();
}
