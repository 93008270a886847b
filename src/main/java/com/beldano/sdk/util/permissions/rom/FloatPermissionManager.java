package com.beldano.sdk.util.permissions.rom;

/**
 * Floating-window permission prompt.
 */
public class FloatPermissionManager {

    /**
     * The user's answer in RequestFloatPermissionDialog.
     */
    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }
}
