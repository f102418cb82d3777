// Stands in for the ajtools build-tool tag Indate (a build-time marker, no logic).
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER, JIAGU
}
