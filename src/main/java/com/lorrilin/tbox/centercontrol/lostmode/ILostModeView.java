/*
 * Page view contract for showing the lost-mode switch on or off.
 */
package com.lorrilin.tbox.centercontrol.lostmode;

import unnamed.PageBaseView;

/****
 *   接口封装
 */
public  interface ILostModeView extends PageBaseView {
    void setLostModeCheck(boolean isLostMode);
}
