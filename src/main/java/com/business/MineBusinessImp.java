/*
 * Describes the mine page: only getLayoutId is abstract, and each optional entry pairs a show or
 * has flag with a handle hook whose default does nothing. The settings-list hooks receive the
 * QMUIGroupListView and a section of it.
 */
package com.business;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * 我UI接口
 */

public interface MineBusinessImp {

    default void refreshText(Context context) {

    }

    @LayoutRes
    int getLayoutId();

    default void settingAvatarEdit(boolean hasVisible) {

    }

    /**
     * Avatar editing and the exit entry default to absent.
     */
    default boolean hasAvatarEdit() {
        return false;
    }

    default void settingExit(boolean hasVisible) {

    }

    default boolean hasExit() {
        return false;
    }

    /**
     * Coupon, motor navigation, orders, help center and ride record entries default to shown.
     */
    default boolean showMyCoupon() {
        return true;
    }

    default boolean showMotorNav() {
        return true;
    }

    default boolean showOrderList() {
        return true;
    }

    default boolean showHelpCenter() {
        return true;
    }

    default boolean showRideRecord() {
        return true;
    }

    default void handleAvatarEdit(View view, View.OnClickListener click) {

    }

    default void handleExit(View view, View.OnClickListener click) {

    }

    default void handleAbout(QMUIGroupListView groupListView, QMUIGroupListView.Section builder) {

    }

    /**
     * Language and app settings default to shown; message and permission settings default to
     * hidden.
     */
    default boolean showLanguageSetting() {
        return true;
    }

    default boolean showAppSetting() {
        return true;
    }

    default boolean showMessageSetting() {
        return false;
    }

    default void handleMessageSetting(QMUIGroupListView groupListView, QMUIGroupListView.Section builder) {

    }

    default boolean showPermissionSetting() {
        return false;
    }

    default void handlePermissionSetting(QMUIGroupListView groupListView, QMUIGroupListView.Section builder) {

    }

    default boolean showSpeechAssist() {
        return true;     //默认true,显示配置项
    }

    default void handleSpeechAssist(QMUIGroupListView groupListView, QMUIGroupListView.Section builder) {

    }

    /**
     * Theme defaults to shown, while about and privacy settings default to hidden.
     */
    default boolean showMyTheme() {
        return true;
    }

    default boolean showAbout() {
        return false;
    }

    default boolean showPrivacySetting() {
        return false;
    }

    default void handlePrivacySetting(QMUIGroupListView groupListView, QMUIGroupListView.Section builder) {

    }
}
