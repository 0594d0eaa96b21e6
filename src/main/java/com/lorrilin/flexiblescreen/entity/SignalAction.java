/*
 * Gson maps a signal action onto id, signalType (JSON key "type"), userId, imgId, name and img.
 * timestamp, type, scene and sceneIndex are local fields with no SerializedName or Expose
 * annotation. compareTo orders actions newest first by their creation second. The image getters
 * return "" instead of null when no image is attached.
 */
package com.lorrilin.flexiblescreen.entity;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilin.data.entity.mall.SignalImage;

@NotProguard
public class SignalAction implements Comparable<SignalAction> {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private int signalType;
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("img_id")
    private int imgId;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * With a Gson built to exclude fields that lack Expose, only the six annotated fields are read
     * or written.
     */
    @Expose
    @SerializedName("img")
    private SignalImage img;
    /**
     * Only the six-argument constructor sets this, and the five-argument one reaches it by
     * delegation. The no-argument and two-argument constructors leave it at 0.
     */
    private long timestamp;
    /**
     * Separate from signalType, which is the field read from the JSON key "type".
     */
    private int type;
    private int scene;
    private int sceneIndex;

    public SignalAction() {
    }

    public SignalAction(int signalType, SignalImage image) {
        this.signalType = signalType;
        this.img = image;
    }

    /**
     * Compares whole seconds in descending order. If this was created at 5000 ms and o at 9000 ms,
     * the result is 9 - 5 = 4, so this sorts after o. Two actions in the same second compare as 0.
     */
    @Override
    public int compareTo(SignalAction o) {
        return (int) (o.timestamp / 1000 - timestamp / 1000);
    }

    /**
     * Delegates with id 0, so the action starts without a server id.
     */
    public SignalAction(int signalType, int userId, int imgId, String name, SignalImage image) {
        this(0, signalType, userId, imgId, name, image);
    }

    public SignalAction(int id, int signalType, int userId, int imgId, String name, SignalImage image) {
        this.id = id;
        this.signalType = signalType;
        this.userId = userId;
        this.imgId = imgId;
        this.name = name;
        this.img = image;
        this.timestamp = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    /**
     * Returns "" rather than null when no image is attached.
     */
    public String getImageSize() {
        if (img == null) {
            return "";
        }
        return img.getImageSize();
    }

    /**
     * Returns the image's HD address, or "" when no image is attached.
     */
    public String getImageUrl() {
        if (img == null) {
            return "";
        }
        return this.img.getImageHd();
    }

    public SignalImage getImg() {
        return img;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }

    public int getScene() {
        return scene;
    }

    public int getSceneIndex() {
        return sceneIndex;
    }

    public int getSignalType() {
        return signalType;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(SignalImage img) {
        this.img = img;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSignalType(int signalType) {
        this.signalType = signalType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "SignalAction{" +
                "id=" + id +
                ", signalType=" + signalType +
                ", userId=" + userId +
                ", imgId=" + imgId +
                ", name='" + name + '\'' +
                ", img=" + img +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", scene=" + scene +
                ", sceneIndex=" + sceneIndex +
                '}';
    }
}
