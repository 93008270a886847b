// Stand-in for the MSA device-id (OAID) supplier (not served here): the interface callers read.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
