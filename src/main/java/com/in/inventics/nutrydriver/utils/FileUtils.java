package com.in.inventics.nutrydriver.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the app hands to other apps through its FileProvider (BuildConfig.FILES_AUTHORITY).
 */
public class FileUtils {

    /**
     * A new, time-stamped JPEG file in the app's external Pictures folder
     * (getExternalFilesDir(DIRECTORY_PICTURES)), for the camera app to write into. The file is not
     * created here; the camera writes it through the FileProvider uri.
     */
    public static File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(storageDir, "JPEG_" + timeStamp + ".jpg");
    }
}
