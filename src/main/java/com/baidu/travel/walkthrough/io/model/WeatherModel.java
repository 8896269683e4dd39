package com.baidu.travel.walkthrough.io.model;

import java.util.List;

/**
 * The weather of a city, from the WEATHER page and from the weather server (same JSON):
 * {"city": "厦门", "days": [{"date": "5月1日 星期三", "weather": "多云转晴", "temperature": "22℃~28℃"}]}.
 * <ul>
 * <li>city: the city name shown;</li>
 * <li>days: the forecast, today first; each day has date (display text), weather (the
 * description, which WeatherType.getTypeIntValue maps to an icon) and temperature (display
 * text).</li>
 * </ul>
 */
public class WeatherModel {
    public String city;
    public List<Day> days;

    /**
     * One day of the forecast.
     */
    public static class Day {
        public String date;
        public String weather;
        public String temperature;
    }
}
