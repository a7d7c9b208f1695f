// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapLoadFrom: where BitmapUtils found a bitmap.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    DISK_CACHE, URI
}
