/*
 * Tab descriptor that can be parcelled. It holds a type, a drawable resource id and a title, and
 * the with methods add a badge, a sort order and an extra value. writeToParcel and the Parcel
 * constructor must keep the same field order. The badge is not written, so a tab rebuilt from a
 * parcel has badge 0.
 */
package com.lorrilin.flexiblescreen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class ActionTab implements Parcelable {
    @DrawableRes
    public int drawResId;
    public int badge;
    public String title;
    public int type;
    public int sortOrder;
    public int extra;

    public ActionTab(int type, @DrawableRes int drawResId, String title) {
        this.type = type;
        this.drawResId = drawResId;
        this.title = title;
    }

    @DrawableRes
    public int getDrawResId() {
        return drawResId;
    }

    public int getExtra() {
        return extra;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getBadge() {
        return badge;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDrawResId(@DrawableRes int drawResId) {
        this.drawResId = drawResId;
    }

    /**
     * Each with method sets its field and returns this, so calls can chain, for example new
     * ActionTab(t, r, s).withBadge(3).withSortOrder(1).
     */
    public ActionTab withExtra(int extra) {
        this.extra = extra;
        return this;
    }

    public ActionTab withSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public ActionTab withBadge(int badge) {
        this.badge = badge;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only type, drawResId and title appear in the text.
     */
    @Override
    public String toString() {
        return "ActionTab{" +
                "type=" + type +
                ", drawResId=" + drawResId +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Writes type, drawResId, title, sortOrder, extra in that order. The Parcel constructor reads
     * in the same order, and reordering either side shifts values into the wrong fields.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.drawResId);
        parcel.writeString(this.title);
        parcel.writeInt(this.sortOrder);
        parcel.writeInt(this.extra);
    }

    /**
     * Parcelable requires this field, and it builds each instance through the Parcel constructor.
     */
    public static final Creator<ActionTab> CREATOR = new Creator<ActionTab>() {
        @Override
        public ActionTab createFromParcel(Parcel parcel) {
            return new ActionTab(parcel);
        }

        @Override
        public ActionTab[] newArray(int size) {
            return new ActionTab[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Badge is not read and keeps its
     * default of 0.
     */
    public ActionTab(Parcel parcel) {
        this.type = parcel.readInt();
        this.drawResId = parcel.readInt();
        this.title = parcel.readString();
        this.sortOrder = parcel.readInt();
        this.extra = parcel.readInt();
    }
}
