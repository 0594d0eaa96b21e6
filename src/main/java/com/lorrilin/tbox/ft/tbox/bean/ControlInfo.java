/*
 * Gson fills the public status field from the JSON key status, matching by field name.
 */
package com.lorrilin.tbox.ft.tbox.bean;

import java.io.Serializable;

/**
 * @describe:操控T-Box返回信息
 */

public class ControlInfo implements Serializable {

    public String status;
}
