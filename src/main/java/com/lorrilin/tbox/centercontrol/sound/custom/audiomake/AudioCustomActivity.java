/*
 * Walks the user through making a custom sound. The user picks a source (audio file, video or
 * recording), clips it, names it, and the clip is converted to a mono 16 kHz WAV and uploaded
 * through the presenter. Fragments take turns in fl_content. The save fragment is added on top
 * rather than replacing, so the clipping fragment stays underneath. A picked content URI is
 * resolved to a media-store path, or copied into the cache on a background thread when no path is
 * found. A successful upload sets RESULT_OK and finishes.
 */
package com.lorrilin.tbox.centercontrol.sound.custom.audiomake;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectContract;
import com.lorrilin.tbox.centercontrol.sound.mvp.SoundEffectPresenter;
import com.lorrilin.tbox.util.audioclipping.AudioClippingFragment;
import com.lorrilin.tbox.util.audioclipping.AudioConverter;
import com.lorrilin.tbox.util.audioclipping.view.SoundFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.BackgroundRunner;
import unnamed.ResultCallback;
import unnamed.ThreadUtils;

public class AudioCustomActivity extends BaseProActivity<SoundEffectPresenter>
        implements SoundEffectContract.View
{

    private AudioSelectFragment selectFragment;
    private AudioClippingFragment clippingFragment;
    private AudioSaveFragment saveFragment;
    private AudioRecordFragment recordFragment;

    /**
     * Uses request code 15.
     */
    public static void start(Activity context)
    {
        Intent intent = new Intent(context, AudioCustomActivity.class);
        context.startActivityForResult(intent, 15);
    }

    /**
     * One launcher serves both audio and video picks. It is registered in initView, so both
     * pickers only work after that.
     */
    private ActivityResultLauncher<String> fileLauncher;

    private void launchAudioPicker()
    {
        fileLauncher.launch("audio/*");
    }

    /**
     * Reads the media-store DATA column. Returns null for a null URI, a null or empty cursor, or a
     * missing column, and callers then fall back to copyUriToCache.
     */
    private String getPathFromUri(Uri uri)
    {
        if (uri != null)
        {
            String[] proj = {MediaStore.Video.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null)
            {
                // An empty cursor or a missing column yields null.
                String path = null;
                if (cursor.moveToFirst())
                {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (column_index >= 0)
                    {
                        path = cursor.getString(column_index);
                    }
                }
                cursor.close();
                return path;
            }
        }
        return null;
    }

    /**
     * Builds all four fragments once and wires every step change. The listeners use these fields,
     * so this must run before any fragment is shown.
     */
    private void initFragments()
    {
        selectFragment = new AudioSelectFragment();
        clippingFragment = new AudioClippingFragment();
        saveFragment = new AudioSaveFragment();
        recordFragment = new AudioRecordFragment();
        selectFragment.setListener(new AudioSelectFragment.AudioSelectFragmentListener()
        {
            @Override
            public void onClose()
            {
                finish();
            }

            @Override
            public void onSelectFile()
            {
                launchAudioPicker();
            }

            @Override
            public void onSelectRecord()
            {
                showFragment(recordFragment);
            }

            @Override
            public void onSelectVideo()
            {
                launchVideoPicker();
            }
        });
        clippingFragment.setListener(new AudioClippingFragment.AudioClipplingFragmentListener()
        {
            @Override
            public void onCancel()
            {
                showFragment(selectFragment);
            }

            @Override
            public void onNext()
            {
                // Adding instead of replacing keeps clippingFragment and its loaded clip alive
                // beneath, so onBack only has to remove saveFragment.
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, saveFragment).commitAllowingStateLoss();
            }

            @Override
            public void onReRecord()
            {
                showFragment(recordFragment);
            }
        });
        saveFragment.setListener(new AudioSaveFragment.SaveFragmentListener()
        {
            @Override
            public void onBack()
            {
                if (saveFragment != null)
                {
                    getSupportFragmentManager().beginTransaction().remove(saveFragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onSaveName(String name)
            {
                try
                {
                    // The clipping fragment writes the clipped audio under the chosen name, and
                    // the result is converted and uploaded.
                    clippingFragment.saveFile(name, new AudioClippingFragment.SaveListener()
                    {
                        @Override
                        public void onSaved(File file, boolean success)
                        {
                            // Every save writes the same cache file "upload.wav", overwriting the
                            // previous one.
                            File output = new File(AudioCustomActivity.this.getCacheDir(), "upload.wav");
                            try
                            {
                                // runOnUiThread below posts the upload to the main thread,
                                // whatever thread this callback runs on.
                                AudioConverter.convertToMono16kWav(file.getAbsolutePath(), output.getAbsolutePath(), new ResultCallback<Boolean>()
                                {
                                    @Override
                                    public void result(Boolean success)
                                    {
                                        if (success)
                                        {
                                            long inSize = file.length();
                                            long outSize = output.length();
                                            runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    mPresenter.uploadSoundFile(output, name);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                // Wraps any conversion exception as unchecked, so it leaves
                                // onSaved.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        recordFragment.setListener(new AudioRecordFragment.RecordFragmentListener()
        {
            @Override
            public void onClose()
            {
                showFragment(selectFragment);
            }

            @Override
            public void onRecordFinish(SoundFile soundFile)
            {
                // Shows the clipping step, then gives it a listener that hands over the in-memory
                // recording instead of a file.
                showFragment(clippingFragment);
                clippingFragment.setLoadListener(new AudioClippingFragment.FileLoadListener()
                {
                    @Override
                    public SoundFile loadFromRecord()
                    {
                        return soundFile;
                    }
                });
            }
        });
    }

    /**
     * Copies the picked content into the cache off the main thread. type (0 audio, 1 video) is
     * passed on unchanged to loadAudioFile.
     */
    private void copyUriToCache(Uri uri, int type)
    {
        ThreadUtils.runAsync(new BackgroundRunner<String>()
        {
            @Override
            public String exc()
            {
                ContentResolver contentResolver = getContentResolver();
                String path = null;
                // The extension comes from the MIME type and is given a leading dot, so "mp3"
                // becomes ".mp3". A missing extension becomes ".temp".
                String extension = getFileExtensionFromUri(AudioCustomActivity.this, uri);
                if (TextUtils.isEmpty(extension))
                {
                    extension = ".temp";
                }
                else if (!extension.startsWith("."))
                {
                    extension = "." + extension;
                }
                try
                {
                    // Uses a fixed name in the external cache, so a new copy replaces an older one
                    // with the same extension, which is deleted first.
                    path = getExternalCacheDir().getAbsolutePath() + File.separator + "temp" + extension;
                    File file = new File(path);
                    if (file.exists())
                    {
                        file.delete();
                    }
                    try
                    {
                        file.createNewFile();
                    }
                    catch (IOException e)
                    {
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    InputStream inputStream = contentResolver.openInputStream(uri);
                    copyFileUsingStream(inputStream, outputStream);
                }
                catch (FileNotFoundException e)
                {
                }
                catch (IOException e)
                {
                }
                return path;
            }
        }, new ResultCallback<String>()
        {
            @Override
            public void result(String path)
            {
                // A null path shows an error toast. Any other path is loaded into the clipping
                // step.
                if (path == null)
                {
                    showErrorToast("音频文件错误");
                }
                else
                {
                    loadAudioFile(path, type);
                }
            }
        });
    }

    /**
     * Replace drops whatever is in fl_content, including a save fragment added on top of the
     * clipping step.
     */
    private void showFragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    /**
     * type 0 overrides loadFromFile and type 1 overrides loadFromVideo. Any other value shows the
     * clipping step without setting a new load listener.
     */
    private void loadAudioFile(String path, int type)
    {
        showFragment(clippingFragment);
        if (type == 0)
        {
            //音频
            clippingFragment.setLoadListener(new AudioClippingFragment.FileLoadListener()
            {
                @Override
                public File loadFromFile()
                {
                    return new File(path);
                }
            });
        }
        else if (type == 1)
        {
            //视频
            clippingFragment.setLoadListener(new AudioClippingFragment.FileLoadListener()
            {
                @Override
                public File loadFromVideo()
                {
                    return new File(path);
                }
            });
        }
    }

    private void launchVideoPicker()
    {
        fileLauncher.launch("video/*");
    }

    @Override
    public SoundEffectPresenter setPresenter()
    {
        return new SoundEffectPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_audio_custom;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        initFragments();
        showFragment(selectFragment);
        // GetContent delivers null when the user cancels, and that case is ignored.
        fileLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>()
        {
            @Override
            public void onActivityResult(Uri result)
            {
                if (result != null)
                {
                    // The resolver's MIME type picks the branch. A null type, or one that is
                    // neither audio nor video, does nothing.
                    String mimeType = getContentResolver().getType(result);
                    if (mimeType != null)
                    {
                        if (mimeType.startsWith("audio/"))
                        {
                            //音频
                            String path = getPathFromUri(result);
                            if (path == null)
                            {
                                copyUriToCache(result, 0);
                            }
                            else
                            {
                                loadAudioFile(path, 0);
                            }
                        }
                        else if (mimeType.startsWith("video/"))
                        {
                            //视频
                            try
                            {
                                String path = getPathFromUri(result);
                                if (path == null)
                                {
                                    copyUriToCache(result, 1);
                                }
                                else
                                {
                                    loadAudioFile(path, 1);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Copies in 1024-byte chunks until read returns zero or less, so 2500 bytes go as 1024, 1024
     * and 452. Both streams are closed in finally, even when the copy fails.
     */
    public void copyFileUsingStream(InputStream source, OutputStream target) throws IOException
    {
        byte[] buffer = new byte[1024];
        int length;
        try
        {
            while ((length = source.read(buffer)) > 0)
            {
                target.write(buffer, 0, length);
            }
            target.flush();
        }
        finally
        {
            if (source != null) source.close();
            if (target != null) target.close();
        }
    }

    /**
     * Returns null when the resolver has no MIME type or MimeTypeMap knows no extension for it.
     * The extension comes back without a dot.
     */
    public String getFileExtensionFromUri(Context context, Uri uri)
    {
        String extension = null;
        ContentResolver contentResolver = context.getContentResolver();
        String mimeType = contentResolver.getType(uri);
        if (mimeType != null)
        {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
        }
        return extension;
    }

    @Override
    public void onUploadResult(boolean result)
    {
        // A failed upload leaves the activity open so the user can try again.
        if (result)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // recordFragment is only created in initView, and release is called after the base
        // teardown.
        recordFragment.release();
    }
}
