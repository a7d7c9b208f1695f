// Stands in for Baidu Map SDK's GeoCodeResult (the stand-in never forward-geocodes).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
