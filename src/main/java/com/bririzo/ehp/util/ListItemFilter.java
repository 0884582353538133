/*
 * Strips every null from the given list in place, using removeAll with a one-null list, and
 * returns the same list.
 */
package com.bririzo.ehp.util;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Title: ListItemFilter
 */
public class ListItemFilter {

	/**
	 * 过滤集合中的空元素
	 */
	public static <V> List<V> filterNullElement(List<V> list) {
		List<V> nullList = new ArrayList<V>();
		nullList.add(null);
		list.removeAll(nullList);
		return list;
	}

}
