/*
 * Builds ffmpeg argument strings and runs them asynchronously through FfmpegExecutor, then reports
 * each outcome through a ResultCallback.
 */
package com.lorrilin.tbox.util.audioclipping;

import android.content.Context;

import java.io.File;

import unnamed.FfmpegExecutor;
import unnamed.ResultCallback;

public class AudioConverter {

    public static final String TAG = "AudioConverter";

    /**
     * 转换为单声道16k采样率音频
     */
    public static void convertToMono16kWav(String wavPath, String targetPath, final ResultCallback<Boolean> callback) {
        // -y overwrites the target, -ac 1 makes it mono, and -ar 16000 resamples to 16 kHz. Paths
        // are quoted so that paths containing spaces stay single arguments.
        String amrCmd = String.format("-y -i \"%s\" -ac 1 -ar 16000 \"%s\"",
                wavPath,
                targetPath);
        // The callback gets only the session's success flag, with no detail about why a run
        // failed.
        FfmpegExecutor.execute(amrCmd, session -> {
            session.getResult().isSuccess();
            callback.result(session.getResult().isSuccess());
        });
    }

    /**
     * 提取视频中的音频
     */
    public static void extractAudioFromVideo(Context context, String videoPath, final ResultCallback<File> wavFileCallBack) {
        // The output name is fixed inside the app cache directory, so each extraction overwrites
        // the previous file through -y, and concurrent calls would share one file.
        File wavFile = new File(context.getCacheDir(), "videotoaudio_temp.wav");
        //视频转音频的 ffmpeg命令
        String amrCmd = String.format("-y -i \"%s\" -vn -acodec pcm_s16le \"%s\"",
                videoPath,
                wavFile.getAbsolutePath());
        FfmpegExecutor.execute(amrCmd, session -> {
            if (session.getResult().isSuccess()) {
                wavFileCallBack.result(wavFile);
            } else {
                // A failed run reports null instead of the file, so callers must check for null.
                wavFileCallBack.result(null);
            }
        });
    }

    public static final int VOLUME_GAIN = 7;

}
