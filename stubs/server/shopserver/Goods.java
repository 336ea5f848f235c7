/*
 * Part of the shop server stand-in (see ShopServer): categories, goods lists, search, the product
 * page, packages, points goods.
 *
 * The product page (h5/ProductDetails.html?sid=) shows one SKU: its sid is a sku id (the app's
 * order, cart and purchase-list rows pass sku ids); a goods id names the goods' SKU holding the
 * page's unit, or else its first. Its packings are the SKU's units (PackingBean id = unit id,
 * skucode = sku id), so a unit id picks the SKU wherever the app sends one (as Carts.resolve
 * reads them). Records this file adds: favorites {id, userid, skuid, time} (love/cancellove),
 * arrivalnotes {id, userid, skuid, unitid, time}, pointorders {id, ordernum, userid, goodsid,
 * receivename, receivetel, provincename, cityname, areaname, address, productname, productimg,
 * productcount, points, createtime, remark, status (1 to ship, 2 to receive, 3 received)}.
 * Categories go three deep; an advert with a clsid is that top category's banner in the mall.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Registers the catalogue routes, each reading records of server.data and building its reply as
 * ordered maps. Each goods record carries a list of SKUs and each SKU a list of units. Goods
 * lists, the product page and favorites all work per SKU, with Carts.resolve turning a sid, either
 * a sku id or a goods id, into the goods and its SKU. Stock is one count per SKU. A unit's stock
 * is that count divided by the unit's count, rounded down, and a package's stock is the least,
 * over its items, of that value further divided by the item's count. Category filters take the
 * category and every one below it, and attribute filters keep an SKU only when it has one of the
 * chosen values for each chosen attribute. A points order takes stock and points off at once and
 * is stored in pointorders with status 1.
 */
final class Goods {

	private Goods() {
	}

	static void register(final ShopServer server) {
		server.route("/api/app/pro/classes", call -> {
			List<Map<String, Object>> categories = server.data.list("categories");
			String fid = call.get("fid").trim();
			List<Object> reply = new ArrayList<Object>();
			for (Map<String, Object> category : Data.where(categories, "fid", fid.isEmpty() ? "0" : fid)) {
				Map<String, Object> bean = category(categories, category, 2);
				List<Object> adverts = new ArrayList<Object>();
				for (Map<String, Object> advert : Data.where(server.data.list("adverts"), "clsid", category.get("id"))) {
					adverts.add(advert(advert));
				}
				bean.put("adv", adverts);
				reply.add(bean);
			}
			return reply;
		});
		server.route("/api/app/pro/getprolist", call -> {
			Set<String> classes = call.get("clsid").trim().isEmpty() ? null
					: below(server.data.list("categories"), call.get("clsid").trim());
			String word = call.get("keyw").trim().toLowerCase(Locale.ROOT);
			Map<String, Set<String>> chosen = chosen(call.get("attrs"));
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : server.data.list("goods")) {
				if (classes != null && !classes.contains(String.valueOf(goods.get("clsid")))) {
					continue;
				}
				if (!word.isEmpty() && !(goods.get("title") + " " + goods.get("brand")).toLowerCase(Locale.ROOT).contains(word)) {
					continue;
				}
				for (Map<String, Object> sku : skus(goods)) {
					if (!matches(sku, chosen)) {
						continue;
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", id(sku.get("id")));
					row.put("title", title(goods, sku));
					row.put("img", goods.get("img"));
					row.put("count", (int) Data.number(goods.get("sales")));
					row.put("stock", (int) Data.number(sku.get("stock")));
					rows.add(row);
				}
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/pro/getattrlist", call -> {
			Set<String> classes = below(server.data.list("categories"), call.need("cid"));
			Map<String, Set<String>> attrs = new LinkedHashMap<String, Set<String>>();
			for (Map<String, Object> goods : server.data.list("goods")) {
				if (!classes.contains(String.valueOf(goods.get("clsid")))) {
					continue;
				}
				for (Map<String, Object> sku : skus(goods)) {
					for (Map.Entry<String, Object> attr : attrs(sku).entrySet()) {
						if (!attrs.containsKey(attr.getKey())) {
							attrs.put(attr.getKey(), new LinkedHashSet<String>());
						}
						attrs.get(attr.getKey()).add(String.valueOf(attr.getValue()));
					}
				}
			}
			List<Object> reply = new ArrayList<Object>();
			for (Map.Entry<String, Set<String>> attr : attrs.entrySet()) {
				Map<String, Object> type = new LinkedHashMap<String, Object>();
				type.put("typeid", reply.size() + 1);
				type.put("name", attr.getKey());
				List<Object> values = new ArrayList<Object>();
				for (String value : attr.getValue()) {
					values.add(field("disvalue", value));
				}
				type.put("values", values);
				reply.add(type);
			}
			return reply;
		});
		server.route("/api/app/pro/hotwords", call -> {
			List<Object> words = new ArrayList<Object>();
			for (Map<String, Object> word : server.data.list("hotwords")) {
				words.add(field("name", word.get("name")));
			}
			return words;
		});
		server.route("/api/app/shop/list", call -> {
			String name = call.get("shopname").trim();
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> shop : server.data.list("shops")) {
				if (String.valueOf(shop.get("name")).contains(name)) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", id(shop.get("id")));
					row.put("shopname", shop.get("name"));
					row.put("code", shop.get("code"));
					row.put("img", shop.get("logo"));
					rows.add(row);
				}
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/shop/info", call -> {
			Map<String, Object> shop = Home.shop(server, call.need("id"));
			Map<String, Object> info = new LinkedHashMap<String, Object>(shop);
			info.put("id", id(shop.get("id")));
			return info;
		});
		server.route("/api/app/pro/getprodetailed", call -> {
			Carts.Line found = Carts.resolve(server, call.need("sid"), call.get("unit").trim());
			Map<String, Object> goods = found.goods;
			Map<String, Object> sku = found.sku;
			Map<String, Object> user = call.userOrNull();
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("id", id(sku.get("id")));
			reply.put("goodsid", id(goods.get("id")));
			reply.put("title", title(goods, sku));
			reply.put("price", sku.get("price"));
			reply.put("type", 1);
			reply.put("stock", (int) Data.number(sku.get("stock")));
			reply.put("shopid", id(goods.get("shopid")));
			List<Object> imgs = new ArrayList<Object>();
			imgs.add(goods.get("img"));
			reply.put("imgs", imgs);
			reply.put("isfavorites", user != null && favorite(server, user, sku.get("id")) != null);
			Map<String, Object> shopinfo = new LinkedHashMap<String, Object>();
			shopinfo.put("id", id(goods.get("shopid")));
			shopinfo.put("name", server.data.shopName(goods.get("shopid")));
			reply.put("shopinfo", shopinfo);
			List<Object> packings = new ArrayList<Object>();
			for (Map<String, Object> unit : units(sku)) {
				packings.add(packing(server, sku, unit));
			}
			reply.put("packings", packings);
			reply.put("brand", goods.get("brand"));
			reply.put("sales", (int) Data.number(goods.get("sales")));
			reply.put("attrs", attrs(sku));
			List<Object> siblings = new ArrayList<Object>();
			for (Map<String, Object> other : skus(goods)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", id(other.get("id")));
				row.put("name", other.get("name"));
				siblings.add(row);
			}
			reply.put("skus", siblings);
			return reply;
		});
		server.route("/api/app/collect/love", call -> {
			Map<String, Object> user = call.user();
			Object skuid = sku(server, call.need("sid")).get("id");
			if (favorite(server, user, skuid) == null) {
				Map<String, Object> favorite = new LinkedHashMap<String, Object>();
				favorite.put("id", server.data.newId());
				favorite.put("userid", user.get("id"));
				favorite.put("skuid", skuid);
				favorite.put("time", Data.now());
				server.data.list("favorites").add(favorite);
			}
			return new ShopServer.Top(null, "desc", "收藏成功");
		});
		server.route("/api/app/collect/cancellove", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> favorite = favorite(server, user, sku(server, call.need("sid")).get("id"));
			if (favorite == null) {
				throw new ShopServer.Refused("1", "未收藏该商品");
			}
			server.data.list("favorites").remove(favorite);
			return new ShopServer.Top(null, "desc", "已取消收藏");
		});
		server.route("/api/app/pro/arrivalnote", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> sku = sku(server, call.need("skuid"));
			Map<String, Object> unit = unit(sku, call.need("unitid"));
			if ((int) Data.number(sku.get("stock")) / Math.max(1, (int) Data.number(unit.get("count"))) > 0) {
				throw new ShopServer.Refused("1", "商品有货，请直接加入进货单");
			}
			for (Map<String, Object> note : Data.where(server.data.list("arrivalnotes"), "userid", user.get("id"))) {
				if (note.get("skuid").equals(sku.get("id")) && note.get("unitid").equals(unit.get("id"))) {
					throw new ShopServer.Refused("1", "已登记过到货通知");
				}
			}
			Map<String, Object> note = new LinkedHashMap<String, Object>();
			note.put("id", server.data.newId());
			note.put("userid", user.get("id"));
			note.put("skuid", sku.get("id"));
			note.put("unitid", unit.get("id"));
			note.put("time", Data.now());
			server.data.list("arrivalnotes").add(note);
			return new ShopServer.Top(null, "desc", "已登记，到货后将通知您");
		});
		server.route("/api/app/pro/getpackages", call -> {
			Object skuid = sku(server, call.need("skuid")).get("id");
			List<Object> reply = new ArrayList<Object>();
			for (Map<String, Object> pack : Data.where(server.data.list("packages"), "skuid", skuid)) {
				if (String.valueOf(pack.get("unitid")).equals(call.get("prounitid").trim())) {
					reply.add(pack(server, pack));
				}
			}
			// The app reads an empty data as "no packages".
			return reply.isEmpty() ? "" : reply;
		});
		server.route("/api/app/point/goodsinfo", call -> {
			Map<String, Object> item = pointGoods(server, call.need("gid"));
			Map<String, Object> reply = new LinkedHashMap<String, Object>(item);
			reply.put("points", (int) Data.number(item.get("points")));
			reply.put("stock", (int) Data.number(item.get("stock")));
			return reply;
		});
		server.route("/api/app/point/addorder", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> item = pointGoods(server, call.need("gid"));
			int count = call.number("gcount", 0);
			if (count < 1) {
				throw new ShopServer.Refused("1", "兑换数量不能小于1");
			}
			Map<String, Object> address = Data.find(server.data.list("addresses"), "id", call.need("addrid"));
			if (address == null || !address.get("userid").equals(user.get("id"))) {
				throw new ShopServer.Refused("1", "收货地址不存在");
			}
			if ((int) Data.number(item.get("stock")) < count) {
				throw new ShopServer.Refused("1", "库存不足");
			}
			int points = (int) Data.number(item.get("points")) * count;
			if ((int) Data.number(user.get("points")) < points) {
				throw new ShopServer.Refused("1", "积分不足");
			}
			item.put("stock", (long) ((int) Data.number(item.get("stock")) - count));
			user.put("points", (long) ((int) Data.number(user.get("points")) - points));
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			String id = server.data.newId();
			order.put("id", id);
			order.put("ordernum", "PT" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
			order.put("userid", user.get("id"));
			order.put("goodsid", item.get("id"));
			order.put("receivename", address.get("name"));
			order.put("receivetel", address.get("mobile"));
			order.put("provincename", address.get("province"));
			order.put("cityname", address.get("city"));
			order.put("areaname", address.get("area"));
			order.put("address", address.get("detail"));
			order.put("productname", item.get("name"));
			order.put("productimg", item.get("img"));
			order.put("productcount", (long) count);
			order.put("points", (long) points);
			order.put("createtime", Data.now());
			order.put("remark", call.get("rmark"));
			order.put("status", 1L);
			server.data.list("pointorders").add(order);
			return id;
		});
	}

	/** A category as the app's MallBean/Nextclass reads it, with its subcategories to the given depth. */
	private static Map<String, Object> category(List<Map<String, Object>> all, Map<String, Object> category, int depth) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", id(category.get("id")));
		bean.put("name", category.get("name"));
		bean.put("img", category.get("img"));
		List<Object> next = new ArrayList<Object>();
		if (depth > 1) {
			for (Map<String, Object> child : Data.where(all, "fid", category.get("id"))) {
				next.add(category(all, child, depth - 1));
			}
		}
		bean.put("nextclass", next);
		return bean;
	}

	/** A category's banner advert as the app's adv reads it. */
	private static Map<String, Object> advert(Map<String, Object> advert) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", id(advert.get("id")));
		bean.put("imgurl", advert.get("img"));
		bean.put("pagemark", (int) Data.number(advert.get("pagemark")));
		bean.put("position", (int) Data.number(advert.get("position")));
		bean.put("sort", (int) Data.number(advert.get("position")));
		bean.put("type", (int) Data.number(advert.get("type")));
		String target = String.valueOf(advert.get("target"));
		bean.put("typeid", target.matches("\\d+") ? Integer.parseInt(target) : 0);
		bean.put("typename", advert.get("title"));
		bean.put("url", advert.get("url"));
		return bean;
	}

	/** The category and every category below it. */
	private static Set<String> below(List<Map<String, Object>> all, String id) {
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(id);
		for (Map<String, Object> child : Data.where(all, "fid", id)) {
			ids.addAll(below(all, String.valueOf(child.get("id"))));
		}
		return ids;
	}

	/** The attribute values MallDeialScreenoUI returns, [{name, values:[{disvalue}]}], as name -> values. */
	private static Map<String, Set<String>> chosen(String json) {
		Map<String, Set<String>> chosen = new LinkedHashMap<String, Set<String>>();
		if (json.trim().isEmpty()) {
			return chosen;
		}
		List<Map<String, Object>> types = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
		for (Map<String, Object> type : types) {
			Set<String> values = new LinkedHashSet<String>();
			for (Object value : (List<?>) type.get("values")) {
				values.add(String.valueOf(((Map<?, ?>) value).get("disvalue")));
			}
			if (!values.isEmpty()) {
				chosen.put(String.valueOf(type.get("name")), values);
			}
		}
		return chosen;
	}

	/** Whether the sku has, for each chosen attribute, one of its chosen values. */
	private static boolean matches(Map<String, Object> sku, Map<String, Set<String>> chosen) {
		for (Map.Entry<String, Set<String>> attr : chosen.entrySet()) {
			if (!attr.getValue().contains(String.valueOf(attrs(sku).get(attr.getKey())))) {
				return false;
			}
		}
		return true;
	}

	/** The SKU the id names: a sku id, or a goods id for its first SKU (see Carts.resolve). */
	private static Map<String, Object> sku(ShopServer server, String id) {
		return Carts.resolve(server, id, "").sku;
	}

	private static Map<String, Object> unit(Map<String, Object> sku, String unitid) {
		Map<String, Object> unit = Data.find(units(sku), "id", unitid);
		if (unit == null) {
			throw new ShopServer.Refused("1", "商品规格不存在");
		}
		return unit;
	}

	/** A unit of the SKU as the product page's PackingBean: stock, minimum order (mincount) and limit count in the unit. */
	private static Map<String, Object> packing(ShopServer server, Map<String, Object> sku, Map<String, Object> unit) {
		int count = Math.max(1, (int) Data.number(unit.get("count")));
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("id", id(unit.get("id")));
		bean.put("skucode", String.valueOf(sku.get("id")));
		bean.put("uint", unit.get("name"));
		bean.put("unitcount", count);
		boolean packed = false;
		for (Map<String, Object> pack : Data.where(server.data.list("packages"), "skuid", sku.get("id"))) {
			packed |= String.valueOf(pack.get("unitid")).equals(String.valueOf(unit.get("id")));
		}
		bean.put("ispackage", packed);
		bean.put("price", unit.get("price"));
		bean.put("stock", (int) Data.number(sku.get("stock")) / count);
		bean.put("limitcount", sku.get("mincount") == null ? 0 : (int) Data.number(sku.get("mincount")));
		bean.put("maxcount", (int) Data.number(sku.get("limit")));
		bean.put("acttype", 0);
		bean.put("fullactinfo", "");
		bean.put("skiid", 0);
		bean.put("skiprice", 0);
		bean.put("servicetime", "");
		return bean;
	}

	/** A package as GoodPackageBean: its count is how many can be made from the stock of its goods. */
	private static Map<String, Object> pack(ShopServer server, Map<String, Object> pack) {
		double oldprice = 0;
		int count = Integer.MAX_VALUE;
		List<Object> skus = new ArrayList<Object>();
		for (Object entry : (List<?>) pack.get("items")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> item = (Map<String, Object>) entry;
			Carts.Line found = Carts.resolve(server, String.valueOf(item.get("skuid")), "");
			Map<String, Object> unit = unit(found.sku, String.valueOf(item.get("unitid")));
			int each = (int) Data.number(item.get("count"));
			double price = ((Number) unit.get("price")).doubleValue();
			oldprice += price * each;
			count = Math.min(count, (int) Data.number(found.sku.get("stock")) / Math.max(1, (int) Data.number(unit.get("count"))) / Math.max(1, each));
			Map<String, Object> sku = new LinkedHashMap<String, Object>();
			sku.put("skuID", String.valueOf(found.sku.get("id")));
			sku.put("skuName", title(found.goods, found.sku));
			sku.put("skuPrice", String.valueOf(price));
			sku.put("skuUnitID", id(unit.get("id")));
			sku.put("imgUrl", found.goods.get("img"));
			sku.put("procount", each);
			sku.put("unitvalue", unit.get("name"));
			skus.add(sku);
		}
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put("packageID", id(pack.get("id")));
		bean.put("packageName", pack.get("name"));
		bean.put("packagePrice", pack.get("price"));
		bean.put("oldprice", Math.round(oldprice * 100) / 100.0);
		bean.put("count", String.valueOf(count == Integer.MAX_VALUE ? 0 : count));
		bean.put("skus", skus);
		return bean;
	}

	private static Map<String, Object> pointGoods(ShopServer server, String id) {
		Map<String, Object> item = Data.find(server.data.list("pointgoods"), "id", id);
		if (item == null) {
			throw new ShopServer.Refused("1", "积分商品不存在");
		}
		return item;
	}

	/** The user's favorite of the SKU, or null. */
	static Map<String, Object> favorite(ShopServer server, Map<String, Object> user, Object skuid) {
		for (Map<String, Object> favorite : Data.where(server.data.list("favorites"), "userid", user.get("id"))) {
			if (String.valueOf(favorite.get("skuid")).equals(String.valueOf(skuid))) {
				return favorite;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> skus(Map<String, Object> goods) {
		return (List<Map<String, Object>>) goods.get("skus");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> units(Map<String, Object> sku) {
		return (List<Map<String, Object>>) sku.get("units");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> attrs(Map<String, Object> sku) {
		Object attrs = sku.get("attrs");
		return attrs == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) attrs;
	}

	/** The SKU's title: the goods' title, with the SKU's name when the goods has more than one. */
	static String title(Map<String, Object> goods, Map<String, Object> sku) {
		return skus(goods).size() > 1 ? goods.get("title") + " " + sku.get("name") : String.valueOf(goods.get("title"));
	}

	private static Map<String, Object> field(String name, Object value) {
		Map<String, Object> bean = new LinkedHashMap<String, Object>();
		bean.put(name, value);
		return bean;
	}

	private static int id(Object id) {
		return Integer.parseInt(String.valueOf(id));
	}

}
