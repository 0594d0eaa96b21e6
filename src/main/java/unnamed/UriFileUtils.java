/*
 * Turns a content Uri into a readable file path, first by looking up a stored media path and
 * otherwise by copying the Uri's data into one fixed file in the app cache. getFilePathFromUri
 * tries the _data column of the Uri itself, then a MediaStore lookup by an id cut from the Uri
 * path, and yields null on any failure. Copying goes through copyStreamToTempFile and copyStream,
 * and every copy reuses the same cache file name, so a new copy replaces the last one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriFileUtils {

  public static String getFilePathOrCopy(Context context, Uri uri) {
    String filePath = null;
    String path = getFilePathFromUri(context, uri);
    // A looked-up path is used only if it can be read; otherwise the content is copied. An
    // unopenable Uri is rethrown unchecked, while a failed copy returns an empty string rather
    // than null.
    if (path != null && new File(path).canRead()) {
      filePath = path;
    } else {
      try {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        filePath = copyStreamToTempFile(context, inputStream);
      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }
    }
    return filePath;
  }

  public static String copyStreamToTempFile(Context context, InputStream is) {
    FileOutputStream os = null;
    String filePath = "";
    try {
      // The fixed name means every copy shares one file, so a returned path stays valid only until
      // the next copy deletes and rewrites it.
      File tempFile = new File(context.getCacheDir(), "temp_video_file");
      if (tempFile.exists()) {
        tempFile.delete();
      }
      os = new FileOutputStream(tempFile);
      copyStream(is, os);
      filePath = tempFile.getAbsolutePath();

    } catch (Exception e) {
      ErrorLogger3.log(Log.getStackTraceString(e));
    } finally {
      // If the output file could not be opened, os is null here and the resulting exception is
      // caught and logged below. The input stream belongs to the caller and is not closed.
      try {
        os.flush();
        os.close();
      } catch (Exception e) {
        ErrorLogger3.log(Log.getStackTraceString(e));
      }
    }

    return filePath;
  }

  public static void copyStream(InputStream in, OutputStream out) {
    try {
      byte[] buffer = new byte[1024];
      int read;
      // Copies until read returns -1; neither stream is closed here.
      while ((read = in.read(buffer, 0, buffer.length)) != -1) {
        out.write(buffer, 0, read);
        // Flushes after every chunk of up to 1024 bytes. Errors are logged and rethrown as an
        // unchecked exception.
        out.flush();
      }
    } catch (Exception e) {
      ErrorLogger3.log(Log.getStackTraceString(e));
      throw new RuntimeException(e);
    }
  }

  public static String getFilePathFromUri(Context context, Uri contentUri) {
    try {
      String result = getDataColumnPath(context, contentUri);
      if (result != null) return result;

      String fileId = null;
      if (contentUri != null && contentUri.getPath() != null) {
        // Takes the text after the last ':' as the MediaStore id, e.g. a path ending "image:42"
        // gives "42"; a path with no ':' is used whole. Any exception from either lookup results
        // in null.
        String[] split = contentUri.getPath().split(":");
        if (split.length > 0) {
          fileId = split[split.length - 1];
        }
      }
      if (fileId != null) {
        result = getPathFromMediaStoreId(context, fileId);
        return result;
      }
    } catch (Exception e) {

    }
    return null;
  }

  public static String getDataColumnPath(Context context, Uri uri) {
    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = {column};
    try {
      cursor = context.getContentResolver().query(uri, projection, null, null, null);
      if (cursor != null) {
        final int columnIndex = cursor.getColumnIndexOrThrow(column);
        // An empty result or missing column throws when the row is read, and getFilePathFromUri
        // catches it; a null cursor returns null.
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    return null;
  }

  public static String getPathFromMediaStoreId(Context context, String fileId) {
    Cursor cursor = null;

    try {
      final String column = "_data";
      final String[] projection = { MediaStore.Files.FileColumns._ID, column };
      // The id is bound as a selection argument, and the first matching row's _data is returned,
      // or null when nothing matches.
      String selection = "(" + MediaStore.Files.FileColumns._ID + " IN (?))";
      cursor = context.getContentResolver().query(
          MediaStore.Files.getContentUri("external"),
          projection,
          selection,
          new String[]{fileId},
          null
      );
      if (cursor != null) {
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        if (cursor.moveToNext()) {
         return cursor.getString(columnIndex);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }
  @NonNull
  public static String getFileName(String link) {
    if (TextUtils.isEmpty(link)) {
      return "";
    }
    // With no '/', lastIndexOf gives -1 and the whole string is returned; null or empty input
    // returns an empty string.
    return link.substring(link.lastIndexOf("/") + 1);
  }
}
