// Stands in for Umeng update's UmengDialogButtonListener (the method the app implements).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
