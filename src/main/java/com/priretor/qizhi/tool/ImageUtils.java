package com.priretor.qizhi.tool;

import android.net.Uri;

/**
 * Paths of images picked through a Uri.
 */
public class ImageUtils {

    /** The file path of a file:// or content:// Uri whose path ends in the file (as gallery pickers give). */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        return uri == null ? "" : uri.getPath();
    }
}
