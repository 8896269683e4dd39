/*
 * Shows a city forecast in two stages: onCreate loads the bundled WeatherModel named by the
 * "datasource" argument and starts a LiveWeatherFetcher, whose result later replaces the model
 * through onLiveWeather. populate is called from both onViewCreated and onLiveWeather, so
 * whichever comes second draws the newest model.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.travel.walkthrough.WalkThroughConfig;
import com.baidu.travel.walkthrough.io.DataModelCache;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.io.model.WeatherType;
import com.baidu.travel.walkthrough.io.network.WeatherFetcher;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * 天气: the forecast of the WEATHER page, replaced by the live forecast from the weather server
 * once that arrives. Each day shows the icon of its weather type.
 */
public class WeatherFragment extends Fragment {
    /** Icons by WeatherType ordinal. */
    private static final int[] TYPE_ICONS = {
            R.drawable.ui_weather_sun, R.drawable.ui_weather_clouds, R.drawable.ui_weather_cloudysky,
            R.drawable.ui_weather_rain, R.drawable.ui_weather_snow, R.drawable.ui_weather_fog,
            R.drawable.ui_weather_thunderstorms, R.drawable.ui_weather_dust
    };

    /**
     * The forecast being shown; it stays null when there is no datasource and no usable live
     * result, and populate then draws nothing.
     */
    private WeatherModel model;

    /**
     * Hands the live forecast to the fragment on the UI thread; null after a failure.
     */
    static class LiveWeatherFetcher extends WeatherFetcher {
        final WeatherFragment fragment;

        LiveWeatherFetcher(WeatherFragment fragment) {
            super(WalkThroughConfig.CITY_AREA_CODE);
            this.fragment = fragment;
        }

        @Override
        protected void onResult(Object result) {
            // A null result after a failure passes through unchanged, and onLiveWeather ignores
            // it.
            fragment.onLiveWeather((WeatherModel) result);
        }
    }

    public static WeatherFragment newInstance(String datasource) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putString("datasource", datasource);
        fragment.setArguments(args);
        return fragment;
    }

    final void onLiveWeather(WeatherModel weather) {
        // A failed or day-less live result keeps the bundled forecast instead of blanking it.
        if (weather != null && weather.days != null) {
            model = weather;
            // Before the view exists, or after it is gone, the model is only stored; onViewCreated
            // draws it later.
            if (getView() != null) {
                populate(getView());
            }
        }
    }

    private void populate(View view) {
        if (model == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.weather_city)).setText(model.city);
        LinearLayout days = (LinearLayout) view.findViewById(R.id.weather_days);
        // Cells are cleared first so that a second populate replaces the days instead of appending
        // to them.
        days.removeAllViews();
        if (model.days == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (WeatherModel.Day day : model.days) {
            View cell = inflater.inflate(R.layout.weather_day_cell, days, false);
            // A negative type is left with no icon; any other value indexes TYPE_ICONS, so its
            // order must match the WeatherType ordinals.
            int type = WeatherType.getTypeIntValue(day.weather);
            if (type >= 0) {
                ((ImageView) cell.findViewById(R.id.weather_icon)).setImageResource(TYPE_ICONS[type]);
            }
            ((TextView) cell.findViewById(R.id.weather_date)).setText(day.date);
            ((TextView) cell.findViewById(R.id.weather_desc)).setText(day.weather);
            ((TextView) cell.findViewById(R.id.weather_temperature)).setText(day.temperature);
            days.addView(cell);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String datasource = getArguments().getString("datasource");
            if (!TextUtils.isEmpty(datasource)) {
                model = DataModelCache.loadModelAs(datasource, getActivity().getAssets(), WeatherModel.class);
            }
        }
        // The live fetch starts on every onCreate, even when no datasource was given.
        new LiveWeatherFetcher(this).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populate(view);
    }
}
