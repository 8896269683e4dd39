/*
 * Fetches a weather page for a city code by putting the code into a fixed URL template. It parses
 * the JSON into a WeatherModel and returns it as the task result. Failures do nothing.
 */
package com.baidu.travel.walkthrough.io.network;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.util.http.HttpClient;

public class WeatherFetcher extends FetchTask {

    private String city;

    public WeatherFetcher(String city) {
        super("WeatherFetcher");
        this.city = city;
    }

    @Override
    protected Object parseInBackground(Object httpResult) {
        return parseWeather(httpResult);
    }

    /**
     * Returns whatever Gson produces, with no success check.
     */
    protected WeatherModel parseWeather(Object httpResult) {
        WeatherModel model = new Gson().fromJson((String) httpResult,
                WeatherModel.class);
        return model;
    }

    @Override
    protected Object performRequest() {
        // city is placed unescaped into the path, so code X requests data/X.html.
        return HttpClient.httpGet(String.format(
                "http://m.weather.com.cn/data/%s.html", city));
    }

    @Override
    protected void onFailure() {

    }
}
