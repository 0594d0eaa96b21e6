/*
 * Pairs the name of one self-inspection item with its status text, both plain strings with
 * setters.
 */
package com.lorrilin.tbox.centercontrol.entity;

import java.io.Serializable;

public class SelfInspectionEntity implements Serializable {
    private String inspectionName;
    private String inspectionStatus;

    /**
     * The no-argument form leaves both fields null; the two-argument form at the end of the class
     * sets them together.
     */
    public SelfInspectionEntity(){

    }

    public String getInspectionName() {
        return inspectionName;
    }

    public String getInspectionStatus() {
        return inspectionStatus;
    }

    public void setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
    }

    public void setInspectionStatus(String inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public SelfInspectionEntity(String inspectionName, String inspectionStatus) {
        this.inspectionName = inspectionName;
        this.inspectionStatus = inspectionStatus;
    }
}
