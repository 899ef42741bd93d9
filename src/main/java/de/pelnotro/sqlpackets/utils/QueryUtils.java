/*
 * Parses query strings built by PacketBuilder back into keys, values, lists and arrays. Each
 * lookup runs exactSplit, which splits on dashes outside brackets, then takes the first entry
 * starting with the key and a colon. checkChars inspects content only while the static debug flag
 * is set.
 */
package de.pelnotro.sqlpackets.utils;

import de.pelnotro.sqlpackets.query.QueryArray;
import de.pelnotro.sqlpackets.query.QueryList;
import de.pelnotro.sqlpackets.query.QueryValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryUtils {

	/**
	 * Shared by all callers; while false, checkChars accepts every value and prints nothing.
	 */
	public static boolean debug = false;

	/**
	 * '~' and '-' are the separators exactSplit relies on, so in debug mode values holding them
	 * are rejected.
	 */
	public static final List<Character> getForbiddenCharList() {
		List<Character> temp = new ArrayList<Character>();
		temp.add('~');
		temp.add('-');
		return temp;
	}

	public static final List<Character> getUselessCharList() {
		List<Character> temp = new ArrayList<Character>();
		temp.add('[');
		temp.add(']');
		temp.add('\'');
		temp.add(':');
		return temp;
	}

	/**
	 * Returns the text before the first colon of each entry; e.g. "a:'1'-l:[x,y]" gives a and l.
	 * Null when the query holds '~'.
	 */
	public static String[] getKeys(String query) {
		String[] arr = exactSplit(query);
		if (arr == null)
			return null;
		String[] last = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			last[i] = arr[i].split(":")[0];
		}
		return last;
	}

	/**
	 * e.g. key id in "id:'7'-n:'x'" yields value 7; null when the query holds '~', nothing
	 * matches, or debug checking rejects the value.
	 */
	public static QueryValue getValue(String key, String query) {
		String[] arr = exactSplit(query);
		if (arr == null) {
			return null;
		}
		boolean checked = false;
		for (int i = 0; i < arr.length; i++) {
			// Prefix match, so key "a" also matches an entry of key "a" only.
			if (arr[i].startsWith(key + ":")) {
				// Only the key prefix is cut off; all quotes are dropped.
				String value = arr[i].substring(key.length() + 1).replace("'", "");
				if (!checked) {
					if (checkChars(value, query)) {
						return null;
					}
					checked = true;
				}
				return new QueryValue(key, value);
			}
		}
		return null;
	}

	public static QueryList getList(String key, String query) {
		String[] arr = exactSplit(query);
		if (arr == null) {
			return null;
		}
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].startsWith(key + ":")) {
				List<String> last = new ArrayList<>();
				// Strips key:[ and the final ']'; an empty list yields an empty list.
				String values = removeLastBracket(arr[i].substring(key.length() + 2));
				for (String value : values.isEmpty() ? new String[0] : values.split(",")) {
					// Every element is checked.
					if (checkChars(value, query)) {
						return null;
					}
					last.add(value);
				}
				return new QueryList(key, last);
			}
		}
		return null;
	}

	public static QueryArray getArray(String key, String query) {
		String[] arr = exactSplit(query);
		if (arr == null) {
			return null;
		}
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].startsWith(key + ":")) {
				Map<String, String> last = new HashMap<>();
				// The inner dashes that exactSplit kept now separate the pairs; e.g.
				// "m:[t:'12:30'-u:'x']" yields t=12:30 and u=x.
				for (String pair : removeLastBracket(arr[i].substring(key.length() + 2)).split("-")) {
					if (checkChars(pair, query)) {
						return null;
					}
					// The key is text before the first colon; splitDouble rejoins the rest, so
					// values may contain colons.
					last.put(pair.split(":")[0], splitDouble(pair.split(":"), 1).replace("'", ""));
				}
				return new QueryArray(key, last);
			}
		}
		return null;
	}

	/**
	 * Type 1 rejoins parts from index 1 with colons; e.g. ["t","'12","30'"] gives "'12:30'". A
	 * one-element array gives "".
	 */
	private static String splitDouble(String[] arr, int type) {
		if (type == 0) {
			return arr[type];
		} else if (type == 1) {
			String tmp = "";
			for (int i = 1; i < arr.length; i++) {
				if (i + 1 == arr.length) {
					tmp += arr[i];
				} else {
					tmp += arr[i] + ":";
				}
			}
			return tmp;
		}
		return null;
	}

	/**
	 * In debug mode, returns true and prints to stderr when a forbidden char is present; a useless
	 * char only prints a warning.
	 */
	private static boolean checkChars(String value, String query) {
		if (!debug) {
			return false;
		}
		boolean check = false;
		char forbidden = ' ';
		for (char c : value.toCharArray()) {
			if (!check && getForbiddenCharList().contains(c)) {
				check = true;
				forbidden = c;
			}
		}
		if (check) {
			System.err.println("[SQLPackets:ERROR] Query contains forbidden char '" + forbidden + "'!");
			return true;
		}
		check = false;
		for (char c : value.toCharArray()) {
			if (!check && getUselessCharList().contains(c)) {
				check = true;
				forbidden = c;
			}
		}
		if (check) {
			System.out.println("[SQLPackets:WARNING] Query contains useless char '" + forbidden + "'!");
		}
		return false;
	}

	private static String removeLastBracket(String value) {
		// Drops the last character whatever it is; an empty string throws
		// StringIndexOutOfBoundsException.
		return new StringBuilder(value).deleteCharAt(value.toCharArray().length - 1).toString();
	}

	private static String[] exactSplit(String query) {
		// '~' is rejected up front because it is used below to mask dashes, and an existing one
		// would be turned into a dash.
		if (query.contains("~")) {
			System.err.println("[SQLPackets:ERROR] Query contains forbidden char '~'!");
			return null;
		}
		char[] chars = query.toCharArray();
		boolean ignore = false;
		// Bracket depth; nested brackets keep masking until the outermost one closes.
		int ignoreCount = 0;
		String result = "";
		// dashes inside brackets are masked with '~' so only top-level entries get split
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '[') {
				if (ignore) {
					ignoreCount++;
				} else {
					ignore = true;
					ignoreCount = 1;
				}
				result += chars[i];
			} else if (chars[i] == ']') {
				if (ignore) {
					if (ignoreCount == 1) {
						ignore = false;
						ignoreCount = 0;
					} else {
						ignoreCount--;
					}
				}
				result += chars[i];
			} else if (chars[i] == '-') {
				if (ignore) {
					result += "~";
				} else {
					result += chars[i];
				}
			} else {
				result += chars[i];
			}
		}
		// split drops trailing empty strings, so a trailing dash adds no entry, while an empty
		// query yields one empty entry.
		String[] arr = result.split("-");
		String[] last = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			last[i] = arr[i].replaceAll("~", "-");
		}
		return last;
	}

}
