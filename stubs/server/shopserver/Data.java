/*
 * Part of the shop server stand-in (see ShopServer): its data in memory, lists of records
 * (string-keyed maps) by name, seeded from seed.json.
 */
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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

	/** The shop of the id, or null. */
	public Map<String, Object> shop(Object id) {
		return find(list("shops"), "id", id);
	}

	/** The name of the shop of the id; "" when there is none. */
	public String shopName(Object id) {
		Map<String, Object> shop = shop(id);
		return shop == null ? "" : String.valueOf(shop.get("name"));
	}

	/** Records a movement of the user's balance (type 0 out, 1 in) in the finance list. */
	public void addFinance(Object userid, int type, double money, String description, String time) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", newId());
		record.put("userid", userid);
		record.put("description", description);
		record.put("createtime", time);
		record.put("type", type);
		record.put("money", money);
		list("finance").add(record);
	}

	/** A new record id, unique within this server. */
	public String newId() {
		return String.valueOf(nextId++);
	}

	/** A value as text; whole numbers, which JSON reads as doubles, without ".0"; null as "". */
	public static String text(Object value) {
		if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value == null ? "" : String.valueOf(value);
	}

	/** A value as a number; 0 when it is none. */
	public static double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A nested list of records; an empty one when there is none. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> list(Object value) {
		return value instanceof List ? (List<T>) value : new ArrayList<T>();
	}

	/** An amount rounded to the cent. */
	public static double round(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	/** An amount as the app shows it, with two decimals. */
	public static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	/** An image path as a full URL on the host; other text stays as it is. */
	public static String image(Object path) {
		String text = text(path);
		return text.startsWith("/") ? ShopServer.HOST + text : text;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}
}
