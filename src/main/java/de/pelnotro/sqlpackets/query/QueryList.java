package de.pelnotro.sqlpackets.query;

import java.util.List;

public class QueryList {

	private List<String> values;
	private String key;

	public QueryList(String key, List<String> values) {
		this.key = key;
		this.values = values;
	}

	/**
	 * Renders key:[x,y]; values are not quoted, so a comma inside a value splits it when parsed.
	 */
	@Override
	public String toString() {
		String tmp = "";
		boolean first = true;
		for (String vals : values) {
			// Every value but the first gets a leading comma, even after an empty first value.
			if (first) {
				tmp += vals;
				first = false;
			} else {
				tmp += "," + vals;
			}
		}
		return key + ":[" + tmp + "]";
	}

	public List<String> getValues() {
		return values;
	}

	public String getKey() {
		return key;
	}

}
