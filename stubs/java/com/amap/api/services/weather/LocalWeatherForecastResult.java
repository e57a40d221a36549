// Stand-in for AMap's search SDK forecast result (com.amap.api.services.weather.LocalWeatherForecastResult).
package com.amap.api.services.weather;

/**
 * No query getter here, unlike the real result.
 */
public class LocalWeatherForecastResult {

    private final LocalWeatherForecast forecastResult;

    LocalWeatherForecastResult(LocalWeatherForecast forecastResult) {
        this.forecastResult = forecastResult;
    }

    public LocalWeatherForecast getForecastResult() {
        return forecastResult;
    }
}
