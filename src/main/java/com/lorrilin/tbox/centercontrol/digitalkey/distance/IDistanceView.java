/*
 * Display operations for the distance list: setData loads the entries, and setItemState is called
 * with the tapped index once the save result arrives.
 */
package com.lorrilin.tbox.centercontrol.digitalkey.distance;

import com.lorrilin.tbox.centercontrol.entity.DistanceEntity;

import java.util.List;

import unnamed.PageBaseView;

public interface IDistanceView extends PageBaseView {
    void setData(List<DistanceEntity> data);

    void setItemState(int index);
}
