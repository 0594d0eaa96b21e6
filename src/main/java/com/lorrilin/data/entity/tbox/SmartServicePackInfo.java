package com.lorrilin.data.entity.tbox;

/**
 * The smart-service package of a T-Box SIM card, as the server sends it with the card.
 */
public class SmartServicePackInfo implements java.io.Serializable {
}
