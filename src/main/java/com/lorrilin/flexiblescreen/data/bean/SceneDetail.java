/*
 * Gson maps each JSON key in the SerializedName annotations onto a field of this scene record. The
 * record also holds two AttrDTO key tables and a list of KeyPosition entries. getTitle and
 * getDescribe choose the English or the base text through BleConnectionManager.isEnglish() on each
 * call, so the same object can return different strings if that flag changes. Nested types must
 * also be Serializable for Java serialization to succeed, and AttrDTO, KeyDTO and KeyPosition all
 * are.
 */
package com.lorrilin.flexiblescreen.data.bean;

import com.google.gson.annotations.SerializedName;
import com.lorrilin.flexiblescreen.entity.KeyPosition;

import java.io.Serializable;
import java.util.List;

import unnamed.BleConnectionManager;

public class SceneDetail implements Serializable {
    @SerializedName("active")
    private int active;
    @SerializedName("attr")
    private AttrDTO attr;
    /**
     * Read from the JSON key "battr", as a second key table alongside attr.
     */
    @SerializedName("battr")
    private AttrDTO defalutTtr;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("datas")
    private List<KeyPosition> datas;
    /**
     * describe, id and title have no SerializedName, so Gson uses the field names as the JSON
     * keys. Because they are public, they can also be read directly, which skips the locale choice
     * in the getters.
     */
    public String describe;
    @SerializedName("describe_en")
    private String describeEn;
    public int id;
    @SerializedName("init")
    private int init;
    @SerializedName("light_status")
    private int lightStatus;
    @SerializedName("num")
    private int num;
    @SerializedName("play")
    private int play;
    @SerializedName("prior")
    private int prior;
    @SerializedName("sound_status")
    private int soundStatus;
    public String title;
    @SerializedName("title_en")
    private String titleEn;
    @SerializedName("type")
    private int type;

    /**
     * Key slots are eight fixed fields rather than a list, so the JSON must use the keys "key1" to
     * "key8".
     */
    public static class AttrDTO implements Serializable {
        @SerializedName("key1")
        private KeyDTO key1;
        @SerializedName("key2")
        private KeyDTO key2;
        @SerializedName("key3")
        private KeyDTO key3;
        @SerializedName("key4")
        private KeyDTO key4;
        @SerializedName("key5")
        private KeyDTO key5;
        @SerializedName("key6")
        private KeyDTO key6;
        @SerializedName("key7")
        private KeyDTO key7;
        @SerializedName("key8")
        private KeyDTO key8;

        /**
         * One key slot, holding an alias string and a name string.
         */
        public static class KeyDTO implements Serializable {
            @SerializedName("alias")
            private String alias;
            @SerializedName("name")
            private String name;

            public String getAlias() {
                return this.alias;
            }

            public String getName() {
                return this.name;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }

    public int getActive() {
        return this.active;
    }

    public AttrDTO getAttr() {
        return this.attr;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public List<KeyPosition> getDatas() {
        return this.datas;
    }

    public AttrDTO getDefalutTtr() {
        return this.defalutTtr;
    }

    /**
     * In English mode this returns describeEn even when it is null. There is no fallback to
     * describe.
     */
    public String getDescribe() {
        return BleConnectionManager.isEnglish() ? this.describeEn : this.describe;
    }

    public int getId() {
        return this.id;
    }

    public int getInit() {
        return this.init;
    }

    public int getLightStatus() {
        return this.lightStatus;
    }

    public int getNum() {
        return this.num;
    }

    public int getPlay() {
        return this.play;
    }

    public int getPrior() {
        return this.prior;
    }

    public int getSoundStatus() {
        return this.soundStatus;
    }

    /**
     * Same rule as getDescribe: in English mode a null titleEn is returned as null.
     */
    public String getTitle() {
        return BleConnectionManager.isEnglish() ? this.titleEn : this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAttr(AttrDTO attr) {
        this.attr = attr;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDatas(List<KeyPosition> datas) {
        this.datas = datas;
    }

    public void setDefalutTtr(AttrDTO defalutTtr) {
        this.defalutTtr = defalutTtr;
    }

    /**
     * Sets only the base text. In English mode getDescribe still returns describeEn.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public void setPrior(int prior) {
        this.prior = prior;
    }

    public void setSoundStatus(int soundStatus) {
        this.soundStatus = soundStatus;
    }

    /**
     * Sets only the base title, so getTitle ignores it in English mode.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
