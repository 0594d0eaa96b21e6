/*
 * Holds one scene as deserialized from JSON by Gson. The key list is in datas, and the title and
 * description come in a Chinese and an English variant. The title and description getters pick the
 * variant on every call from BleConnectionManager.isEnglish(). getScene turns the type into the
 * scene number that is used, and isDefault builds on that. hasResource asks each KeyPosition
 * whether it carries a resource. The class is Serializable so a SceneFragment can carry it in its
 * argument Bundle.
 */
package com.lorrilin.flexiblescreen.ui.scene;

import com.google.gson.annotations.SerializedName;
import com.lorrilin.flexiblescreen.entity.KeyPosition;

import java.io.Serializable;
import java.util.List;

import unnamed.BleConnectionManager;

public class SceneData implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type;

    @SerializedName("active")
    private int active;

    //中文标题
    @SerializedName("title")
    private String title;

    @SerializedName("title_en")
    private String title_en;

    //中文描述
    @SerializedName("describe")
    private String describe;

    @SerializedName("describe_en")
    private String describe_en;

    //场景按键数量
    @SerializedName("num")
    private int num;

    @SerializedName("init")
    private int init;

    /**
     * Stays null when the JSON has no "datas" key, so readers such as hasResource must check for
     * null before iterating.
     */
    @SerializedName("datas")
    private List<KeyPosition> datas;

    public int getActive() {
        return active;
    }

    public List<KeyPosition> getDatas() {
        return datas;
    }

    /**
     * The language is checked on each call, so a later language switch takes effect on the next
     * call. setDescribe writes only the Chinese field, so English output does not change.
     */
    public String getDescribe() {
        if (BleConnectionManager.isEnglish()) {
            return describe_en;
        } else {
            return describe;
        }
    }

    public int getId() {
        return id;
    }

    public int getInit() {
        return init;
    }

    public int getNum() {
        return num;
    }

    /**
     * Example: type 1 with id 57 gives 1, type 2 with id 57 gives 1001, and type 3 with id 57
     * gives 57.
     */
    public int getScene() {
        // 类型 1、2 为默认场景, 对应固定的场景号
        if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 1001;
        }

        return id;
    }

    public String getTitle() {
        if (BleConnectionManager.isEnglish()) {
            return title_en;
        } else {
            return title;
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Stops at the first KeyPosition that reports a resource. A null or empty list gives false
     * without asking any key.
     */
    public boolean hasResource(){

        if (datas == null || datas.isEmpty()) {
            return false;
        }

        for (KeyPosition data : datas) {
            if (data.hasResource()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the result of getScene, not the raw id field. Any type 1 or type 2 scene therefore
     * counts as default, and so does another type whose id is 1 or 1001.
     */
    public boolean isDefault() {
        int id = getScene();
        return id == 1 || id == 1001;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setDatas(List<KeyPosition> datas) {
        this.datas = datas;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SceneData{" +
                "id=" + id +
                ", type=" + type +
                ", active=" + active +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", num=" + num +
                ", init=" + init +
                ", datas=" + datas +
                '}';
    }
}
