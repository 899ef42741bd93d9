package de.pelnotro.sqlpackets.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder appending values in order, duplicates included, to an ArrayList that build passes
 * unchanged to a QueryList.
 */
public class ListBuilder {

	private String key;
	private List<String> values;

	public ListBuilder(String key) {
		this.key = key;
		this.values = new ArrayList<>();
	}

	public ListBuilder add(String value) {
		values.add(value);
		return this;
	}

	public QueryList build() {
		return new QueryList(key, values);
	}

}
