/*
 * Gson-mapped key slot within a scene, holding id, scene id, names, image and mode. It also
 * carries a SignalAction that is attached at runtime. getSignalType prefers the stored mode and
 * falls back to mapping the attached action's image type through SignalTypeMapper only when mode
 * is 0.
 */
package com.lorrilin.flexiblescreen.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.SignalTypeMapper;

public class KeyPosition implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("scene_id")
    private int sceneId;
    @SerializedName("name")
    private String name;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("img")
    private String img;
    @SerializedName("mode")
    private int mode;
    /**
     * Marked transient, so both Java serialization and Gson's default settings skip it. After a
     * round trip it is null and must be attached again.
     */
    public transient SignalAction signalAction;

    public int getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public int getMode() {
        return this.mode;
    }

    public String getName() {
        return this.name;
    }

    public String getNameEn() {
        return this.nameEn;
    }

    public int getSceneId() {
        return this.sceneId;
    }

    public SignalAction getSignalAction() {
        return this.signalAction;
    }

    /**
     * Example: mode 3 returns 3 whatever action is attached. Mode 0 with no action or no image
     * returns 0. Mode 0 with an image returns the mapped image type.
     */
    public int getSignalType() {
        if (this.mode != 0) {
            return this.mode;
        }

        return (this.signalAction == null || this.signalAction.getImg() == null) ? this.mode :
                SignalTypeMapper.toSignalType(this.signalAction.getImg().getType());
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either counts as having no resource.
     */
    public boolean hasResource() {
        return !TextUtils.isEmpty(this.img);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSignalAction(SignalAction signalAction) {
        this.signalAction = signalAction;
    }

    @Override
    public String toString() {
        return "KeyPosition{" +
                "id=" + id +
                ", sceneId=" + sceneId +
                ", name='" + name + '\'' +
                ", nameEn='" + nameEn + '\'' +
                ", img='" + img + '\'' +
                ", mode=" + mode +
                ", signalAction=" + signalAction +
                '}';
    }
}
