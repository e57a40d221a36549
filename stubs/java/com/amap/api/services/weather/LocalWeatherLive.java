// Stand-in for AMap's search SDK live weather (com.amap.api.services.weather.LocalWeatherLive).
package com.amap.api.services.weather;

public class LocalWeatherLive {

    private final String weather;
    private final String temperature;

    LocalWeatherLive(String weather, String temperature) {
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    /** Degrees Celsius, as text. */
    public String getTemperature() {
        return temperature;
    }
}
