/*
 * An empty package-private interface that declares no members.
 */
package com.cytanex.mywaterapp.view;

interface Marker {
}
