// Stands in for Baidu Map SDK's OverlayOptions: what is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
