/*
 * Named map of string pairs that toString renders as key:[a:'1'-b:'2'], the form
 * QueryUtils.getArray parses back.
 */
package de.pelnotro.sqlpackets.query;

import java.util.Map;

public class QueryArray {

	private Map<String, String> values;
	private String key;

	public QueryArray(String key, Map<String, String> values) {
		this.values = values;
		this.key = key;
	}

	@Override
	public String toString() {
		String tmp = "";
		for (String keys : values.keySet()) {
			// The empty check only decides whether a dash is needed; pair order follows the map's
			// iteration order.
			if (tmp.equals("")) {
				tmp += keys+":'" + values.get(keys) + "'";
			} else {
				tmp += "-" + keys + ":'" + values.get(keys) + "'";
			}
		}
		return key + ":[" + tmp + "]";
	}

	public Map<String, String> getValues() {
		return values;
	}

	public String getKey() {
		return key;
	}

}
