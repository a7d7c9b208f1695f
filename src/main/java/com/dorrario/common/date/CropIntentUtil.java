package com.dorrario.common.date;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the intents for cropping a photo and for sending an invitation SMS.
 */
public class CropIntentUtil {

    /** Square crop of the image at uri, written to outPath and returned as the "data" bitmap. */
    public static Intent createCropIntent(Uri uri, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        return intent;
    }

    /** An SMS to the numbers, separated by ';', with the given text. */
    public static Intent buildInviteIntent(String phones, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
        intent.putExtra("sms_body", body);
        return intent;
    }
}
