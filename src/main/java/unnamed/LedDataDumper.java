package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class LedDataDumper {
    public static String dumpToDataFile(Context context, byte[] data) {
        return writeFile(context, data, "led.data.txt");
    }

    /**
     * Writes data to a file under the app's external "led" directory, replacing any earlier file.
     * Returns the absolute path, or "" if anything throws, including when the directory is null.
     */
    public static String writeFile(Context context, byte[] data, String fileName) {
        FileOutputStream fileOutputStream;
        try {
            File externalFilesDir = context.getExternalFilesDir("led");
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            File file = new File(externalFilesDir.getAbsoluteFile() + File.separator + fileName);
            LogWrapper.e("TestTool", "目标路径::" + file.getAbsolutePath());
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String dumpToDataOutFile(Context context, byte[] data) {
        return writeFile(context, data, "led.dataout.txt");
    }

    /**
     * Writes four files: the raw RGB bytes, the same bytes after the encoder chosen by screenType,
     * and a bracketed text form of each from Arrays.toString.
     */
    public static void dumpBitmap(Context context, Bitmap bitmap, int i, int i2, int screenType) {
        byte[] bitmapToRgbBytes = BitmapUtil.bitmapToRgbBytes(bitmap);
        byte[] outBytes = ScreenFactory.create(screenType).transformPixels(bitmapToRgbBytes);
        String dumpToDataFile = dumpToDataFile(context, bitmapToRgbBytes);
        writeFile(context, Arrays.toString(bitmapToRgbBytes).getBytes(), "led.data16.txt");
        String dumpToDataOutFile = dumpToDataOutFile(context, outBytes);
        writeFile(context, Arrays.toString(outBytes).getBytes(), "led.dataout16.txt");
        LogWrapper.e("TestTool", "p::" + dumpToDataFile);
        LogWrapper.e("TestTool", "p2::" + dumpToDataOutFile);
    }
}
