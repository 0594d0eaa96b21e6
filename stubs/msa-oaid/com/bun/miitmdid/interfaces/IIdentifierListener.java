// Stand-in for the MSA OAID SDK (not served): IIdentifierListener, with only the members the app calls.
package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's IIdentifierListener (see README): told once the identifiers are
 * known, with the supplier that holds them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
