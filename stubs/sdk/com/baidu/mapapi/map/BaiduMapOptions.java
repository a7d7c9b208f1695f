// Stands in for Baidu Map SDK's BaiduMapOptions (no option is used).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
