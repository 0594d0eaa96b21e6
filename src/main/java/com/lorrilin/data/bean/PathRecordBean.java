/*
 * Accumulates a recorded path as a list of PathLineEntity segments plus a distance and a speed,
 * and can be sent through a Parcel. writeToParcel and the Parcel constructor must use the same
 * order (list, then distance, then speed), or the read values land in the wrong fields.
 */
package com.lorrilin.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnorex.thinkride.bean.PathLineEntity;

import java.util.ArrayList;
import java.util.List;

public class PathRecordBean implements Parcelable {

    public List<PathLineEntity> pathLines = new ArrayList<>();

    /**
     * Boxed Float. It must not be null when the object is parcelled, because writeFloat unboxes
     * it.
     */
    public Float distance = 0f;

    public Float speed = 0f;

    public PathRecordBean(){

    }

    public void addPathLine(PathLineEntity pathLine) {
        pathLines.add(pathLine);
    }

    public Float getDistance() {
        return distance;
    }

    public Float getSpeed() {
        return speed;
    }

    public List<PathLineEntity> getPathLines() {
        return pathLines;
    }

    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getPathLines keeps
     * its old segments.
     */
    public void reset() {
        pathLines = new ArrayList<>();
        speed = distance = 0f;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.pathLines);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.speed);
    }

    public PathRecordBean(Parcel in) {
        // createTypedArrayList rebuilds each segment through PathLineEntity.CREATOR, matching
        // writeTypedList above.
        this.pathLines = in.createTypedArrayList(PathLineEntity.CREATOR);
        this.distance = in.readFloat();
        this.speed = in.readFloat();
    }

    public static final Creator<PathRecordBean> CREATOR = new Creator<PathRecordBean>() {
        @Override
        public PathRecordBean createFromParcel(Parcel source) {
            return new PathRecordBean(source);
        }

        @Override
        public PathRecordBean[] newArray(int size) {
            return new PathRecordBean[size];
        }
    };
}
