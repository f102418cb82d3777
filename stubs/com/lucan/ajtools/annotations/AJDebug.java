// 替身：ajtools 构建工具的标记注解（构建期标记，无逻辑）
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

public @interface AJDebug {
    AJTag type();

    String value();
}
