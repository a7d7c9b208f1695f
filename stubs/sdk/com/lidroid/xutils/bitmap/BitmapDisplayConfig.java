// Stands in for xUtils' BitmapDisplayConfig: handed to BitmapLoadCallBack; the app sets nothing on it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
