/*
 * Event type that carries no data; the class itself is the signal.
 */
package com.lorrilin.tbox.ft.tbox.event;

public class TBoxInfoFreshEvent {
}
