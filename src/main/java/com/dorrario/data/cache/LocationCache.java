/*
 * Holds the last known latitude, longitude and address in static fields, with both coordinates
 * starting at zero.
 */
package com.dorrario.data.cache;

public class LocationCache {

	private static double defaultLatitude = 0;

	private static double defaultLongitude = 0;

	private static double latitude = defaultLatitude;

	private static double longitude = defaultLongitude;

	private static String address;

	public static double getLatitude() {
		return latitude;
	}

	public static void setLatitude(double latitude) {
		LocationCache.latitude = latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static void setLongitude(double longitude) {
		LocationCache.longitude = longitude;
	}

	public static String getAddress() {
		return address;
	}

	public static void setAddress(String address) {
		LocationCache.address = address;
	}

	/**
	 * 判断地理位置是否有效
	 */
	public static boolean isLocationValid() {
		// Valid only when both coordinates differ from the zero defaults and an address is set;
		// latitude 0.0 with longitude 120.5 and an address still gives false.
		return getLongitude() != defaultLongitude && getLatitude() != defaultLatitude && address != null;
	}
}
