package com.ixmevik.student.videoupload;

import android.content.Context;
import android.net.Uri;

import com.ixmevik.student.nets.FilePathHelper;

/**
 * Path of the video that a picker returns; the same rule as FilePathHelper.
 */
public class FileUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FilePathHelper.getAbsPathFromUri(context, uri);
    }
}
