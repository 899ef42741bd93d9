package de.pelnotro.sqlpackets.query;

import java.util.HashMap;
import java.util.Map;

/**
 * Fluent builder collecting pairs in a HashMap, so repeated keys overwrite and order is not kept;
 * build hands over the same map, not a copy.
 */
public class ArrayBuilder {
	
	private Map<String, String> values;
	private String key;
	
	public ArrayBuilder(String key) {
		this.key = key;
		this.values = new HashMap<>();
	}
	
	public ArrayBuilder add(String key, String value) {
		values.put(key, value);
		return this;
	}
	
	public QueryArray build() {
		return new QueryArray(key, values);
	}
	
}
