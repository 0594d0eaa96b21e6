/*
 * Holds a single int mode, passed to the constructor and replaceable through the setter; no range
 * is checked.
 */
package com.lorrilin.map.common.message;

/**
 * 设置播报模式消息
 */
public class SettingMessage extends Message {

    private int boardCastMode;

    public SettingMessage(int boardCastMode) {
        this.boardCastMode = boardCastMode;
    }

    public int getBoardCastMode() {
        return boardCastMode;
    }

    public void setBoardCastMode(int boardCastMode) {
        this.boardCastMode = boardCastMode;
    }
}
