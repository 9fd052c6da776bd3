package com.norsatra.base.data;

import java.util.Comparator;

/**
 * Orders elements ascending by lexicographic comparison of their getTimestamp strings.
 */
public class KlDateComparator implements Comparator<StockImageElement> {
	@Override
	public int compare(StockImageElement object1, StockImageElement object2) {
		return (object1.getTimestamp().compareTo(object2.getTimestamp()));
	}
}
