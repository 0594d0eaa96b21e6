/*
 * Animates the image's rotation about its bottom edge toward a clamped target angle, one degree
 * per step. setToRotation scales the requested angle, picks a per-step delay from the distance to
 * travel, and stores targetAngle. The main-thread Handler built in onAttachedToWindow then moves
 * getRotation() one degree per message and reposts itself until it lands on the target. Before
 * attachment the handler is null, so the rotation is applied at once with no animation. Detaching
 * drops any queued steps.
 */
package com.lorrilin.tbox.wedigt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class AngleView extends androidx.appcompat.widget.AppCompatImageView {
    public Handler handler;
    public float targetAngle;
    public float maxAngle = 50;
    public float minAngle = -50;
    public int stepDelay = 10;
    public int stepNumerator = 100;
    public int stepLimit = 30;
    public AngleView(Context context) {
        super(context);
    }

    public AngleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AngleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each message advances the rotation by at most one degree. When the remaining gap is one
        // degree or less, it snaps exactly to targetAngle and stops reposting. If the rotation
        // already equals the target, nothing is posted.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                float currentAngle = getRotation();
                if (currentAngle < targetAngle) {
                    currentAngle++;
                    if (currentAngle >= targetAngle) {
                        setRotation(targetAngle);
                    } else {
                        setRotation(currentAngle);
                        sendEmptyMessageDelayed(0, stepDelay);
                    }
                } else if (currentAngle > targetAngle) {
                    currentAngle--;
                    if (currentAngle <= targetAngle) {
                        setRotation(targetAngle);
                    } else {
                        setRotation(currentAngle);
                        sendEmptyMessageDelayed(0, stepDelay);
                    }
                }
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 以底部的t形为中心点转动指针，angle最大值为+-50
    public void setToRotation(float angle) {
        // Drops any step still queued, so an earlier chain stops before the new target is set.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        setPivotY(getHeight());
        // Scales the input by (maxAngle + |minAngle|)/180, which is 100/180 by default: an input
        // of 90 becomes 50 and -90 becomes -50.
        angle = angle*(1f*(maxAngle+ Math.abs(minAngle))/180);
        // 角度差大于stepLimit时按角度差缩短每步延时
        if ((int)Math.abs(getRotation()-angle)>stepLimit) {
            stepDelay = stepNumerator/((int)Math.abs(getRotation()-angle));
        }else {
            stepDelay = stepNumerator/stepLimit;
        }
        targetAngle = Math.max(Math.min(angle,maxAngle),minAngle);
        if (handler == null) {
            setRotation(targetAngle);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
}
