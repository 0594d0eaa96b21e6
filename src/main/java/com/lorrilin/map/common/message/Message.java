/*
 * Empty Serializable base that every message class here extends.
 */
package com.lorrilin.map.common.message;

import java.io.Serializable;

public class Message implements Serializable {
}
