/*
 * A holder that Gson fills in WeatherUtil from a current-weather answer. Each nested class mirrors
 * one JSON object (main, weather, sys, wind), matched by field name, and any key absent from the
 * answer stays null.
 */
package com.soltavia.weather;

import java.util.List;

/**
 * Current weather of a city, as the weather service (OpenWeatherMap 2.5) answers it.
 */
public class WeatherInfo {

	private Main main;
	/**
	 * This is a list because the answer carries an array of conditions. Callers pick entries from
	 * it, and it is null if the key is missing.
	 */
	private List<Weather> weather;
	private Sys sys;
	private Wind wind;
	private String name;

	public Main getMain() {
		return main;
	}

	public List<Weather> getWeather() {
		return weather;
	}

	public Sys getSys() {
		return sys;
	}

	public Wind getWind() {
		return wind;
	}

	public String getName() {
		return name;
	}

	public static class Main {
		private Double temp;
		/**
		 * The underscore is kept so the field matches the JSON key temp_min; its getter keeps the
		 * same spelling.
		 */
		private Double temp_min;
		private Double temp_max;
		private Integer humidity;

		public Double getTemp() {
			return temp;
		}

		public Double getTemp_min() {
			return temp_min;
		}

		public Double getTemp_max() {
			return temp_max;
		}

		public Integer getHumidity() {
			return humidity;
		}
	}

	/** Weather condition: its icon code and description */
	public static class Weather {
		private String icon;
		private String description;

		public String getIcon() {
			return icon;
		}

		public String getDescription() {
			return description;
		}
	}

	public static class Sys {
		private String country;
		/**
		 * Both values are Long as parsed from the answer, with no conversion here.
		 */
		private Long sunrise;
		private Long sunset;

		public String getCountry() {
			return country;
		}

		public Long getSunrise() {
			return sunrise;
		}

		public Long getSunset() {
			return sunset;
		}
	}

	public static class Wind {
		private Double speed;
		private Integer deg;

		public Double getSpeed() {
			return speed;
		}

		public Integer getDeg() {
			return deg;
		}
	}
}
