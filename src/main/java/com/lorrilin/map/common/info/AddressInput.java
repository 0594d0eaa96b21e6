/*
 * Parcelable record of an address entry: an int type, keyword, address text, navigation
 * coordinate, hint and POI id. An instance is built from a type alone, or from a type with
 * keyword, address and coordinate; the remaining fields are set through setters. writeToParcel and
 * the Parcel constructor move all six fields in the same order, so CREATOR can rebuild an equal
 * instance on the other side of a Parcel.
 */
package com.lorrilin.map.common.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnorex.thinkride.annotation.NotProguard;

@NotProguard
public class AddressInput implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to unmarshal this class from a Parcel; it
     * simply delegates to the Parcel constructor.
     */
    public static final Creator<AddressInput> CREATOR = new Creator<AddressInput>() {
        @Override
        public AddressInput createFromParcel(Parcel parcel) {
            return new AddressInput(parcel);
        }

        @Override
        public AddressInput[] newArray(int size) {
            return new AddressInput[size];
        }
    };
    private int type;
    private String keyword;
    private String address;
    private LatLng naviLatLng;
    private String hint;
    private String poiId;

    public AddressInput(int type) {
        this.type = type;
    }

    public AddressInput(int type, String keyword, String address, LatLng naviLatLng) {
        this.type = type;
        this.keyword = keyword;
        this.address = address;
        this.naviLatLng = naviLatLng;
    }

    /**
     * Reads must follow the exact order of writeToParcel: the int, two strings, the coordinate,
     * then two more strings. Adding or reordering a field means changing both methods together.
     */
    public AddressInput(Parcel in) {
        type = in.readInt();
        keyword = in.readString();
        address = in.readString();
        // The LatLng class loader is passed so readParcelable can locate the LatLng creator. A
        // coordinate written as null comes back as null.
        naviLatLng = in.readParcelable(LatLng.class.getClassLoader());
        hint = in.readString();
        poiId = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String getHint() {
        return hint;
    }

    public String getKeyword() {
        return keyword;
    }

    public LatLng getNaviLatLng() {
        return naviLatLng;
    }

    public String getPoiId() {
        return poiId;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setNaviLatLng(LatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AddressInput{" +
                "type=" + type +
                ", keyword='" + keyword + '\'' +
                ", address='" + address + '\'' +
                ", naviLatLng=" + naviLatLng +
                ", hint='" + hint + '\'' +
                ", poiId='" + poiId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(keyword);
        dest.writeString(address);
        dest.writeParcelable(naviLatLng, flags);
        dest.writeString(hint);
        dest.writeString(poiId);
    }
}
