/*
 * Sends feedback text as the "content" POST parameter, with the area code as the app query
 * parameter. Text is kept under the "feedback" key in the default shared preferences. A successful
 * reply clears it, while a failed reply or failed request saves it. The no-argument constructor
 * loads that saved text for a retry.
 */
package com.baidu.travel.walkthrough.io.network;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ServerUrls;
import com.baidu.travel.walkthrough.WalkThroughApp;
import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.model.Response;
import com.baidu.travel.walkthrough.util.http.HttpClient;

public class FeedbackSender extends FetchTask {

    private String feedback;

    /**
     * feedback is null when nothing was saved.
     */
    public FeedbackSender() {
        super("SendFeedbackTask");
        feedback = loadFeedback();
    }

    public FeedbackSender(String feedback) {
        super("SendFeedbackTask");
        this.feedback = feedback;
    }

    /**
     * Checks only that the key is present, not that the text is non-empty.
     */
    public static boolean hasFeedback() {
        return PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).contains(
                "feedback");
    }

    /**
     * commit writes synchronously, so the text is stored before the method returns.
     */
    private void saveFeedback() {
        PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).edit()
                .putString("feedback", feedback).commit();
    }

    private void clearFeedback() {
        PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).edit()
                .remove("feedback").commit();
    }

    private String loadFeedback() {
        return PreferenceManager.getDefaultSharedPreferences(WalkThroughApp.getAppContext()).getString(
                "feedback", null);
    }

    @Override
    protected Object parseInBackground(Object httpResult) {
        return parseFeedbackResponse(httpResult);
    }

    @Override
    protected Object performRequest() {
        return HttpClient.postWithParams(ServerUrls.FEEDBACK_URL + "?app="
                + WalkThroughConfig.CITY_AREA_CODE, new String[] {
            "content"
        }, new String[] {
            feedback
        });
    }

    /**
     * Returns null because the task needs no result beyond the stored state. Success removes the
     * saved text, and any other reply stores it for a later retry.
     */
    protected Void parseFeedbackResponse(Object httpResult) {
        Response responseModel = new Gson().fromJson((String) httpResult,
                Response.class);
        if (!responseModel.isSuccessful()) {
            saveFeedback();
        } else {
            clearFeedback();
        }
        return null;
    }

    /**
     * Keeps the text when the request itself fails, so it can be resent later.
     */
    @Override
    protected void onFailure() {
        saveFeedback();
    }
}
