/*
 * Turns route points into text lines of the form [longitude,latitude,0,0,0] and saves them to
 * time-named .ini files in a route_share folder under the app's external cache directory. File
 * writing runs on RxSchedulers.io(), and the outcome reaches ResultCallback on the Android main
 * thread. The callback gets the file name on success, or false and null on failure. getShareFile
 * rebuilds the path of a file reported this way. A static name string with its own getter, setter
 * and reset is kept alongside.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import com.lorrilin.map.common.info.LatLng;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class RouteCache {
    public static final String TAG = "RouteShareTool";

    public interface ResultCallback {
        void onResult(boolean success, String fileName);
    }

    /**
     * Starts empty; clearName sets it back to the empty string.
     */
    public static String name = "";

    public static void clearName() {
        setName("");
    }

    public static List<LatLng> toLatLngList(List<double[]> resultSource) {
        List<LatLng> data = new ArrayList<>();
        // Reads the first two elements of each array, so a shorter array throws
        // ArrayIndexOutOfBoundsException; an empty list gives an empty list.
        for (double[] res : resultSource) {
            data.add(new LatLng(res[0], res[1]));
        }
        return data;
    }

    public static String toRouteText(List<RidePoint> resultSource) {
        StringBuilder builder = new StringBuilder();
        for (RidePoint res : resultSource) {
            // Longitude comes before latitude, so latitude 31.2 and longitude 121.5 give
            // "[121.5,31.2,0,0,0]"; an empty list gives "".
            builder.append("[" + res.getLongitude() + "," + res.getLatitude() + ",0,0,0]\n");
        }
        return builder.toString();
    }

    public static String getName() {
        return name;
    }

    public static File getShareFile(String fileName){
        // The folder is not created here, and getExternalCacheDir() returns null when shared
        // storage is unavailable, which makes this throw NullPointerException.
        String path = AppEnvironment.get().getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "route_share";
        return new File(path, fileName);
    }

    public static void writeRouteFile(final String stringData, final ResultCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // An exception thrown here, such as from a null cache directory, is routed by
                // Observable.create to onError, so the callback reports failure.
                String path = AppEnvironment.get().getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "route_share";
                File fileFolder = new File(path);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }

                // Two writes in the same millisecond share a name, and because the writer appends,
                // the second adds its text to the first file.
                String fileName = System.currentTimeMillis() + ".ini";
                Writer writer = null;
                try {
                    writer = new FileWriter(new File(fileFolder, fileName), true);
                    writer.write(stringData);
                    writer.flush();
                    // Only onNext or onError is emitted; the observer's onNext calls its own empty
                    // onComplete directly.
                    emitter.onNext(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onNext(String fileName) {
                        // Delivered on the main thread because of observeOn.
                        callback.onResult(true, fileName);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write reports false with no file name.
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    public static void writeRoutesFile(final List<List<LatLng>> resultSource, final ResultCallback callback) {

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = AppEnvironment.get().getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "route_share";
                File fileFolder = new File(path);

                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }

                String fileName = System.currentTimeMillis() + ".ini";

                Writer writer = null;
                try {
                    // An empty outer list writes an empty file that is still reported as success;
                    // an empty inner list writes only its [end] line.
                    writer = new FileWriter(new File(fileFolder, fileName), true);

                    // Each route is written point by point and closed with an "[end]" line
                    for (List<LatLng> resultList : resultSource) {
                        for (LatLng res : resultList) {
                            writer.write("[" + res.getLongitude() + "," + res.getLatitude() + ",0,0,0]\n");
                        }
                        writer.write("[end]\n");
                    }
                    writer.flush();
                    resultSource.size();
                    emitter.onNext(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }

            }
        })
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onNext(String fileName) {
                        callback.onResult(true, fileName);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    public static void setName(String name) {
        RouteCache.name = name;
    }
}
