/*
 * Adapts the press-and-hold callbacks of ControlClickView to OnLongClickStateListener, whose
 * methods take no View. It does this by wrapping the given listener in an anonymous
 * LongClickStateListener that forwards each call.
 */
package com.cytefen.thinkride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The press-and-hold ring of ControlClickView, with a listener that is told of the progress, of a
 * hold that completes and of a release before completion.
 */
public class LongClickProgressView extends ControlClickView {

    public interface OnLongClickStateListener {
        void onProgress(float progress);

        void onComplete();

        void onCancel();
    }

    public LongClickProgressView(Context context) {
        super(context);
    }

    public LongClickProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongClickStateListener(OnLongClickStateListener listener) {
        // A null listener is passed straight to the parent setter instead of being wrapped, so no
        // wrapper is left holding a null target.
        setOnLongClickStateListener(listener == null ? null : new LongClickStateListener() {
            @Override
            public void onProgress(float progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onRelease(View view) {
                // onRelease reaches the listener as onCancel, and the View argument is dropped.
                listener.onCancel();
            }

            @Override
            public void onComplete(View view) {
                listener.onComplete();
            }
        });
    }
}
