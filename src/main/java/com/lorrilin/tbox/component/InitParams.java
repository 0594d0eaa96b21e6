/*
 * Holds the TBox module's feature switches and limits, fixed when an instance is built. Instances
 * come only from the nested Builder, because the constructor is private. defaultBuild turns map,
 * custom audio, remote control and vehicle location on, with mobile login, the DISTANCE_LIST
 * distances and 5 authorized users. gloableBuild turns all four off, uses the oversea distance
 * list, allows 2 users, and picks email or mobile login from BleConnectionManager. The static
 * setters write into a given instance, and the getters read the fields back.
 */
package com.lorrilin.tbox.component;

import com.lorrilin.tbox.centercontrol.constants.CenterControlConstants;
import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;

import java.util.ArrayList;

import unnamed.BleConnectionManager;

public class InitParams {
    public static final int TYPE_USER_ACCOUNT_MOBILE = 1;//手机号码登录
    public static final int TYPE_USER_ACCOUNT_EMAIL = 2;//邮箱登录

    public static class Builder {

        public InitParams gloableBuild() {
            InitParams buildParams = new InitParams();
            setUserShowMap(buildParams, false);//是否有地图界面
            // Login type is taken from the BLE connection setting at build time; a later change to
            // that setting does not reach an instance that is already built.
            if (BleConnectionManager.useEmailAccount()) {
                setAccountType(buildParams, TYPE_USER_ACCOUNT_EMAIL);//账号类型(APP登录账号)
            } else {
                setAccountType(buildParams, TYPE_USER_ACCOUNT_MOBILE);//账号类型(APP登录账号)
            }
            setCustomAudio(buildParams, false);//是否自定义语音
            setRemoteControlFlag(buildParams, false);//车辆控制
            setUserVehicleLocation(buildParams, false);//车辆定位
            setDistanceEntities(buildParams, CenterControlConstants.DISTANCE_LIST_OVERSEA);//防丢器距离
            // Compared with defaultBuild's 5, this preset allows fewer authorized users.
            setAuthorityUserCount(buildParams, 2);//授权用户个数
            return buildParams;
        }

        public InitParams defaultBuild() {
            InitParams buildParams = new InitParams();
            setUserShowMap(buildParams, true);//是否有地图界面
            setAccountType(buildParams, TYPE_USER_ACCOUNT_MOBILE);//账号类型(APP登录账号)
            setCustomAudio(buildParams, true);//是否自定义语音
            setRemoteControlFlag(buildParams, true);//车辆控制
            setUserVehicleLocation(buildParams, true);//车辆定位
            setDistanceEntities(buildParams, CenterControlConstants.DISTANCE_LIST);//防丢器距离
            setAuthorityUserCount(buildParams, 5);//授权用户个数
            return buildParams;
        }
    }

    //1代表是手机号，2代表是邮箱
    public int accountType;
    public boolean customAudio;
    public boolean userRemoteControl;
    public boolean userVehicleLocation;
    public boolean userShowMap;
    public ArrayList<DistanceEntity> distanceEntities;
    public int authorityUserCount;

    public static void setAccountType(InitParams params, int type) {
        params.accountType = type;
    }

    public static void setCustomAudio(InitParams params, boolean audio) {
        params.customAudio = audio;
    }

    public static void setRemoteControlFlag(InitParams params, boolean rcFlag) {
        params.userRemoteControl = rcFlag;
    }

    public static void setUserVehicleLocation(InitParams params, boolean location) {
        params.userVehicleLocation = location;
    }

    public static void setUserShowMap(InitParams params, boolean showMap) {
        params.userShowMap = showMap;
    }

    /**
     * Stores the passed list reference itself, so the instance shares the constant list from
     * CenterControlConstants rather than holding its own copy.
     */
    public static void setDistanceEntities(InitParams params, ArrayList entities) {
        params.distanceEntities = entities;
    }

    public static void setAuthorityUserCount(InitParams params, int count) {
        params.authorityUserCount = count;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isUserShowMap() {
        return userShowMap;
    }

    public boolean isCustomAudio() {
        return customAudio;
    }

    public boolean isUserRemoteControl() {
        return userRemoteControl;
    }

    /**
     * Instance counterpart of setRemoteControlFlag; both write the same field, so whichever runs
     * last decides the value.
     */
    public void setUserRemoteControl(boolean flag) {
        this.userRemoteControl = flag;
    }

    public boolean isUserVehicleLocation() {
        return userVehicleLocation;
    }

    public ArrayList<DistanceEntity> getDistanceEntities() {
        return distanceEntities;
    }

    public int getAuthorityUserCount() {
        return authorityUserCount;
    }

    /**
     * Private so that only the Builder, as a nested class, can create instances; each field stays
     * at zero, false or null until a build method sets it.
     */
    private InitParams() {
    }
}
