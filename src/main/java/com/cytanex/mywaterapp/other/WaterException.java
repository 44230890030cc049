/*
 * Checked exception whose message is the given error description.
 */
package com.cytanex.mywaterapp.other;

public class WaterException extends Exception {
    public WaterException(String errorDescription) {
        super(errorDescription);
    }
}
