/*
 * Message that carries a list of LaneInfo entries; the list given to the constructor or setter is
 * stored as passed, not copied.
 */
package com.lorrilin.map.common.message;

import com.lorrilin.map.common.info.LaneInfo;

import java.util.List;

public class LaneMessage extends Message {
    private List<LaneInfo> laneInfos;

    public LaneMessage(List<LaneInfo> laneInfoList) {
        this.laneInfos = laneInfoList;
    }

    public List<LaneInfo> getLaneInfos() {
        return laneInfos;
    }

    public void setLaneInfos(List<LaneInfo> laneInfos) {
        this.laneInfos = laneInfos;
    }
}
