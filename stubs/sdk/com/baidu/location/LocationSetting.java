// Stands in for the device's position (no Baidu class): the location that the Baidu stand-ins
// report, read from the Java system properties dorrario.location ("lat,lng"), dorrario.address and
// dorrario.city.
package com.baidu.location;

public class LocationSetting {

    public static double latitude() {
        return Double.parseDouble(System.getProperty("dorrario.location", "39.915,116.404").split(",")[0].trim());
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("dorrario.location", "39.915,116.404").split(",")[1].trim());
    }

    public static String address() {
        return System.getProperty("dorrario.address", "北京市东城区东长安街");
    }

    public static String city() {
        return System.getProperty("dorrario.city", "北京市");
    }
}
