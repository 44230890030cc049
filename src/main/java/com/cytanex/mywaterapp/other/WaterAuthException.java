/*
 * Checked exception carrying a list of error strings; getErrors returns null when the constructor
 * got null.
 */
package com.cytanex.mywaterapp.other;

import java.util.List;

public class WaterAuthException extends Exception {
    private List<String> errors;

    public WaterAuthException(List<String> errors) {
        if (errors != null) {
            this.errors = errors;
        }
    }

    public List<String> getErrors() {
        return this.errors;
    }

}
