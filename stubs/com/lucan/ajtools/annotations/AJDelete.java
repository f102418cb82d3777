// Stands in for the ajtools build-tool annotation AJDelete (a build-time marker, no logic).
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

public @interface AJDelete {
    Indate[] indate() default {};
}
