// Stand-in for AMap's search SDK forecast (com.amap.api.services.weather.LocalWeatherForecast).
package com.amap.api.services.weather;

import java.util.List;

/**
 * City and report time are absent here.
 */
public class LocalWeatherForecast {

    private final List<LocalDayWeatherForecast> weatherForecast;

    LocalWeatherForecast(List<LocalDayWeatherForecast> weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    /** Today first. */
    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
