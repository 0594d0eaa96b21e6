/*
 * Downloads a ride record file from a URL into a RideRecordFiles folder under the app's external
 * cache directory and reports progress through a RideRecodeDownloadListener. A cached copy is
 * reused unless its text contains "{", in which case it is deleted and fetched again. Callers
 * register a tag, and every callback after the start checks that the tag is still registered, so
 * removeTag silences a running download. The tag list and activeCall are static and shared by
 * every caller, and starting a download cancels the previously tracked call.
 */
package com.lorrilin.tbox.recode;

import android.content.Context;

import com.pelnorex.thinkride.util.LogWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.BackgroundRunner;

public class RideRecodeDownloadUtil {

    public static final String RECORD_DIR = "RideRecordFiles";

    /**
     * 最新请求
     */
    public static Call activeCall;

    /**
     * 请求记录
     */
    public static List<Object> tags = new ArrayList<>();

    /**
     * 判断该请求是否存在
     */
    public static boolean isTagged(Object tag) {
        // Same check as hasTag, so it matches by equals through List.contains.
        return hasTag(tag);
    }

    /**
     * 添加请求记录
     */
    public static void addTag(Object tag) {
        // Duplicates are skipped, so the list holds each tag once by equals.
        if (tags.contains(tag)) {
            return;
        }
        tags.add(tag);
    }

    /**
     * 取消请求
     */
    public static void cancelRequest() {
        // The reference is cleared only when this method actually cancels the call, so a call that
        // was already canceled stays referenced.
        if (activeCall != null) {
            if (!activeCall.isCanceled()) {
                activeCall.cancel();
                activeCall = null;
            }
        }
    }

    /**
     * 获取url下文件名称
     */
    public static String getFileName(String path) {
        // Keeps the part after the last '/', for example "a/b/ride.txt" gives "ride.txt"; with no
        // slash, lastIndexOf is -1 and the whole string is returned.
        int separatorIndex = path.lastIndexOf("/");
        return path.substring(separatorIndex + 1);
    }

    /**
     * 下载
     */
    public static void download(Context context, final Object tag, String url, final RideRecodeDownloadListener listener) {
        LogWrapper.e("下载骑行记录", url);
        // The tag is registered first so that the cached-file branch below passes its hasTag
        // check.
        addTag(tag);
        String dir = context.getExternalCacheDir().getAbsolutePath() + File.separator + RECORD_DIR;
        final String fileName = getFileName(url);
        final String filePath = dir + File.separator + fileName;
        File file = new File(filePath);
        if(file.exists()){
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                StringBuilder builderBuffer = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    builderBuffer.append(line);
                }
                br.close();
                // 数据源类型判断
                String jsonRecord = builderBuffer.toString();
                // Text containing "{" counts as a JSON-form record and is deleted so it gets
                // downloaded again; any other content is reused as the finished file.
                if(jsonRecord.contains("{")){
                    // gps中的json形式记录
                    // 需要先删除
                    file.delete();
                } else {
                    // 包含有同名文件则直接回调并返回
                    if(listener != null && hasTag(tag)){
                        // A cached hit skips onDownloadStart and passes only the success callback
                        // to BackgroundRunner.run.
                        BackgroundRunner.run(() -> listener.onDownloadSuccess(filePath));
                    }
                    return;
                }
            } catch (IOException e) {
                // A read error falls through to a fresh download.
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        // Only the newest call is tracked, so an older in-flight download is canceled here; its
        // callbacks still check their own tag.
        if (activeCall != null) {
            if (!activeCall.isCanceled()) {
                activeCall.cancel();
            }
        }
        if(listener != null) {
            // Unlike the later callbacks, the start callback is not gated by the tag and runs on
            // the calling thread.
            listener.onDownloadStart();
        }
        activeCall = client.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogWrapper.e("onFailure", "下载失败-----》》》");
                // Network failures are reported only while the tag is still registered.
                if(listener != null && isTagged(tag)){
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    File fileParent = new File(dir);
                    if(!fileParent.exists()){
                        fileParent.mkdirs();
                    }
                    // A non-2xx status closes the response and throws, so the catch below reports
                    // it as a failure.
                    if(!response.isSuccessful()){
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    // When the length is unknown, contentLength returns -1 and the computed
                    // progress turns negative.
                    long total = response.body().contentLength();
                    // If "name.temp" already exists, the loop tries "file_1_name.temp", then
                    // "file_2_name.temp", and so on, so two downloads of the same name never write
                    // to one temp file.
                    File file = new File(dir + File.separator + fileName + ".temp");
                    int mark = 1;
                    while (file.exists()){
                        file = new File(dir + File.separator + "file_" + mark + "_" + fileName +".temp");
                        mark += 1;
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1){
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: with 1024 of 4096 bytes written, 1024 / 4096 * 100 gives 25.
                        int progress = (int)(sum * 1.0f / total * 100);
                        // 下载中
                        if(listener != null && isTagged(tag)){
                            // 检查该请求是否仍存在 如果不存在，则不进行回调
                            if(listener != null && isTagged(tag)){
                                listener.onDownloading(progress);
                            } else {
                                return;
                            }
                        } else {
                            // Once the tag is removed, reading stops with no further callback, the
                            // partial .temp file stays on disk, and finally closes the streams.
                            return;
                        }
                    }
                    fos.flush();
                    // 重命名
                    fos.close();
                    // Renaming puts the file at the path that the cache check at the start looks
                    // for.
                    file.renameTo(new File(filePath));
                    // 下载完成
                    if(listener != null && isTagged(tag)){
                        listener.onDownloadSuccess(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWrapper.e("下载报错", e.getMessage());
                    if(listener != null && isTagged(tag)){
                        listener.onDownloadFailed();
                    }
                }finally {
                    // Close errors are ignored, and closing fos again after the close above has no
                    // effect.
                    try {
                        if(is != null){
                            is.close();
                        }
                    } catch (IOException e){

                    }
                    try {
                        if(fos != null){
                            fos.close();
                        }
                    } catch (IOException e){

                    }
                }
            }
        });
    }

    /**
     * 检查当前是否有该请求
     */
    public static boolean hasTag(Object tag) {
        return tags.contains(tag);
    }

    /**
     * 移除该请求记录
     */
    public static void removeTag(Object tag) {
        // Removing a tag does not cancel the request; it only stops the listener callbacks for any
        // download that uses that tag.
        if (tags.contains(tag)) {
            tags.remove(tag);
        }
    }

}
