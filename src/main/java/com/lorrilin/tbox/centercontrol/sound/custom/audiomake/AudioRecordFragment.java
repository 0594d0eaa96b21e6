/*
 * Records audio from the microphone on a background thread and hands the finished SoundFile to a
 * RecordFragmentListener. A click on the record button flips the recording flag, refreshes the
 * views and, when the flag turned on, calls startRecording. While SoundFile.record runs, its
 * progress callback posts the elapsed time to the UI thread and returns the current recording flag
 * to the recorder. When record returns, the result is posted through the Handler created in
 * bindView, so bindView must run before a recording starts. release raises the released flag,
 * which stops those posts.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.audiomake;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnorex.thinkride.base.BaseFragment;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.util.audioclipping.Utility;
import com.lorrilin.tbox.util.audioclipping.view.SoundFile;

import java.util.Locale;

public class AudioRecordFragment extends BaseFragment<IBasePresenter> {

    private Handler handler;
    private ImageView recordButton;
    private ImageView recordingGif;
    private TextView startLabel;
    private TextView timeText;

    private RecordFragmentListener listener;

    /**
     * Flipped by the record button, cleared by release and by the posted end-of-recording
     * runnables; each progress callback returns it to the recorder.
     */
    private boolean recording = false;
    /**
     * Set only by release and never cleared, so after a release the recording thread posts nothing
     * more to the handler.
     */
    private boolean released = false;
    /**
     * Time of the last timer refresh, in the units of Utility.getCurrentTime, used to throttle
     * progress updates.
     */
    private long lastUpdateTime;
    private double recordedSeconds;
    private SoundFile soundFile = null;

    /**
     * Chooses the idle look (start label, start icon) or the recording look (timer, animated GIF,
     * stop icon) from the recording flag alone; it touches views, so callers run it on the UI
     * thread.
     */
    private void updateViews() {
        if (recording) {
            startLabel.setVisibility(View.GONE);
            recordingGif.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.ic_record_stop);
        } else {
            startLabel.setVisibility(View.VISIBLE);
            recordingGif.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            recordButton.setImageResource(R.drawable.ic_record_start);
        }
    }

    private void startRecording() {
        final SoundFile.ProgressListener listener =
                new SoundFile.ProgressListener() {
                    @Override
                    public boolean reportProgress(double elapsedTime) {
                        long now = Utility.getCurrentTime();
                        // Only reports that come more than 5 time units after the previous refresh
                        // update the timer, so the UI thread is not flooded.
                        if (now - lastUpdateTime > 5) {
                            recordedSeconds = elapsedTime;
                            // A detached fragment has no activity to run UI work on, so state is
                            // released and false is returned to the recorder.
                            if (getActivity() == null) {
                                release();
                                return false;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, 125.5 seconds gives 2 minutes and 5.5 seconds,
                                    // shown as "02:05.50".
                                    int minutes = (int) (recordedSeconds / 60);
                                    float seconds = (float) (recordedSeconds - 60 * minutes);
                                    timeText.setText(String.format(Locale.US, "%02d:%05.2f",
                                            minutes, seconds));
                                }
                            });
                            lastUpdateTime = now;
                        }
                        // Handing back the flag lets a second click on the record button, or a
                        // release, reach the running recorder on its next report.
                        return recording;
                    }
                };

        // Record the audio stream in a background thread
        Thread recordThread = new Thread() {
            public void run() {
                try {
                    // Runs on this background thread, so the UI is reset only through the handler
                    // afterwards.
                    soundFile = SoundFile.record(listener);
                    if (soundFile == null) {
                        Runnable runnable = new Runnable() {
                            public void run() {

                            }
                        };
                        handler.post(runnable);
                        return;
                    }

                    // On success the views go back to idle and the file is delivered on the
                    // handler's thread.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            recording = false;
                            updateViews();
                            if (!recording) {
                                if (AudioRecordFragment.this.listener != null) {
                                    AudioRecordFragment.this.listener.onRecordFinish(soundFile);
                                }
                            }
                        }
                    };
                    if (!released) {
                        handler.post(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    // On failure only the views are reset, and no finish callback is made.
                    if (!released) {
                        handler.post(new Runnable() {
                            public void run() {
                                recording = false;
                                updateViews();
                            }
                        });
                    }
                    return;
                }
            }
        };
        recordThread.start();
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void bindView(View v) {
        // The no-argument Handler binds to the looper of the thread calling bindView, which is
        // where the recording thread's results are posted.
        handler = new Handler();

        recordButton = findViewById(R.id.iv_record);
        recordingGif = findViewById(R.id.iv_recording);
        Glide.with(this).asGif().load(R.drawable.ic_recording).into(recordingGif);
        startLabel = findViewById(R.id.tv_record_start);
        timeText = findViewById(R.id.tv_time);

        findViewById(R.id.iv_close).setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void afterSetPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_audio_record;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            release();
            if (listener != null) {
                listener.onClose();
            }
        } else if (view.getId() == R.id.iv_record) {
            // The same button starts and stops. The first click sets the flag and starts a
            // recording, and the second clears it for the progress callback to return.
            recording = !recording;
            updateViews();
            if (recording) {
                startRecording();
            }
        }
    }

    /**
     * Clears the timing state and the recording flag; released stays true for the rest of this
     * fragment's life.
     */
    @Override
    public void release() {
        released = true;
        recording = false;
        lastUpdateTime = 0;
        recordedSeconds = 0;
    }

    public void setListener(RecordFragmentListener listener) {
        this.listener = listener;
    }

    public interface RecordFragmentListener {
        void onClose();

        void onRecordFinish(SoundFile soundFile);
    }
}
