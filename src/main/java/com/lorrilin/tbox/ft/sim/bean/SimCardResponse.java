/*
 * Response wrapper whose payload type is the SimCard mall entity.
 */
package com.lorrilin.tbox.ft.sim.bean;

import com.lorrilin.data.entity.mall.SimCard;

import unnamed.BaseResponse;

public class SimCardResponse extends BaseResponse<SimCard> {
}
