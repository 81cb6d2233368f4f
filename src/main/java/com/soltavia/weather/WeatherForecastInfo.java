/*
 * A plain holder that Gson fills in WeatherUtil from a daily-forecast answer. Gson matches each
 * private field to the JSON key of the same name, so renaming a field silently leaves it null.
 */
package com.soltavia.weather;

import java.util.List;

/**
 * Daily forecast of a city, as the weather service (OpenWeatherMap 2.5) answers it.
 */
public class WeatherForecastInfo {

	private List<Day> list;

	public List<Day> getList() {
		return list;
	}

	public static class Day {
		private Temp temp;
		/**
		 * This reuses WeatherInfo.Weather, so each day's condition entries carry the same icon
		 * code and description as the current weather.
		 */
		private List<WeatherInfo.Weather> weather;
		private Double speed;
		private Integer deg;
		/**
		 * These are boxed types, so a key missing from the answer leaves null, and unboxing that
		 * null throws.
		 */
		private Integer humidity;

		public Temp getTemp() {
			return temp;
		}

		public List<WeatherInfo.Weather> getWeather() {
			return weather;
		}

		public Double getSpeed() {
			return speed;
		}

		public Integer getDeg() {
			return deg;
		}

		public Integer getHumidity() {
			return humidity;
		}
	}

	public static class Temp {
		private Double day;
		private Double min;
		private Double max;

		public Double getDay() {
			return day;
		}

		public Double getMin() {
			return min;
		}

		public Double getMax() {
			return max;
		}
	}
}
