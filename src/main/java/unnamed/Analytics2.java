/*
 * Collects JSON log entries in a LogCache and posts the cached log files, one file per request, to
 * the upload URL held by the CrashReport, all through one shared instance. init must run first,
 * and it is reached through upload(CrashReport, CompletionListener) on its first call; until then
 * addLog, flush and upload return without effect. Each flush pass writes the cache out, lists the
 * log files, re-queues device and session entries ahead of earlier cached logs, calls the
 * listener, then uploads the first file. Each successful upload deletes that file and moves on to
 * the next file found in the log directory. release undoes the setup and drops the shared
 * instance.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics2 {

    public static final String TAG="tr_" + Analytics2.class.getSimpleName();

    /**
     * Read and written under the class lock in getInstance; volatile so a thread that sees a
     * non-null value outside the lock also sees a fully built object.
     */
    public static volatile Analytics2 instance=null;
    public CrashReport info;
    public OkHttpClient client;
    public Context context;
    public LogCache logCache;
    public boolean initialized=false;
    public UploadThread uploadThread;
    public CompletionListener listener;
    /**
     * Counts failed attempts on the current file and is reset on success, so a file gets three
     * attempts: failures take it from 0 to 1 and 2, each followed by a retry, and the third sets
     * it to 3, which resets it to 0 without a retry.
     */
    public int retryCount=0;
    /**
     * Set in init and read by uploadBaseInfo to report how long the app has run, in seconds.
     */
    public long startTime;

    public static Analytics2 getInstance() {
        if(instance==null) {
            //多线程同步锁
            synchronized (Analytics2.class) {
                if(instance==null) {
                    instance=new Analytics2();
                }
            }
        }

        return instance;
    }

    /**
     * The id is stored only once info exists, but upload runs either way and does nothing before
     * init.
     */
    public void setUserId(String userId){
        if(info!=null) {
            info.setUserId(userId);
        }

        upload();
    }

    public void setAppId(String appId){
        if(info!=null) {
            info.setAppId(appId);
        }
    }

    public void setListener(CompletionListener listener){
        this.listener = listener;
    }

    /**
     * Entries added before init are dropped, not kept for later.
     */
    public void addLog(JSONObject jsonObject){
        if(!initialized){
            return;
        }

        if(logCache == null){
            return;
        }

        logCache.add(jsonObject);
    }

    /**
     * Sets up with info on the first call, later calls only take the new info and listener; then
     * uploads.
     */
    public void upload(CrashReport info, CompletionListener listener){
        if(!initialized){
            init(info, listener);
        }else{
            this.info = info;
            this.listener = listener;
        }
        upload();
    }

    public void upload(){
        flush(listener);
    }

    /** An upload pass that tells the given listener (none when null) instead of the kept one. */
    public void flush(CompletionListener listener){
        if(!initialized){
            return;
        }

        if(logCache == null){
            return;
        }

        // Writes the cache out first so that the file listing that follows includes the newest
        // entries.
        logCache.flush();

        logCache.listLogFiles(new OnFilesListener() {
            @Override
            public void onFiles(File[] files) {
                // Runs before the listener and the upload, so base info is queued on every pass,
                // even when no files exist.
                uploadBaseInfo();

                // The listener is told once base info is queued, before any file upload starts,
                // and also when there are no files.
                if(listener!=null){
                    listener.onCompleted();
                }

                if(files==null || files.length==0){
                    return;
                }

                // Only the first file is sent here; uploadFile moves on to the rest by itself
                // after each success.
                uploadFile(files[0]);
            }
        });
    }

    public final void uploadBaseInfo(){
        List<JSONObject> cachedLogs = logCache.getCachedLogs();
        // Emptying and preparing the cache before re-adding puts the base entries first, with the
        // earlier logs after them in their old order.
        logCache.clear();
        logCache.prepare();
        try {
            JSONObject buildEntry=new JSONObject();
            buildEntry.put("build", info.getBuild());
            Analytics2.getInstance().addLog(buildEntry);

            JSONObject versionEntry=new JSONObject();
            versionEntry.put("version", info.getVersion());
            Analytics2.getInstance().addLog(versionEntry);

            JSONObject userIdEntry=new JSONObject();
            userIdEntry.put("userId", info.getUserId());
            Analytics2.getInstance().addLog(userIdEntry);

            JSONObject modelEntry=new JSONObject();
            modelEntry.put("model", info.getModel());
            Analytics2.getInstance().addLog(modelEntry);

            JSONObject systemVersionEntry=new JSONObject();
            systemVersionEntry.put("systemVersion", info.getSystemVersion());
            Analytics2.getInstance().addLog(systemVersionEntry);

            JSONObject timeEntry=new JSONObject();
            // Unix time in whole seconds.
            long time=System.currentTimeMillis()/1000;
            timeEntry.put("time", time);
            Analytics2.getInstance().addLog(timeEntry);

            JSONObject durationEntry=new JSONObject();
            // Example: a startTime set 125,400 ms ago gives appDuration 125 after integer
            // division.
            long usageTime=(System.currentTimeMillis()-startTime)/1000;
            durationEntry.put("appDuration", usageTime);
            Analytics2.getInstance().addLog(durationEntry);
            if(cachedLogs.size()>0){
                for (JSONObject cachedLog : cachedLogs) {
                    Analytics2.getInstance().addLog(cachedLog);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void init(CrashReport info, CompletionListener listener){

        this.listener = listener;

        startTime = System.currentTimeMillis();

        this.info = info;
        context = info.getContext();
        logCache = new LogCache(info.getLogPath());

        // Connect, read and write each time out after 20 seconds, which bounds how long one
        // blocking upload attempt in uploadFile can wait.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        // Set before the thread starts, so calls made from here on pass the initialized checks.
        initialized = true;

        uploadThread = new UploadThread();
        uploadThread.start();
    }

    /**
     * Blocks on a synchronous OkHttp call and recurses: after a success into the next listed file,
     * after a failure into the same file until retryCount reaches 3.
     */
    public final void uploadFile(File file){

        String url = info.getUploadUrl();

        RequestBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), new File(file.getAbsolutePath())));

        builder.addFormDataPart("platform","android");

        requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .header("firm-code", info.getFirmCode())
                .post(requestBody).build();

        try (Response response = client.newCall(request).execute()) {
            if (response.body() != null) {
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // Success needs both an HTTP 2xx code and status_code 200 in the JSON body; a body
                // that is not JSON or has no status_code ends in the JSONException branch without
                // a retry.
                if(response.isSuccessful() && jsonObject.getInt("status_code")==200){

                    retryCount = 0;
                    file.delete();

                    if(logCache.getLogDir()!=null
                            && logCache.getLogDir().listFiles()!=null){

                        File[] files = logCache.getLogDir().listFiles();

                        if(files!=null && files.length>0){
                            // The directory is listed again, so the next file is whichever comes
                            // first in the new listing.
                            uploadFile(files[0]);
                        }
                    }
                }else{
                    // A reply that is not a success shares this counter with the network failures
                    // handled below.
                    retryCount++;
                    if (retryCount < 3) {
                        uploadFile(file);
                    }else{
                        retryCount = 0;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            retryCount++;
            if (retryCount < 3) {
                uploadFile(file);
            }else{
                retryCount = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, getInstance builds a fresh object, which needs upload(CrashReport,
     * CompletionListener) again before it does anything.
     */
    public void release(){

        if(logCache != null){
            logCache.flush();
        }

        if(uploadThread!=null){
            uploadThread.quit();
        }

        startTime=0;
        initialized=false;
        instance=null;
    }

    public interface CompletionListener{
        void onCompleted();
    }

}
