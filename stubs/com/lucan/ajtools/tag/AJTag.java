// Stands in for the ajtools build-tool tag AJTag (a build-time marker, no logic).
package com.lucan.ajtools.tag;

public enum AJTag {
    STRING
}
