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
		for (String vals : values) {
			// An empty first value leaves tmp empty, so the next value gets no leading comma and
			// the two merge.
			if (tmp.equals("")) {
				tmp += vals;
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
