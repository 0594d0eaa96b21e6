/*
 * Holds one device record (MAC, name, activation type, source and an optional correlated device)
 * and exposes it through the DeviceInfo interface and Android's Parcel mechanism. The fields are
 * public and also have getters and setters, so both paths change the same state. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. Most DeviceInfo getters
 * return fixed values (null, empty string, 0, false, or true for isAccessory) and do not read
 * stored data. Only the name, address, id, type and correlation accessors carry real values.
 */
package com.lorrilin.data.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.ActivationTypeDef;
import unnamed.Bound;
import unnamed.DeviceInfo;
import unnamed.LinkItem;
import unnamed.R;

public class EcologyDevice implements Parcelable, DeviceInfo {

    /**
     * Nullable. writeToParcel records whether it is present with a marker byte, so a null id
     * survives a Parcel round trip.
     */
    public Long id;

    public String mac;

    public String deviceName;

    @ActivationTypeDef
    public int type;

    @Bound
    public int source;

    /**
     * Starts at -1 for objects built by the no-argument or four-argument constructor. The Parcel
     * and eight-argument constructors overwrite it.
     */
    public int correlationId = -1;

    public String correlationMac;

    public String correlationDeviceName;

    /**
     * Leaves id and both correlation strings null and correlationId at -1.
     */
    public EcologyDevice(String mac, String deviceName, @ActivationTypeDef int type, int source) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.type = type;
        this.source = source;
    }

    public EcologyDevice() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @ActivationTypeDef
    public int getType() {
        return type;
    }

    public void setType(@ActivationTypeDef int type) {
        this.type = type;
    }

    public String getCorrelationMac() {
        return correlationMac;
    }

    public void setCorrelationMac(String correlationMac) {
        this.correlationMac = correlationMac;
    }

    public String getCorrelationDeviceName() {
        return correlationDeviceName;
    }

    public void setCorrelationDeviceName(String correlationDeviceName) {
        this.correlationDeviceName = correlationDeviceName;
    }

    public int getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(int correlationId) {
        this.correlationId = correlationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a 0 byte for a null id, or a 1 byte followed by the long. The Parcel constructor
     * reads that byte first to decide whether a long follows. Parcel stores no field names, so the
     * order of writes here must match the constructor's reads exactly.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(this.mac);
        dest.writeString(this.deviceName);
        dest.writeInt(this.type);
        dest.writeInt(this.source);
        dest.writeInt(this.correlationId);
        dest.writeString(this.correlationMac);
        dest.writeString(this.correlationDeviceName);

    }

    /**
     * Rebuilds an instance from data written by writeToParcel. Any field added later must be
     * appended at the same position in both methods, or every later value shifts.
     */
    public EcologyDevice(Parcel dest) {
        if (dest.readByte() == 0) {
            id = null;
        } else {
            id = dest.readLong();
        }
        this.mac = dest.readString();
        this.deviceName = dest.readString();
        this.type = dest.readInt();
        this.source = dest.readInt();
        this.correlationId = dest.readInt();
        this.correlationMac = dest.readString();
        this.correlationDeviceName = dest.readString();
    }

    /**
     * Lets Android recreate instances from a Parcel, for example when one is carried in an Intent
     * or Bundle.
     */
    public static final Parcelable.Creator<EcologyDevice> CREATOR =
            new Parcelable.Creator<EcologyDevice>() {
                @Override
                public EcologyDevice createFromParcel(Parcel source) {
                    return new EcologyDevice(source);
                }

                @Override
                public EcologyDevice[] newArray(int size) {
                    return new EcologyDevice[size];
                }
            };

    /**
     * Sets every field directly, including id and correlationId, with no defaults applied.
     */
    public EcologyDevice(Long id, String mac, String deviceName, int type, int source, int correlationId, String correlationMac, String correlationDeviceName) {
        this.id = id;
        this.mac = mac;
        this.deviceName = deviceName;
        this.type = type;
        this.source = source;
        this.correlationId = correlationId;
        this.correlationMac = correlationMac;
        this.correlationDeviceName = correlationDeviceName;
    }

    @Override
    public String toString() {
        return "EcologyDevice{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", type=" + type +
                ", source=" + source +
                ", correlationId=" + correlationId +
                ", correlationMac='" + correlationMac + '\'' +
                ", correlationDeviceName='" + correlationDeviceName + '\'' +
                '}';
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    @Override
    public String getSize() {
        return "";
    }

    @Override
    public String getModel() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public String getFirmwareVersion() {
        return null;
    }

    /**
     * Writes deviceName, so getDeviceName reflects the change, and so does getDisplayName for any
     * type other than 1.
     */
    @Override
    public void setName(String s) {
        this.deviceName = s;
    }

    /**
     * The MAC string serves as the address.
     */
    @Override
    public String getAddress() {
        return mac;
    }

    public boolean isConnected() {
        return false;
    }

    @Override
    public void setLinkItems(List<? extends LinkItem> vals) {

    }

    @Override
    public List<? extends LinkItem> getLinkItems() {
        return null;
    }

    /**
     * Autoboxes the primitive into id, so getId and getDeviceId no longer return null after this
     * call.
     */
    @Override
    public void setDeviceId(long id) {
        this.id = id;
    }

    @Override
    public Long getDeviceId() {
        return this.getId();
    }

    public int getStatus() {
        return 0;
    }

    /**
     * Returns correlationId, which is -1 unless it has been set.
     */
    public int getLinkedId() {
        return correlationId;
    }

    public String getDescription() {
        return "";
    }

    @Override
    public String getProductId() {
        return null;
    }

    public String getSummary() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getHardwareVersion() {
        return null;
    }

    public boolean isAccessory() {
        return true;
    }

    @ActivationTypeDef
    @Override
    public int getActivationType() {
        return type;
    }

    /**
     * Returns the localized adas_assisted_driving string when type is 1, ignoring deviceName. For
     * any other type it returns deviceName, which may be null.
     */
    @Override
    public String getDisplayName(Context context) {
        if (type == 1) {
            return context.getString(R.string.adas_assisted_driving);
        }
        return deviceName;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String getVersion() {
        return null;
    }

    /** Another name of getType. */
    public int getSubType() {
        return type;
    }
}
