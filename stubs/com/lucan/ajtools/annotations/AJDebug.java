// Stands in for the ajtools build-tool annotation AJDebug (a build-time marker, no logic).
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

public @interface AJDebug {
    AJTag type();

    String value();
}
