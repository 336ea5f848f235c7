/*
 * Part of the shop server stand-in (see ShopServer): the cart, the purchase list, checkout into
 * orders (one per shop, one groupnum per checkout) with coupons, freight and invoice, and payment:
 * the balance with the pay password; WeChat, Alipay and the bank pages are plain stand-ins that
 * never mark anything paid.
 *
 * Carts are records {userid, items:[{id, shopid, goodsid, skuid, unitid, count, sel}]}; the
 * purchase list is "purchases" {id, userid, shopid, goodsid, skuid, unitid, count}. A count is in
 * the item's unit (a unit of `count` pieces at the unit's price); a sku's stock is in pieces.
 * A sku's "limit" is its purchase limit and "mincount" its minimum order count (0 = none).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Carts {

	private Carts() {
	}

	/** The tokens whose pay password was just checked, each good for one balance payment. */
	private static final Set<String> payChecked = new HashSet<String>();

	/** A goods record with one of its skus and one of that sku's units. */
	static final class Line {
		final Map<String, Object> goods;
		final Map<String, Object> sku;
		final Map<String, Object> unit;

		Line(Map<String, Object> goods, Map<String, Object> sku, Map<String, Object> unit) {
			this.goods = goods;
			this.sku = sku;
			this.unit = unit;
		}

		double price() {
			return Data.number(unit.get("price"));
		}

		/** How many of this unit the sku's stock still allows. */
		int available() {
			return (int) (Data.number(sku.get("stock")) / Math.max(1, Data.number(unit.get("count"))));
		}

		String shopid() {
			return String.valueOf(goods.get("shopid"));
		}
	}

	static void register(final ShopServer server) {
		// ---- the cart ----
		server.route("/api/app/cart/getcount", call -> {
			int sum = 0;
			for (Map<String, Object> item : cartItems(server, call.user())) {
				sum += integer(item.get("count"));
			}
			return new ShopServer.Top(null, "sum", sum);
		});
		server.route("/api/app/cart/getlist", call -> cart(server, call.user()));
		server.route("/api/app/cart/changecount", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> item = cartItem(server, user, call.need("id"));
			int count = count(call, "count");
			if (count > line(server, item).available()) {
				throw new ShopServer.Refused("1", "商品库存不足");
			}
			item.put("count", count);
			return cart(server, user);
		});
		server.route("/api/app/cart/selcar", call -> {
			Map<String, Object> user = call.user();
			cartItem(server, user, call.need("id")).put("sel", call.number("sel", 0) == 1 ? 1 : 0);
			return cart(server, user);
		});
		server.route("/api/app/cart/selgoods", call -> {
			Map<String, Object> user = call.user();
			List<String> ids = split(call.get("ids"));
			List<String> sels = split(call.get("sels"));
			if (ids.size() != sels.size()) {
				throw new ShopServer.Refused("1", "参数错误");
			}
			for (int i = 0; i < ids.size(); i++) {
				cartItem(server, user, ids.get(i)).put("sel", "1".equals(sels.get(i)) ? 1 : 0);
			}
			return cart(server, user);
		});
		ShopServer.Route delete = call -> {
			Map<String, Object> user = call.user();
			Set<String> ids = new HashSet<String>(split(call.get("id") + "," + call.get("ids")));
			cartItems(server, user).removeIf(item -> ids.contains(String.valueOf(item.get("id"))));
			return cart(server, user);
		};
		server.route("/api/app/cart/delgood", delete);
		server.route("/api/app/cart/delgoods", delete);
		server.route("/api/app/cart/clean", call -> {
			cartItems(server, call.user()).clear();
			return null;
		});
		server.route("/api/app/cart/add", call -> {
			Map<String, Object> user = call.user();
			Line line = resolve(server, call.need("proid"), call.get("prounit"));
			int count = count(call, "procount");
			Map<String, Object> had = findItem(server, user, line);
			if ((had == null ? 0 : integer(had.get("count"))) + count > line.available()) {
				throw new ShopServer.Refused("1", "商品库存不足");
			}
			putInCart(server, user, line, count, 1);
			return null;
		});
		// The guest cart after login, and an order bought again: [{sid, proid, procount, issel,
		// prounit?}]. Goods no longer sold are left out, and a count is cut to the stock.
		ShopServer.Route addAll = call -> {
			Map<String, Object> user = call.user();
			List<Map<String, Object>> entries = new Gson().fromJson(call.need("cartstr"),
					new TypeToken<List<Map<String, Object>>>() { }.getType());
			for (Map<String, Object> entry : entries) {
				Line line;
				try {
					line = resolve(server, Data.text(entry.get("proid")), Data.text(entry.get("prounit")));
				} catch (ShopServer.Refused gone) {
					continue;
				}
				Map<String, Object> had = findItem(server, user, line);
				int count = Math.min(integer(entry.get("procount")),
						line.available() - (had == null ? 0 : integer(had.get("count"))));
				if (count > 0) {
					putInCart(server, user, line, count, integer(entry.get("issel")) == 1 ? 1 : 0);
				}
			}
			return cart(server, user);
		};
		server.route("/api/app/cart/addgoods", addAll);
		server.route("/api/app/cart/buyagain", addAll);

		// ---- the purchase list ----
		server.route("/api/app/sl/add", call -> {
			Map<String, Object> user = call.user();
			Line line = resolve(server, call.need("proid"), call.get("prounit"));
			int count = count(call, "count");
			for (Map<String, Object> row : Data.where(server.data.list("purchases"), "userid", user.get("id"))) {
				if (row.get("skuid").equals(line.sku.get("id")) && row.get("unitid").equals(line.unit.get("id"))) {
					row.put("count", integer(row.get("count")) + count);
					return null;
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", server.data.newId());
			row.put("userid", user.get("id"));
			row.put("shopid", line.shopid());
			row.put("goodsid", line.goods.get("id"));
			row.put("skuid", line.sku.get("id"));
			row.put("unitid", line.unit.get("id"));
			row.put("count", count);
			server.data.list("purchases").add(row);
			return null;
		});
		server.route("/api/app/sl/getlist", call -> {
			Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> row : Data.where(server.data.list("purchases"), "userid", call.user().get("id"))) {
				Line line = line(server, row);
				Map<String, Object> shop = shops.get(line.shopid());
				if (shop == null) {
					shop = new LinkedHashMap<String, Object>();
					shop.put("shopid", integer(line.shopid()));
					shop.put("shopname", server.data.shopName(line.shopid()));
					shop.put("count", 0);
					shop.put("totalmoney", 0.0);
					shop.put("isselected", false);
					shop.put("skuscd", new ArrayList<Object>());
					shops.put(line.shopid(), shop);
				}
				int count = integer(row.get("count"));
				Map<String, Object> sku = skuRow(line, count);
				sku.put("id", integer(row.get("id")));
				sku.put("skuid", integer(line.sku.get("id")));
				sku.put("isselected", false);
				list(shop.get("skuscd")).add(sku);
				shop.put("count", integer(shop.get("count")) + 1);
				shop.put("totalmoney", Data.round(Data.number(shop.get("totalmoney")) + line.price() * count));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("shops", new ArrayList<Object>(shops.values()));
			return data;
		});
		server.route("/api/app/sl/updatecount", call -> {
			int count = count(call, "count");
			purchase(server, call).put("count", count);
			return null;
		});
		server.route("/api/app/sl/deletebyid", call -> {
			Object userid = call.user().get("id");
			Set<String> ids = new HashSet<String>(split(call.need("id")));
			if (!server.data.list("purchases").removeIf(
					row -> userid.equals(row.get("userid")) && ids.contains(String.valueOf(row.get("id"))))) {
				throw new ShopServer.Refused("1", "采购单中没有该商品");
			}
			return null;
		});
		server.route("/api/app/sl/deleteall", call -> {
			Object userid = call.user().get("id");
			server.data.list("purchases").removeIf(row -> userid.equals(row.get("userid")));
			return null;
		});

		// ---- checkout ----
		server.route("/api/app/coupon/getordercoupon", call -> {
			Map<String, Object> user = call.user();
			List<Map<String, Object>> shops = "null".equals(call.get("paramstr")) ? new ArrayList<Map<String, Object>>()
					: new Gson().<List<Map<String, Object>>>fromJson(call.need("paramstr"),
							new TypeToken<List<Map<String, Object>>>() { }.getType());
			double all = 0;
			Map<String, Double> totals = new LinkedHashMap<String, Double>();
			for (Map<String, Object> shop : shops) {
				double total = 0;
				for (Map<String, Object> pro : list(shop.get("prolist"))) {
					total += Data.number(((Map<?, ?>) pro).get("totalmoney"));
				}
				totals.put(Data.text(shop.get("shopid")), Data.round(total));
				all += total;
			}
			List<Object> plat = new ArrayList<Object>();
			List<Object> suppliers = new ArrayList<Object>();
			for (Map<String, Object> mine : usable(server, user, "1", "0", all)) {
				plat.add(couponReply(server, mine, all));
			}
			for (Map.Entry<String, Double> shop : totals.entrySet()) {
				List<Object> own = new ArrayList<Object>();
				for (Map<String, Object> mine : usable(server, user, "2", shop.getKey(), shop.getValue())) {
					own.add(couponReply(server, mine, shop.getValue()));
				}
				if (!own.isEmpty()) {
					Map<String, Object> supplier = new LinkedHashMap<String, Object>();
					supplier.put("shopCoupon", own);
					suppliers.add(supplier);
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("platCoupon", plat);
			data.put("supplierCoupon", suppliers);
			return data;
		});
		server.route("/api/app/order/invoicetitles", call -> {
			List<Object> titles = new ArrayList<Object>();
			for (Map<String, Object> title : Data.where(server.data.list("invoicetitles"), "userid", call.user().get("id"))) {
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				reply.put("title", title.get("title"));
				titles.add(reply);
			}
			return titles;
		});
		server.route("/api/app/order/add", call -> checkout(server, call));

		// ---- payment ----
		server.route("/api/app/userinfo/queryassets", call -> Data.money(Data.number(call.user().get("balance"))));
		server.route("/api/app/userinfo/checkpaypass", call -> {
			Map<String, Object> user = call.user();
			String paypwd = Data.text(user.get("paypwd"));
			if (paypwd.isEmpty()) {
				throw new ShopServer.Refused("1", "请先设置支付密码");
			}
			if (!paypwd.equals(call.get("pass"))) {
				throw new ShopServer.Refused("1", "支付密码错误");
			}
			payChecked.add(call.get("token"));
			return null;
		});
		server.route("/api/app/pay/balance", call -> {
			Map<String, Object> user = call.user();
			if (!payChecked.remove(call.get("token"))) {
				throw new ShopServer.Refused("1", "请先输入支付密码");
			}
			payBalance(server, user, call.need("groupnum"));
			return null;
		});
		// WeChat: the prepay request the app hands to WeChat, which isn't here (nothing is paid).
		server.route("/api/app/pay/weixin", call -> {
			double amount = unpaid(server, call.user(), call.need("groupnum"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			// Here the appid, partnerid and sign are fixed strings, and the prepayid is built
			// locally from the groupnum and the amount. In WeChat Pay, the prepayid is returned by
			// WeChat's unified order call, and the sign is computed over these fields with the
			// merchant key.
			data.put("appid", "wx-standin");
			data.put("partnerid", "standin");
			data.put("prepayid", "prepay-" + call.get("groupnum") + "-" + Data.money(amount));
			data.put("noncestr", Long.toHexString(System.nanoTime()));
			data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("package", "Sign=WXPay");
			data.put("sign", "standin");
			return data;
		});
		// Alipay: the merchant settings the app hands to the Alipay SDK, which isn't here.
		server.route("/api/app/pay/alipay", call -> {
			call.user();
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("appid", "alipay-standin");
			data.put("sellerid", "standin");
			data.put("notifyurl", ShopServer.HOST + "/api/app/pay/alipaynotify");
			data.put("privatekey", "");
			return data;
		});
		// The bank pages: no bank here, so the page only tells what is owed, unpaid.
		ShopServer.Route bank = call -> {
			double amount = unpaid(server, call.user(), call.need("gc"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("gc", call.get("gc"));
			data.put("paytype", call.get("paytype"));
			data.put("amount", Data.money(amount));
			data.put("paid", false);
			return data;
		};
		server.route("/api/app/pay/abcpay", bank);
		server.route("/api/app/pay/epay", bank);
	}

	// ---- checkout into orders ----

	/** One shop's part of the orderparams. */
	private static final class ShopPart {
		String shopid;
		String couponid = "0";
		String remark = "";
		String distribMode;
		String isUrgent = "0";
		final List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
	}

	/**
	 * Builds one order per shop from the orderparams ("shopid:..,couponID:..,remark:..,skuid:..-
	 * procount:..-packageid:..-unitid:..|skuid:..,distribMode:..,isUrgent:..;shopid:..") and takes
	 * the ordered lines (scids) out of the cart. Replies with the checkout's groupnum.
	 */
	private static Object checkout(ShopServer server, ShopServer.Call call) {
		Map<String, Object> user = call.user();
		Map<String, Object> address = Data.find(server.data.list("addresses"), "id", call.get("receiveaddrid"));
		if (address == null || !user.get("id").equals(address.get("userid"))) {
			throw new ShopServer.Refused("1", "请选择收货地址");
		}
		List<ShopPart> parts = parse(call.need("orderparams"));
		String platform = call.get("zyconponid").trim();
		if (platform.isEmpty() || "0".equals(platform)) {
			platform = null;
		}
		// The goods of each shop, with their totals, checked against the rules.
		Map<String, Double> pieces = new LinkedHashMap<String, Double>();
		List<List<Map<String, Object>>> items = new ArrayList<List<Map<String, Object>>>();
		List<double[]> sums = new ArrayList<double[]>(); // total, package discount
		double all = 0;
		for (ShopPart part : parts) {
			Map<String, Object> shop = server.data.shop(part.shopid);
			if (shop == null || part.lines.isEmpty()) {
				throw new ShopServer.Refused("1", "店铺不存在");
			}
			List<Map<String, Object>> shopItems = new ArrayList<Map<String, Object>>();
			double total = 0;
			double packageOff = 0;
			boolean onlyPackages = true;
			Set<String> packagesSeen = new HashSet<String>();
			for (Map<String, String> fields : part.lines) {
				Line line = resolve(server, fields.get("skuid"), fields.get("unitid"));
				String name = String.valueOf(line.goods.get("title"));
				String packageid = fields.getOrDefault("packageid", "0");
				int count = integer(fields.get("procount"));
				if (!line.shopid().equals(part.shopid)) {
					throw new ShopServer.Refused("1", name + "不属于该店铺");
				}
				if (count < 1) {
					throw new ShopServer.Refused("1", name + "购买数量最少为1件！");
				}
				if ("0".equals(packageid)) {
					onlyPackages = false;
					int min = integer(line.sku.get("mincount"));
					int max = integer(line.sku.get("limit"));
					if (min > 0 && count < min) {
						throw new ShopServer.Refused("1", name + "购买数量小于起订量！");
					}
					if (max > 0 && count > max) {
						throw new ShopServer.Refused("1", name + "购买数量不能超过限购！");
					}
				} else if (packagesSeen.add(packageid)) {
					Map<String, Object> pack = Data.find(server.data.list("packages"), "id", packageid);
					if (pack == null) {
						throw new ShopServer.Refused("1", "套餐不存在");
					}
					double full = 0;
					for (Map<String, Object> packItem : list(pack.get("items"))) {
						Line inPack = resolve(server, Data.text(packItem.get("skuid")), Data.text(packItem.get("unitid")));
						full += inPack.price() * Math.max(1, integer(packItem.get("count")));
					}
					packageOff += Math.max(0, full - Data.number(pack.get("price"))) * count;
				}
				String skuid = String.valueOf(line.sku.get("id"));
				double need = (pieces.containsKey(skuid) ? pieces.get(skuid) : 0) + count * Data.number(line.unit.get("count"));
				if (need > Data.number(line.sku.get("stock"))) {
					throw new ShopServer.Refused("1", "0".equals(packageid) ? name + "购买数量不能超过库存" : "套餐库存不足");
				}
				pieces.put(skuid, need);
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", server.data.newId());
				item.put("goodsid", line.goods.get("id"));
				item.put("skuid", line.sku.get("id"));
				item.put("unitid", line.unit.get("id"));
				item.put("title", name);
				item.put("unitname", line.unit.get("name"));
				item.put("count", count);
				item.put("price", line.price());
				item.put("img", line.goods.get("img"));
				item.put("packageid", packageid);
				item.put("status", 0);
				shopItems.add(item);
				total += line.price() * count;
			}
			total = Data.round(total);
			if (!onlyPackages && total < Data.number(shop.get("minorder"))) {
				throw new ShopServer.Refused("1", shop.get("name") + "未达到起订金额" + Data.money(Data.number(shop.get("minorder"))) + "元");
			}
			items.add(shopItems);
			sums.add(new double[] {total, Data.round(packageOff)});
			all += total;
		}
		// Coupons: a shop's own coupon on its order, a platform coupon shared by the orders.
		List<Map<String, Object>> used = new ArrayList<Map<String, Object>>();
		double[] couponOff = new double[parts.size()];
		String[] couponIds = new String[parts.size()];
		for (int i = 0; i < parts.size(); i++) {
			String id = parts.get(i).couponid;
			if (!"0".equals(id) && !id.isEmpty() && !id.equals(platform)) {
				Map<String, Object> mine = coupon(server, user, id, "2", parts.get(i).shopid, sums.get(i)[0]);
				couponOff[i] = Math.min(Data.number(couponOf(server, mine).get("facevalue")), sums.get(i)[0]);
				couponIds[i] = id;
				used.add(mine);
			}
		}
		if (platform != null) {
			Map<String, Object> mine = coupon(server, user, platform, "1", "0", Data.round(all));
			double off = Math.min(Data.number(couponOf(server, mine).get("facevalue")), all);
			double left = off;
			for (int i = 0; i < parts.size(); i++) {
				double share = i == parts.size() - 1 ? left : Data.round(off * sums.get(i)[0] / all);
				left = Data.round(left - share);
				couponOff[i] += share;
				couponIds[i] = couponIds[i] == null ? platform : couponIds[i] + "," + platform;
			}
			used.add(mine);
		}
		for (Map<String, Object> mine : used) {
			mine.put("status", 1);
		}
		Map<String, Object> invoice = null;
		if ("1".equals(call.get("invoicetype"))) {
			invoice = new LinkedHashMap<String, Object>();
			invoice.put("type", call.get("invoicetitletype"));
			invoice.put("title", call.get("invoicetitle"));
			invoice.put("content", call.get("invoicecontent"));
			rememberTitle(server, user, invoice);
		}
		String groupnum = server.data.newId();
		String now = Data.now();
		for (int i = 0; i < parts.size(); i++) {
			ShopPart part = parts.get(i);
			Map<String, Object> shop = server.data.shop(part.shopid);
			double total = sums.get(i)[0];
			double freight = "0".equals(part.distribMode)
					? ("1".equals(part.isUrgent) ? urgent(shop, total) : freight(shop, total)) : 0;
			double discount = Data.round(sums.get(i)[1] + couponOff[i]);
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("id", server.data.newId());
			order.put("groupnum", groupnum);
			order.put("userid", user.get("id"));
			order.put("shopid", part.shopid);
			order.put("status", 0);
			order.put("items", items.get(i));
			order.put("total", total);
			order.put("freight", freight);
			order.put("discount", discount);
			order.put("actualpay", Data.round(Math.max(0, total + freight - discount)));
			order.put("couponid", couponIds[i]);
			order.put("distribmode", part.distribMode == null ? "" : part.distribMode);
			order.put("urgent", "1".equals(part.isUrgent) ? 1 : 0);
			order.put("address", snapshot(address));
			order.put("remark", part.remark);
			order.put("invoice", invoice);
			order.put("createtime", now);
			order.put("paytime", null);
			order.put("paytype", null);
			order.put("credit", 0);
			order.put("refunds", new ArrayList<Object>());
			order.put("comment", null);
			order.put("logistics", new ArrayList<Object>());
			server.data.list("orders").add(order);
		}
		Set<String> scids = new HashSet<String>(split(call.get("scids")));
		cartItems(server, user).removeIf(item -> scids.contains(String.valueOf(item.get("id"))));
		return groupnum;
	}

	private static List<ShopPart> parse(String orderparams) {
		List<ShopPart> parts = new ArrayList<ShopPart>();
		for (String segment : orderparams.split(";")) {
			if (segment.trim().isEmpty()) {
				continue;
			}
			ShopPart part = new ShopPart();
			String rest = segment;
			int remark = segment.indexOf("remark:");
			if (remark >= 0) {
				int skus = segment.indexOf(",skuid:", remark);
				int end = skus >= 0 ? skus : segment.length();
				part.remark = segment.substring(remark + 7, end);
				rest = segment.substring(0, remark) + segment.substring(Math.min(segment.length(), end + 1));
			}
			for (String token : rest.split(",")) {
				if (token.startsWith("skuid:")) {
					for (String sku : token.split("\\|")) {
						Map<String, String> fields = new LinkedHashMap<String, String>();
						for (String pair : sku.split("-")) {
							int colon = pair.indexOf(':');
							if (colon > 0) {
								fields.put(pair.substring(0, colon).toLowerCase(Locale.ROOT), pair.substring(colon + 1));
							}
						}
						if (fields.containsKey("skuid")) {
							part.lines.add(fields);
						}
					}
					continue;
				}
				int colon = token.indexOf(':');
				if (colon <= 0) {
					continue;
				}
				String key = token.substring(0, colon).toLowerCase(Locale.ROOT);
				String value = token.substring(colon + 1).trim();
				if (key.equals("shopid")) {
					part.shopid = value;
				} else if (key.equals("couponid")) {
					part.couponid = value;
				} else if (key.equals("distribmode")) {
					part.distribMode = value;
				} else if (key.equals("isurgent")) {
					part.isUrgent = value;
				}
			}
			if (part.shopid == null) {
				throw new ShopServer.Refused("1", "订单参数错误");
			}
			parts.add(part);
		}
		if (parts.isEmpty()) {
			throw new ShopServer.Refused("1", "请选择商品！");
		}
		return parts;
	}

	/** The user's unused coupon of the kind (1 platform, 2 a shop's) that the amount may use. */
	private static Map<String, Object> coupon(ShopServer server, Map<String, Object> user, String id, String type,
			String shopid, double amount) {
		for (Map<String, Object> mine : usable(server, user, type, shopid, amount)) {
			if (String.valueOf(mine.get("id")).equals(id)) {
				return mine;
			}
		}
		throw new ShopServer.Refused("1", "优惠券不可用");
	}

	private static List<Map<String, Object>> usable(ShopServer server, Map<String, Object> user, String type,
			String shopid, double amount) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		String today = LocalDate.now().toString();
		for (Map<String, Object> mine : Data.where(server.data.list("usercoupons"), "userid", user.get("id"))) {
			Map<String, Object> coupon = couponOf(server, mine);
			if (integer(mine.get("status")) == 0 && coupon != null && type.equals(Data.text(coupon.get("type")))
					&& shopid.equals(Data.text(coupon.get("shopid"))) && amount >= Data.number(coupon.get("minmoney"))
					&& today.compareTo(Data.text(coupon.get("begin"))) >= 0 && today.compareTo(Data.text(coupon.get("end"))) <= 0) {
				found.add(mine);
			}
		}
		return found;
	}

	/** The coupon a user's coupon record is of, or null. */
	static Map<String, Object> couponOf(ShopServer server, Map<String, Object> mine) {
		return Data.find(server.data.list("coupons"), "id", mine.get("couponid"));
	}

	/** A coupon as Shop_CouponBean's PlatCouponBean / ShopCouponBean read it. */
	private static Map<String, Object> couponReply(ShopServer server, Map<String, Object> mine, double amount) {
		Map<String, Object> coupon = couponOf(server, mine);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("couponid", integer(mine.get("id")));
		reply.put("couponname", coupon.get("name"));
		reply.put("coupontype", Data.number(coupon.get("minmoney")) > 0 ? 1 : 0);
		// 3: a platform coupon, which the order screens send as zyconponid; 1: a shop's own.
		reply.put("couponusetype", "1".equals(Data.text(coupon.get("type"))) ? 3 : 1);
		reply.put("facevalue", Data.number(coupon.get("facevalue")));
		reply.put("actfacevalue", Math.min(Data.number(coupon.get("facevalue")), amount));
		reply.put("fullreductionvalue", Data.number(coupon.get("minmoney")));
		reply.put("gettime", coupon.get("begin") + " 00:00:00");
		reply.put("outtime", coupon.get("end") + " 23:59:59");
		reply.put("shopid", integer(coupon.get("shopid")));
		reply.put("selected", false);
		return reply;
	}

	private static void rememberTitle(ShopServer server, Map<String, Object> user, Map<String, Object> invoice) {
		String title = Data.text(invoice.get("title")).trim();
		if (!"1".equals(invoice.get("type")) || title.isEmpty()) {
			return;
		}
		for (Map<String, Object> known : Data.where(server.data.list("invoicetitles"), "userid", user.get("id"))) {
			if (title.equals(known.get("title"))) {
				return;
			}
		}
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", server.data.newId());
		record.put("userid", user.get("id"));
		record.put("title", title);
		server.data.list("invoicetitles").add(record);
	}

	private static Map<String, Object> snapshot(Map<String, Object> address) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(address);
		copy.remove("userid");
		copy.remove("isdefault");
		return copy;
	}

	// ---- payment ----

	/**
	 * The user's unpaid orders of the groupnum (or the one order of that id): new orders (status 0)
	 * and settled credit orders not yet paid (credit 1, status 11).
	 */
	private static List<Map<String, Object>> unpaidOrders(ShopServer server, Map<String, Object> user, String groupnum) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (String field : Arrays.asList("groupnum", "id")) {
			for (Map<String, Object> order : Data.where(server.data.list("orders"), field, groupnum)) {
				int status = integer(order.get("status"));
				if (user.get("id").equals(order.get("userid"))
						&& (status == 0 || status == 11 && integer(order.get("credit")) == 1)) {
					found.add(order);
				}
			}
			if (!found.isEmpty()) {
				break;
			}
		}
		if (found.isEmpty()) {
			throw new ShopServer.Refused("1", "订单不存在或已支付");
		}
		return found;
	}

	/** What is owed for the groupnum. */
	private static double unpaid(ShopServer server, Map<String, Object> user, String groupnum) {
		double amount = 0;
		for (Map<String, Object> order : unpaidOrders(server, user, groupnum)) {
			amount += Data.number(order.get("actualpay"));
		}
		return Data.round(amount);
	}

	/**
	 * Pays the groupnum from the balance: a new order's goods leave the stock and it goes to 1 (to
	 * accept); a settled credit order goes to 12 (settled and paid).
	 */
	private static void payBalance(ShopServer server, Map<String, Object> user, String groupnum) {
		List<Map<String, Object>> orders = unpaidOrders(server, user, groupnum);
		double amount = 0;
		Map<String, Double> pieces = new LinkedHashMap<String, Double>();
		for (Map<String, Object> order : orders) {
			amount += Data.number(order.get("actualpay"));
			if (integer(order.get("status")) != 0) {
				continue;
			}
			for (Map<String, Object> item : list(order.get("items"))) {
				Line line = line(server, item);
				String skuid = String.valueOf(line.sku.get("id"));
				double need = (pieces.containsKey(skuid) ? pieces.get(skuid) : 0)
						+ integer(item.get("count")) * Data.number(line.unit.get("count"));
				if (need > Data.number(line.sku.get("stock"))) {
					throw new ShopServer.Refused("1", line.goods.get("title") + "库存不足");
				}
				pieces.put(skuid, need);
			}
		}
		amount = Data.round(amount);
		double balance = Data.number(user.get("balance"));
		if (balance < amount) {
			throw new ShopServer.Refused("1", "余额不足");
		}
		String now = Data.now();
		for (Map<String, Object> order : orders) {
			if (integer(order.get("status")) == 0) {
				for (Map<String, Object> item : list(order.get("items"))) {
					Line line = line(server, item);
					line.sku.put("stock", Data.number(line.sku.get("stock")) - integer(item.get("count")) * Data.number(line.unit.get("count")));
					line.goods.put("sales", integer(line.goods.get("sales")) + integer(item.get("count")));
				}
				order.put("status", 1);
			} else {
				order.put("status", 12);
			}
			order.put("paytime", now);
			order.put("paytype", "余额支付");
		}
		user.put("balance", Data.round(balance - amount));
		server.data.addFinance(user.get("id"), 0, amount, "余额支付 " + groupnum, now);
	}

	// ---- the cart's records and reply ----

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> cartItems(ShopServer server, Map<String, Object> user) {
		Map<String, Object> cart = Data.find(server.data.list("carts"), "userid", user.get("id"));
		if (cart == null) {
			cart = new LinkedHashMap<String, Object>();
			cart.put("userid", user.get("id"));
			cart.put("items", new ArrayList<Map<String, Object>>());
			server.data.list("carts").add(cart);
		}
		return (List<Map<String, Object>>) cart.get("items");
	}

	private static Map<String, Object> cartItem(ShopServer server, Map<String, Object> user, String id) {
		Map<String, Object> item = Data.find(cartItems(server, user), "id", id);
		if (item == null) {
			throw new ShopServer.Refused("1", "进货单中没有该商品");
		}
		return item;
	}

	private static Map<String, Object> findItem(ShopServer server, Map<String, Object> user, Line line) {
		for (Map<String, Object> item : cartItems(server, user)) {
			if (String.valueOf(item.get("skuid")).equals(String.valueOf(line.sku.get("id")))
					&& String.valueOf(item.get("unitid")).equals(String.valueOf(line.unit.get("id")))) {
				return item;
			}
		}
		return null;
	}

	/** Adds the count to the cart line of the same sku and unit, or makes a new line. */
	private static Map<String, Object> putInCart(ShopServer server, Map<String, Object> user, Line line, int count,
			int sel) {
		Map<String, Object> item = findItem(server, user, line);
		if (item != null) {
			item.put("count", integer(item.get("count")) + count);
			return item;
		}
		item = new LinkedHashMap<String, Object>();
		item.put("id", server.data.newId());
		item.put("shopid", line.shopid());
		item.put("goodsid", line.goods.get("id"));
		item.put("skuid", line.sku.get("id"));
		item.put("unitid", line.unit.get("id"));
		item.put("count", count);
		item.put("sel", sel);
		cartItems(server, user).add(item);
		return item;
	}

	private static Map<String, Object> purchase(ShopServer server, ShopServer.Call call) {
		Map<String, Object> row = Data.find(server.data.list("purchases"), "id", call.need("id"));
		if (row == null || !call.user().get("id").equals(row.get("userid"))) {
			throw new ShopServer.Refused("1", "采购单中没有该商品");
		}
		return row;
	}

	/** The cart as CartList reads it: shops with their lines, the selected lines' totals and freight. */
	private static Map<String, Object> cart(ShopServer server, Map<String, Object> user) {
		Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
		int count = 0;
		int selected = 0;
		for (Iterator<Map<String, Object>> it = cartItems(server, user).iterator(); it.hasNext(); ) {
			Map<String, Object> item = it.next();
			Line line;
			try {
				line = line(server, item);
			} catch (ShopServer.Refused gone) {
				it.remove();
				continue;
			}
			Map<String, Object> shop = shops.get(line.shopid());
			if (shop == null) {
				shop = new LinkedHashMap<String, Object>();
				shop.put("shopid", integer(line.shopid()));
				shop.put("shopname", server.data.shopName(line.shopid()));
				shop.put("count", 0);
				shop.put("selectCount", 0);
				shop.put("selTotal", 0.0);
				shop.put("delmoney", "0.00");
				shop.put("isselected", true);
				shop.put("iscyjs", false);
				shop.put("iscoupon", false);
				shop.put("activityid", 0);
				shop.put("asd", new ArrayList<Object>());
				shop.put("csd", new ArrayList<Object>());
				shop.put("packscd", new ArrayList<Object>());
				shop.put("skuscd", new ArrayList<Object>());
				shops.put(line.shopid(), shop);
			}
			boolean sel = integer(item.get("sel")) == 1;
			int n = integer(item.get("count"));
			Map<String, Object> row = skuRow(line, n);
			row.put("id", integer(line.sku.get("id")));
			row.put("shopcartproid", integer(item.get("id")));
			row.put("actruleinfo", null);
			row.put("spikeid", 0);
			row.put("protype", 0);
			row.put("isselected", sel);
			row.put("asd", new ArrayList<Object>());
			list(shop.get("skuscd")).add(row);
			shop.put("count", integer(shop.get("count")) + 1);
			count++;
			if (sel) {
				selected++;
				shop.put("selectCount", integer(shop.get("selectCount")) + 1);
				shop.put("selTotal", Data.number(shop.get("selTotal")) + line.price() * n);
			} else {
				shop.put("isselected", false);
			}
		}
		double amount = 0;
		double freight = 0;
		double urgent = 0;
		for (Map<String, Object> shop : shops.values()) {
			Map<String, Object> record = server.data.shop(shop.get("shopid"));
			double selTotal = Data.round(Data.number(shop.remove("selTotal")));
			shop.put("totalmoney", Data.money(selTotal));
			shop.put("selectTotalMoney", Data.money(selTotal));
			shop.put("freightMoney", freight(record, selTotal));
			amount += selTotal;
			freight += freight(record, selTotal);
			urgent += urgent(record, selTotal);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("amountpayable", Data.money(amount));
		reply.put("delmoney", "0.00");
		reply.put("count", count);
		reply.put("selectedcount", selected);
		reply.put("isselected", count > 0 && selected == count);
		reply.put("money", Data.money(amount));
		reply.put("freightFee", Data.money(freight));
		reply.put("urgentFreightFee", Data.money(urgent));
		reply.put("shops", new ArrayList<Object>(shops.values()));
		return reply;
	}

	/** A shop's freight for the goods total: free from its freefreight amount on, none without goods. */
	private static double freight(Map<String, Object> shop, double total) {
		if (shop == null || total <= 0 || total >= Data.number(shop.get("freefreight"))) {
			return 0;
		}
		return Data.number(shop.get("freight"));
	}

	/** Urgent delivery costs the shop's freight on top of the ordinary freight. */
	private static double urgent(Map<String, Object> shop, double total) {
		return shop == null || total <= 0 ? 0 : freight(shop, total) + Data.number(shop.get("freight"));
	}

	/** A line as the app's Skuscd reads it, for the cart and the purchase list. */
	private static Map<String, Object> skuRow(Line line, int count) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("name", line.goods.get("title"));
		row.put("img", line.goods.get("img"));
		row.put("price", line.price());
		row.put("count", count);
		row.put("limitcount", integer(line.sku.get("mincount")));
		row.put("maxcount", integer(line.sku.get("limit")));
		row.put("stock", line.available());
		row.put("prounit", integer(line.unit.get("id")));
		row.put("specsinfo", specs(line));
		return row;
	}

	private static String specs(Line line) {
		return line.sku.get("name") + "/" + line.unit.get("name");
	}

	/** The goods, sku and unit of a record holding skuid and unitid. */
	private static Line line(ShopServer server, Map<String, Object> record) {
		return resolve(server, Data.text(record.get("skuid")), Data.text(record.get("unitid")));
	}

	/**
	 * The goods line a product id names: a sku id (or else a goods id, taking the sku whose units
	 * hold the unit, or its first sku), with the given unit, or else the sku's first unit.
	 */
	static Line resolve(ShopServer server, String proid, String unitid) {
		Map<String, Object> byGoods = null;
		for (Map<String, Object> goods : server.data.list("goods")) {
			for (Map<String, Object> sku : list(goods.get("skus"))) {
				if (String.valueOf(sku.get("id")).equals(proid)) {
					return new Line(goods, sku, unit(sku, unitid));
				}
			}
			if (String.valueOf(goods.get("id")).equals(proid)) {
				byGoods = goods;
			}
		}
		if (byGoods != null && !list(byGoods.get("skus")).isEmpty()) {
			for (Map<String, Object> sku : list(byGoods.get("skus"))) {
				for (Map<String, Object> unit : list(sku.get("units"))) {
					if (String.valueOf(unit.get("id")).equals(unitid)) {
						return new Line(byGoods, sku, unit);
					}
				}
			}
			Map<String, Object> sku = list(byGoods.get("skus")).get(0);
			return new Line(byGoods, sku, unit(sku, unitid));
		}
		throw new ShopServer.Refused("1", "商品不存在");
	}

	private static Map<String, Object> unit(Map<String, Object> sku, String unitid) {
		List<Map<String, Object>> units = list(sku.get("units"));
		for (Map<String, Object> unit : units) {
			if (String.valueOf(unit.get("id")).equals(unitid)) {
				return unit;
			}
		}
		if (units.isEmpty()) {
			Map<String, Object> piece = new LinkedHashMap<String, Object>();
			piece.put("id", "0");
			piece.put("name", sku.get("name"));
			piece.put("count", 1);
			piece.put("price", sku.get("price"));
			return piece;
		}
		return units.get(0);
	}

	// ---- values ----

	private static List<Map<String, Object>> list(Object value) {
		return Data.list(value);
	}

	/** The count the call gives in the field, which must be at least 1. */
	private static int count(ShopServer.Call call, String field) {
		int count = call.number(field, 0);
		if (count < 1) {
			throw new ShopServer.Refused("1", "商品数量最少为1件！");
		}
		return count;
	}

	private static List<String> split(String text) {
		List<String> parts = new ArrayList<String>();
		for (String part : text.split(",")) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}

	static int integer(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return (int) Data.number(value);
	}

}
