// Stand-in for the MSA OAID SDK (not served): IdSupplier, with only the members the app calls.
package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA (China Mobile Security Alliance) OAID SDK's IdSupplier (not served by any
 * registry; see README): a source of the device's advertising identifiers.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
