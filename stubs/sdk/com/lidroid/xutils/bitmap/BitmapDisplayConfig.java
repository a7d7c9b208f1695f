// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapDisplayConfig: handed to BitmapLoadCallBack; the app sets nothing on it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
