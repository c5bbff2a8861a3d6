package com.bellelio.mia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the profile photo upload: MIME type of a Uri and a cache copy of a picked image.
 */
public class FileUtil {

    /**
     * Asks the content resolver for content: Uris and maps the extension otherwise; falls back to
     * "image/*" so the upload always has a media type.
     */
    public static String getMimeType(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        } else {
            // May be empty when the name has no extension; then no type is found and the fallback
            // applies.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null)
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type != null ? type : "image/*";
    }

    /**
     * Copies the image behind uri into the cache folder, because the upload reads a plain file
     * path (RestServiceFactory.uploadProfileImage).
     */
    public static File from(Context context, Uri uri) throws IOException {
        // Always named .jpg whatever the type; two calls in the same millisecond write the same
        // file. The caller owns the file.
        File file = new File(context.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("Cannot open " + uri);
        // The input is closed even when copying fails; a partly written file then stays in the
        // cache.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return file;
    }
}
