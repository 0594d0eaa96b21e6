/*
 * Serializable holder for one sound effect, with plain getters and setters. Only checked is UI
 * state: it is marked transient, so Java serialization and Gson's default settings skip it. A
 * deserialized copy therefore always comes back unchecked.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

/**
 * One sound effect of the user's library: its id, display name, the file URL to play and the key
 * that the sound settings refer to it by. checked marks the one picked in a selection list.
 */
public class SoundEffectEntity implements Serializable {

    private int id;

    private String name;

    private String file;

    private String key;

    /**
     * Selection state for a list; it is not part of the effect's data.
     */
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
