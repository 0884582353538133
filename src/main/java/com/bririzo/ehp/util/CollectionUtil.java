package com.bririzo.ehp.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtil {

    /**
     * 集合为 null 或没有元素
     */
    public static boolean isBlank(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
