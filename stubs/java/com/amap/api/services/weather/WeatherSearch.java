// Stand-in for AMap's search SDK weather search (com.amap.api.services.weather.WeatherSearch): live
// weather and forecast of a city from the stand-in data.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK's search, which uses it.
     */
    public WeatherSearch(Context context) {
    }

    public WeatherSearchQuery getQuery() {
        return query;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener target = listener;
        final WeatherSearchQuery q = query;
        if (target == null || q == null) return;
        final int code;
        StandInData.Weather weather = null;
        if (q.getCity() == null || q.getCity().trim().isEmpty()) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            weather = find(q.getCity());
            code = weather == null ? AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS : AMapException.CODE_AMAP_SUCCESS;
        }
        if (q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
            final LocalWeatherForecastResult result = weather == null ? null
                    : new LocalWeatherForecastResult(forecast(weather));
            StandInData.onMain(() -> target.onWeatherForecastSearched(result, code));
        } else {
            final LocalWeatherLiveResult result = weather == null ? null
                    : new LocalWeatherLiveResult(new LocalWeatherLive(weather.live.weather, weather.live.temperature));
            StandInData.onMain(() -> target.onWeatherLiveSearched(result, code));
        }
    }

    /** A city is named by itself (北京 or 北京市) or by one of its districts in the data. */
    private static StandInData.Weather find(String city) {
        String key = StandInData.cityKey(city);
        for (StandInData.Place place : StandInData.get().places) {
            if (city.trim().equals(place.district)) {
                key = StandInData.cityKey(place.city);
                break;
            }
        }
        for (StandInData.Weather w : StandInData.get().weather) {
            if (StandInData.cityKey(w.city).equals(key)) return w;
        }
        return null;
    }

    private static LocalWeatherForecast forecast(StandInData.Weather weather) {
        List<LocalDayWeatherForecast> days = new ArrayList<>();
        for (StandInData.Forecast f : weather.forecast) {
            days.add(new LocalDayWeatherForecast(f.dayWeather, f.dayTemp, f.nightTemp));
        }
        return new LocalWeatherForecast(days);
    }
}
