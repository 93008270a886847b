// Stand-in for the MSA device-id (OAID) listener (not served here): receives the InitSdk answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
