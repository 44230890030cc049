/*
 * Empty interface with no methods, usable only as a marker type.
 */
package com.cytanex.mywaterapp.other.backstack;

public interface BackStackMarker {
}
