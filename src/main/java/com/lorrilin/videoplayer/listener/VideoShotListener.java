/*
 * Callback handed to VideoPlayerListener.taskShotPic that receives the screenshot as a Bitmap.
 */
package com.lorrilin.videoplayer.listener;

import android.graphics.Bitmap;

public interface VideoShotListener {

    void getBitmap(Bitmap bitmap);

}
