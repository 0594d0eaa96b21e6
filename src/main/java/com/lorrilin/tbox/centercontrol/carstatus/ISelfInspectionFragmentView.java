/*
 * Receives self-inspection output: the item list, whether the check button is enabled, and the
 * result status with its per-alias integer values and update time. fromAction is true for a live
 * response and false when cached data is replayed, and destroy is called from the fragment's
 * onDestroy.
 */
package com.lorrilin.tbox.centercontrol.carstatus;

import com.lorrilin.tbox.centercontrol.entity.CarStatusItemEntity;

import java.util.List;
import java.util.Map;

import unnamed.PageBaseView;

public interface ISelfInspectionFragmentView extends PageBaseView {

    void setDataList(List<CarStatusItemEntity> carStatusItemEntityList);

    void setCheckButtonState(boolean valid);

    void setSelfInspectionResult(int status, Map<String, Integer> alias, long updateTime, boolean fromAction);

    void destroy();
}
