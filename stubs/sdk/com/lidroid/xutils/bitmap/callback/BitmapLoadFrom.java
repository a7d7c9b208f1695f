// Stands in for xUtils' BitmapLoadFrom: where BitmapUtils found a bitmap.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    DISK_CACHE, URI
}
