/*
 * Part of the shop server stand-in (see ShopServer): its data in memory, lists of records
 * (string-keyed maps) by name, seeded from seed.json.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Data {

	private final Map<String, Object> root;
	private int nextId = 1000;

	Data(Map<String, Object> root) {
		this.root = root;
	}

	/** The named list of records; an empty one is made when the seed has none. */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String name) {
		Object list = root.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			root.put(name, list);
		}
		return (List<Map<String, Object>>) list;
	}

	/** The first record whose field holds the value (compared as text), or null. */
	public static Map<String, Object> find(List<Map<String, Object>> list, String field, Object value) {
		for (Map<String, Object> record : list) {
			if (String.valueOf(record.get(field)).equals(String.valueOf(value))) {
				return record;
			}
		}
		return null;
	}

	/** The records whose field holds the value (compared as text). */
	public static List<Map<String, Object>> where(List<Map<String, Object>> list, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> record : list) {
			if (String.valueOf(record.get(field)).equals(String.valueOf(value))) {
				found.add(record);
			}
		}
		return found;
	}

	/** A new record id, unique within this server. */
	public String newId() {
		return String.valueOf(nextId++);
	}
}
