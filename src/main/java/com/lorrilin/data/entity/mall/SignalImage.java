/*
 * Holds one signal-image item that Gson fills from JSON and that moves between Android components
 * as a Parcelable. Each field is tied to a snake_case key by @SerializedName. The Parcel
 * constructor and writeToParcel form a matched pair: both handle the same fourteen fields in the
 * same order, so a copy rebuilt through CREATOR carries every field of the original.
 * getDataContent is the only accessor with logic; it picks which of two text fields to show.
 */
package com.lorrilin.data.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelnorex.thinkride.annotation.NotProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class SignalImage implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("image_hd")
    @Expose
    private String imageHd;
    /**
     * price stays the text received from JSON, and this class never parses it as a number.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("image_type")
    @Expose
    private int imageType;
    @SerializedName("is_pay")
    @Expose
    private boolean isPay;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("image_size")
    @Expose
    private String imageSize;
    /**
     * The JSON key is spelled "text_colour" while the field is textColor, so renaming either side
     * breaks the mapping unless the other changes with it.
     */
    @SerializedName("text_colour")
    @Expose
    private String textColor;
    @SerializedName("display_type")
    @Expose
    private int displayType;
    @SerializedName("speed")
    @Expose
    private int speed;

    public String getContent() {
        return content;
    }

    /**
     * Returns content unless it is null or empty, and otherwise returns name. For example, content
     * "" with name "Sunset" gives "Sunset". When both are empty, name comes back as stored, which
     * may be null.
     */
    public String getDataContent() {
        if (!TextUtils.isEmpty(content)) {
            return content;
        } else {
            return name;
        }
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImageHd() {
        return imageHd;
    }

    public String getImageSize() {
        return imageSize;
    }

    public int getImageType() {
        return imageType;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getSpeed() {
        return speed;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageHd(String imageHd) {
        this.imageHd = imageHd;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "SignalImage{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", imageHd='" + imageHd + '\'' +
                ", price='" + price + '\'' +
                ", type=" + type +
                ", imageType=" + imageType +
                ", isPay=" + isPay +
                ", userId=" + userId +
                ", imageSize=" + imageSize +
                ", textColor=" + textColor +
                ", displayType=" + displayType +
                ", speed=" + speed +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel keeps no field names,
     * so any change to order or type on one side must also be made on the other, or later values
     * land in the wrong fields.
     */
    public SignalImage(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.imageHd = in.readString();
        this.price = in.readString();
        this.type = in.readInt();
        this.imageType = in.readInt();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        this.isPay = in.readByte() != 0;
        this.userId = in.readInt();
        this.imageSize = in.readString();
        this.textColor = in.readString();
        this.displayType = in.readInt();
        this.speed = in.readInt();
    }

    /**
     * Android finds this static CREATOR by its exact name when unparceling. newArray only
     * allocates the array, so every slot starts null.
     */
    public static final Parcelable.Creator<SignalImage> CREATOR = new Parcelable.Creator<SignalImage>() {
        @Override
        public SignalImage createFromParcel(Parcel source) {
            return new SignalImage(source);
        }

        @Override
        public SignalImage[] newArray(int size) {
            return new SignalImage[size];
        }
    };

    /**
     * Returns zero because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. The write order below is the contract shared with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.content);
        parcel.writeString(this.image);
        parcel.writeString(this.imageHd);
        parcel.writeString(this.price);
        parcel.writeInt(this.type);
        parcel.writeInt(this.imageType);
        parcel.writeByte((byte) (this.isPay ? 1 : 0));
        parcel.writeInt(this.userId);
        parcel.writeString(this.imageSize);
        parcel.writeString(this.textColor);
        parcel.writeInt(this.displayType);
        parcel.writeInt(this.speed);
    }
}
