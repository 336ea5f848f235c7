/*
 * Part of the shop server stand-in (see ShopServer): the account: profile, addresses, favourites,
 * coupons, messages, wallet, points, feedback, settings.
 *
 * Lists it keeps besides the seed's: addrapplies, withdrawals, finance {id, userid, type (0 out,
 * 1 in), money, description, createtime}, feedbacks. It reads the favourites the product page
 * (Goods: favorites) and the shop page (Home: favshops) write, Goods' pointorders, the points
 * records {id, userid, fromtype, type (0 gained, 1 spent), points, time} that sign-in (Home) and
 * others write, and counts orders by Orders' lists.
 */
package shopserver;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Members {

	private static final String MOBILE = "1\\d{10}";

	private Members() {
	}

	static void register(final ShopServer server) {
		profile(server);
		counts(server);
		addresses(server);
		favourites(server);
		coupons(server);
		messages(server);
		wallet(server);
		points(server);
		server.route("/api/app/userinfo/addfeedback", call -> {
			Map<String, Object> user = call.user();
			String content = call.need("content");
			String telmail = call.need("telmail");
			if (content.length() > 300) {
				throw new ShopServer.Refused("1", "反馈内容不能超过300字");
			}
			if (!telmail.matches(MOBILE) && !telmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new ShopServer.Refused("1", "请输入正确的手机号或邮箱");
			}
			Map<String, Object> feedback = record(server);
			feedback.put("userid", user.get("id"));
			feedback.put("content", content);
			feedback.put("telmail", telmail);
			feedback.put("time", Data.now());
			server.data.list("feedbacks").add(feedback);
			return null;
		});
		server.route("/api/app/art/getartlist", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> article : Data.where(server.data.list("articles"), "clsname", call.need("clsname"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", id(article));
				item.put("name", article.get("title"));
				items.add(item);
			}
			return items;
		});
	}

	// ---- profile -------------------------------------------------------------------------

	private static void profile(final ShopServer server) {
		server.route("/api/app/userinfo/showinfo", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("imgUrl", Data.image(user.get("img")));
			info.put("contactname", Data.text(user.get("contacts")));
			info.put("levelname", Data.text(user.get("levelname")));
			return info;
		});
		server.route("/api/app/userinfo/info", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("contactname", Data.text(user.get("contacts")));
			info.put("provincename", Data.text(user.get("province")));
			info.put("cityname", Data.text(user.get("city")));
			info.put("areaname", Data.text(user.get("area")));
			info.put("address", Data.text(user.get("detail")));
			info.put("licensenum", Data.text(user.get("licensenum")));
			info.put("licenseshopname", Data.text(user.get("username")));
			info.put("imgUrl", Data.image(user.get("img")));
			return info;
		});
		server.route("/api/app/userinfo/changeman", call -> {
			Map<String, Object> user = call.user();
			String name = call.need("name");
			String tel = call.need("contacttel");
			if (name.length() > 20) {
				throw new ShopServer.Refused("1", "负责人名称不能超过20字");
			}
			if (!tel.matches(MOBILE)) {
				throw new ShopServer.Refused("1", "请输入正确的手机号");
			}
			user.put("contacts", name);
			user.put("contacttel", tel);
			return null;
		});
		server.route("/api/app/userinfo/changeimg", call -> {
			Map<String, Object> user = call.user();
			String img = call.need("img");
			if (!img.startsWith("/uploads/") || !new File(server.uploads, img.substring(9)).isFile()) {
				throw new ShopServer.Refused("1", "头像图片不存在");
			}
			user.put("img", img);
			return null;
		});
		// The shop's own address changes only once the platform approves the application.
		server.route("/api/app/userinfo/applyUserAddr", call -> {
			Map<String, Object> user = call.user();
			String province = call.need("provincename");
			String city = call.need("cityname");
			String area = call.need("areaname");
			String detail = call.need("address");
			if (detail.length() > 100) {
				throw new ShopServer.Refused("1", "详细地址不能超过100字");
			}
			if (province.equals(user.get("province")) && city.equals(user.get("city"))
					&& area.equals(user.get("area")) && detail.equals(user.get("detail"))) {
				throw new ShopServer.Refused("1", "数据未做修改，无需保存");
			}
			String[] codes = regionCodes(server, province, city, area);
			for (Iterator<Map<String, Object>> it = server.data.list("addrapplies").iterator(); it.hasNext(); ) {
				Map<String, Object> apply = it.next();
				if (String.valueOf(user.get("id")).equals(apply.get("userid")) && "0".equals(Data.text(apply.get("status")))) {
					it.remove();
				}
			}
			Map<String, Object> apply = record(server);
			apply.put("userid", String.valueOf(user.get("id")));
			apply.put("province", province);
			apply.put("provincecode", codes[0]);
			apply.put("city", city);
			apply.put("citycode", codes[1]);
			apply.put("area", area);
			apply.put("areacode", codes[2]);
			apply.put("detail", detail);
			apply.put("status", 0);
			apply.put("time", Data.now());
			server.data.list("addrapplies").add(apply);
			return null;
		});
	}

	// ---- counts on the account tab -----------------------------------------------------------

	private static void counts(final ShopServer server) {
		// The same lists as OrderList's and LousList's (Orders.inList, Orders.inFreeList), counted.
		server.route("/api/app/order/getcount", call -> {
			String[] names = {"dfk", "dfh", "dsh", "dpj", "tk"};
			return orderCounts(server, call, false, names, new String[] {"1", "2", "3", "4", "5"});
		});
		server.route("/api/app/order/getfreeorderCount", call -> {
			String[] names = {"dfh", "dsh", "dpj", "js", "dqr", "tk"};
			return orderCounts(server, call, true, names, new String[] {"1", "2", "3", "4", "5", "6"});
		});
		server.route("/api/app/point/ordercount", call -> {
			String userid = String.valueOf(call.user().get("id"));
			int[] counts = new int[4];
			for (Map<String, Object> order : Data.where(server.data.list("pointorders"), "userid", userid)) {
				int status = (int) Data.number(order.get("status"));
				if (status >= 1 && status <= 3) {
					counts[status]++;
				}
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("dfh", counts[1]);
			reply.put("dsh", counts[2]);
			reply.put("ysh", counts[3]);
			return reply;
		});
		server.route("/api/app/msg/getcount", call -> {
			int unread = 0;
			for (Map<String, Object> message : userMessages(server, call)) {
				if (Data.number(message.get("isread")) == 0) {
					unread++;
				}
			}
			return unread;
		});
		server.route("/api/app/coupon/getcouponcount", call -> {
			int usable = 0;
			for (Map<String, Object> owned : Data.where(server.data.list("usercoupons"), "userid", call.user().get("id"))) {
				Map<String, Object> coupon = Carts.couponOf(server, owned);
				if (coupon != null && couponState(owned, coupon) == 1) {
					usable++;
				}
			}
			return usable;
		});
	}

	private static Map<String, Object> orderCounts(ShopServer server, ShopServer.Call call, boolean credit, String[] names,
			String[] types) {
		Map<String, Object> counts = new LinkedHashMap<String, Object>();
		for (String name : names) {
			counts.put(name, 0);
		}
		for (Map<String, Object> order : Data.where(server.data.list("orders"), "userid", call.user().get("id"))) {
			if (Data.number(order.get("deleted")) != 0 || Orders.credit(order) != credit) {
				continue;
			}
			for (int i = 0; i < names.length; i++) {
				if (credit ? Orders.inFreeList(order, types[i]) : Orders.inList(order, types[i])) {
					counts.put(names[i], (Integer) counts.get(names[i]) + 1);
				}
			}
		}
		return counts;
	}

	// ---- addresses and regions ------------------------------------------------------------

	private static void addresses(final ShopServer server) {
		server.route("/api/app/addr/alladdress", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> address : Data.where(server.data.list("addresses"), "userid", call.user().get("id"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", id(address));
				item.put("name", address.get("name"));
				item.put("mobile", address.get("mobile"));
				item.put("provincename", address.get("province"));
				item.put("provincecode", address.get("provincecode"));
				item.put("cityname", address.get("city"));
				item.put("citycode", address.get("citycode"));
				item.put("areaname", address.get("area"));
				item.put("areacode", address.get("areacode"));
				item.put("address", address.get("detail"));
				item.put("isdefault", (int) Data.number(address.get("isdefault")));
				items.add(item);
			}
			return items;
		});
		server.route("/api/app/addr/add", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> address = record(server);
			address.put("userid", String.valueOf(user.get("id")));
			fillAddress(server, call, address);
			server.data.list("addresses").add(address);
			if ("1".equals(call.get("isDefault"))) {
				makeDefault(server, address);
			}
			return null;
		});
		server.route("/api/app/addr/update", call -> {
			Map<String, Object> address = ownAddress(server, call);
			fillAddress(server, call, address);
			if ("1".equals(call.get("isDefault"))) {
				makeDefault(server, address);
			} else {
				address.put("isdefault", 0);
			}
			return null;
		});
		server.route("/api/app/addr/delete", call -> {
			server.data.list("addresses").remove(ownAddress(server, call));
			return null;
		});
		server.route("/api/app/addr/setdefault", call -> {
			makeDefault(server, ownAddress(server, call));
			return null;
		});
		// The whole tree at once, for the three wheels of the region picker.
		server.route("/api/app/addr/getplaces", call -> {
			List<Map<String, Object>> provinces = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> province : Data.where(server.data.list("regions"), "parent", "0")) {
				List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> city : Data.where(server.data.list("regions"), "parent", province.get("code"))) {
					List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> area : Data.where(server.data.list("regions"), "parent", city.get("code"))) {
						Map<String, Object> a = new LinkedHashMap<String, Object>();
						a.put("acode", area.get("code"));
						a.put("aname", area.get("name"));
						areas.add(a);
					}
					Map<String, Object> c = new LinkedHashMap<String, Object>();
					c.put("ccode", city.get("code"));
					c.put("cname", city.get("name"));
					c.put("areas", areas);
					cities.add(c);
				}
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("pcode", province.get("code"));
				p.put("pname", province.get("name"));
				p.put("citys", cities);
				provinces.add(p);
			}
			return provinces;
		});
		// One level at a time, for the profile's city list.
		server.route("/api/app/addr/selectAllProvice", call -> regions(server, "0"));
		server.route("/api/app/addr/selectAllCity", call -> regions(server, call.need("proviceCode")));
		server.route("/api/app/addr/selectAllArea", call -> regions(server, call.need("cityCode")));
	}

	private static List<Map<String, Object>> regions(ShopServer server, String parent) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> region : Data.where(server.data.list("regions"), "parent", parent)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("code", region.get("code"));
			item.put("name", region.get("name"));
			items.add(item);
		}
		return items;
	}

	/** The codes of an area within its city within its province, found by their names. */
	private static String[] regionCodes(ShopServer server, String province, String city, String area) {
		List<Map<String, Object>> regions = server.data.list("regions");
		for (Map<String, Object> p : Data.where(regions, "name", province)) {
			for (Map<String, Object> c : Data.where(Data.where(regions, "parent", p.get("code")), "name", city)) {
				Map<String, Object> a = Data.find(Data.where(regions, "parent", c.get("code")), "name", area);
				if (a != null) {
					return new String[] {Data.text(p.get("code")), Data.text(c.get("code")), Data.text(a.get("code"))};
				}
			}
		}
		throw new ShopServer.Refused("1", "所选地区不正确");
	}

	/** Checks the address form and puts it into the record. */
	private static void fillAddress(ShopServer server, ShopServer.Call call, Map<String, Object> address) {
		String name = call.need("name");
		String mobile = call.need("mobile");
		String detail = call.need("address");
		String pcode = call.get("provinceCode").trim();
		String ccode = call.get("cityCode").trim();
		String acode = call.get("areaCode").trim();
		if (pcode.isEmpty() || ccode.isEmpty() || acode.isEmpty()) {
			throw new ShopServer.Refused("1", "请选择所在地区");
		}
		if (name.length() > 20) {
			throw new ShopServer.Refused("1", "姓名不能超过20字");
		}
		if (!mobile.matches(MOBILE)) {
			throw new ShopServer.Refused("1", "请输入正确的手机号");
		}
		if (detail.length() > 100) {
			throw new ShopServer.Refused("1", "详细地址不能超过100字");
		}
		List<Map<String, Object>> regions = server.data.list("regions");
		Map<String, Object> province = Data.find(regions, "code", pcode);
		Map<String, Object> city = Data.find(regions, "code", ccode);
		Map<String, Object> area = Data.find(regions, "code", acode);
		if (province == null || city == null || area == null || !"0".equals(Data.text(province.get("parent")))
				|| !pcode.equals(Data.text(city.get("parent"))) || !ccode.equals(Data.text(area.get("parent")))) {
			throw new ShopServer.Refused("1", "所选地区不正确");
		}
		address.put("name", name);
		address.put("mobile", mobile);
		address.put("province", province.get("name"));
		address.put("provincecode", pcode);
		address.put("city", city.get("name"));
		address.put("citycode", ccode);
		address.put("area", area.get("name"));
		address.put("areacode", acode);
		address.put("detail", detail);
		if (!address.containsKey("isdefault")) {
			address.put("isdefault", 0);
		}
	}

	private static Map<String, Object> ownAddress(ShopServer server, ShopServer.Call call) {
		Object userid = call.user().get("id");
		Map<String, Object> address = Data.find(server.data.list("addresses"), "id", call.need("id"));
		if (address == null || !String.valueOf(userid).equals(String.valueOf(address.get("userid")))) {
			throw new ShopServer.Refused("1", "地址不存在");
		}
		return address;
	}

	private static void makeDefault(ShopServer server, Map<String, Object> address) {
		for (Map<String, Object> other : Data.where(server.data.list("addresses"), "userid", address.get("userid"))) {
			other.put("isdefault", other == address ? 1 : 0);
		}
	}

	// ---- favourites -----------------------------------------------------------------------

	private static void favourites(final ShopServer server) {
		// Goods favourites are the product page's (Goods: favorites {id, userid, skuid, time}); the
		// product page opens on the SKU id, so that is the row's spuid.
		server.route("/api/app/collect/getcollectspu", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("favorites"), "userid", call.user().get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> favorite : mine) {
				for (Map<String, Object> goods : server.data.list("goods")) {
					for (Object sku : (List<?>) goods.get("skus")) {
						if (!Data.text(((Map<?, ?>) sku).get("id")).equals(Data.text(favorite.get("skuid")))) {
							continue;
						}
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("spuid", (long) Data.number(((Map<?, ?>) sku).get("id")));
						item.put("spuimgurl", Data.image(goods.get("img")));
						item.put("title", goods.get("title"));
						item.put("shopname", server.data.shopName(goods.get("shopid")));
						item.put("price", Data.number(((Map<?, ?>) sku).get("price")));
						items.add(item);
					}
				}
			}
			return call.page(items, "pageindex", "pagesize");
		});
		server.route("/api/app/collect/delCollectSpu", call -> {
			String spuid = call.need("spuid");
			Map<String, Object> favorite = Goods.favorite(server, call.user(), spuid);
			if (favorite == null) {
				throw new ShopServer.Refused("1", "未收藏该商品");
			}
			server.data.list("favorites").remove(favorite);
			return null;
		});
		// Shop favourites are the shop page's follows (Home: favshops {id, userid, shopid, time}).
		server.route("/api/app/collect/getCollerShop", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("favshops"), "userid", call.user().get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> follow : mine) {
				Map<String, Object> shop = Data.find(server.data.list("shops"), "id", follow.get("shopid"));
				if (shop == null) {
					continue;
				}
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", id(follow));
				item.put("shopid", id(shop));
				item.put("shopimg", Data.image(shop.get("logo")));
				item.put("shopname", shop.get("name"));
				item.put("shopnum", Data.text(shop.containsKey("code") ? shop.get("code") : shop.get("id")));
				items.add(item);
			}
			return call.page(items, "pageindex", "pagesize");
		});
		// The app sends the follow's own id under "shopid".
		server.route("/api/app/collect/delCollectShop", call -> {
			Map<String, Object> follow = Data.find(server.data.list("favshops"), "id", call.need("shopid"));
			if (follow == null || !Data.text(call.user().get("id")).equals(Data.text(follow.get("userid")))) {
				throw new ShopServer.Refused("1", "未关注该店铺");
			}
			server.data.list("favshops").remove(follow);
			return null;
		});
	}

	// ---- coupons --------------------------------------------------------------------------

	private static void coupons(final ShopServer server) {
		server.route("/api/app/coupon/mycoupons", call -> {
			int type = call.number("type", 1);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> owned : Data.where(server.data.list("usercoupons"), "userid", call.user().get("id"))) {
				Map<String, Object> coupon = Carts.couponOf(server, owned);
				if (coupon == null || couponState(owned, coupon) != type) {
					continue;
				}
				Map<String, Object> shop = server.data.shop(coupon.get("shopid"));
				double minmoney = Data.number(coupon.get("minmoney"));
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("couponid", id(coupon));
				item.put("couponname", coupon.get("name"));
				item.put("couponnum", Data.text(owned.get("id")));
				item.put("coupontype", minmoney > 0 ? 1 : 0);
				item.put("couponusetype", (int) Data.number(coupon.get("type")));
				item.put("facevalue", Data.number(coupon.get("facevalue")));
				item.put("fullreductionvalue", minmoney);
				item.put("gettime", Data.text(owned.get("gettime")));
				item.put("isdel", 0);
				item.put("isout", type == 3);
				item.put("isuser", type == 2);
				item.put("newDate", Data.text(coupon.get("begin")));
				item.put("outtime", Data.text(coupon.get("end")));
				item.put("providetime", Data.text(coupon.get("begin")));
				item.put("shopid", (int) Data.number(coupon.get("shopid")));
				item.put("shopname", shop == null ? "平台通用" : shop.get("name"));
				item.put("status", (int) Data.number(owned.get("status")));
				item.put("userdesc", minmoney > 0 ? "满" + minmoney + "元可用" : "不限金额");
				item.put("usetime", Data.text(owned.get("usetime")));
				items.add(item);
			}
			return call.page(items, "page", "size");
		});
	}

	/** 1 usable, 2 used, 3 expired unused. */
	private static int couponState(Map<String, Object> owned, Map<String, Object> coupon) {
		if (Data.number(owned.get("status")) == 1) {
			return 2;
		}
		return Data.text(coupon.get("end")).compareTo(LocalDate.now().toString()) < 0 ? 3 : 1;
	}

	// ---- messages -------------------------------------------------------------------------

	private static void messages(final ShopServer server) {
		server.route("/api/app/msg/getlist", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = userMessages(server, call);
			Collections.reverse(mine);
			for (Map<String, Object> message : mine) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", id(message));
				item.put("type", (int) Data.number(message.get("type")));
				item.put("title", message.get("title"));
				item.put("sendtime", message.get("time"));
				// 1 marks an unread message.
				item.put("status", Data.number(message.get("isread")) == 0 ? 1 : 0);
				items.add(item);
			}
			return call.page(items, "page", "size");
		});
		// The app sends no token with these two: the message id is all it has.
		server.route("/api/app/msg/info", call -> {
			Map<String, Object> message = message(server, call);
			message.put("isread", 1);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("title", message.get("title"));
			item.put("content", message.get("content"));
			return item;
		});
		server.route("/api/app/msg/delete", call -> {
			server.data.list("messages").remove(message(server, call));
			return null;
		});
	}

	private static List<Map<String, Object>> userMessages(ShopServer server, ShopServer.Call call) {
		List<Map<String, Object>> mine = Data.where(server.data.list("messages"), "userid", call.user().get("id"));
		String recetype = call.get("recetype").trim();
		if (!recetype.isEmpty()) {
			mine = Data.where(mine, "recetype", recetype);
		}
		return mine;
	}

	private static Map<String, Object> message(ShopServer server, ShopServer.Call call) {
		Map<String, Object> message = Data.find(server.data.list("messages"), "id", call.need("id"));
		if (message == null) {
			throw new ShopServer.Refused("1", "消息不存在");
		}
		return message;
	}

	// ---- wallet ---------------------------------------------------------------------------

	private static void wallet(final ShopServer server) {
		server.route("/api/app/userinfo/getfinance", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("finance"), "userid", call.user().get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> entry : mine) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("description", entry.get("description"));
				item.put("createtime", entry.get("createtime"));
				item.put("type", (int) Data.number(entry.get("type")));
				item.put("money", Data.number(entry.get("money")));
				items.add(item);
			}
			return call.page(items, "pageindex", "pagesize");
		});
		// A withdrawal takes the amount off the balance at once; the platform pays it out later.
		server.route("/api/app/userinfo/txapply", call -> {
			Map<String, Object> user = call.user();
			double price;
			try {
				price = Double.parseDouble(call.need("price"));
			} catch (NumberFormatException e) {
				throw new ShopServer.Refused("1", "请输入正确的金额");
			}
			String remark = call.get("remark").trim();
			double balance = Data.number(user.get("balance"));
			if (price <= 0) {
				throw new ShopServer.Refused("1", "金额不能小于等于0");
			}
			if (Math.round(price * 100) > Math.round(balance * 100)) {
				throw new ShopServer.Refused("1", "提现金额不能大于余额");
			}
			if (remark.length() > 100) {
				throw new ShopServer.Refused("1", "备注不能超过100字");
			}
			price = Math.round(price * 100) / 100.0;
			user.put("balance", Math.round((balance - price) * 100) / 100.0);
			String now = Data.now();
			Map<String, Object> apply = record(server);
			apply.put("userid", String.valueOf(user.get("id")));
			apply.put("price", price);
			apply.put("remark", remark);
			apply.put("status", 0);
			apply.put("applytime", now);
			apply.put("checktime", "");
			apply.put("checkremark", "");
			server.data.list("withdrawals").add(apply);
			server.data.addFinance(String.valueOf(user.get("id")), 0, price, "提现申请", now);
			return null;
		});
		server.route("/api/app/userinfo/getapplyrecod", call -> {
			Map<String, Object> user = call.user();
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("withdrawals"), "userid", user.get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> apply : mine) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("applytime", apply.get("applytime"));
				item.put("checkremark", apply.get("checkremark"));
				item.put("checktime", apply.get("checktime"));
				item.put("price", Data.number(apply.get("price")));
				item.put("remark", apply.get("remark"));
				item.put("status", (int) Data.number(apply.get("status")));
				item.put("userid", id(user));
				item.put("username", user.get("username"));
				items.add(item);
			}
			return call.page(items, "pageindex", "pagesize");
		});
	}

	// ---- points ---------------------------------------------------------------------------

	private static void points(final ShopServer server) {
		server.route("/api/app/userinfo/getscore", call -> String.valueOf((long) Data.number(call.user().get("points"))));
		server.route("/api/app/point/getrecords", call -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("pointrecords"), "userid", call.user().get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> entry : mine) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("fromtype", (int) Data.number(entry.get("fromtype")));
				item.put("type", (int) Data.number(entry.get("type")));
				item.put("points", (int) Data.number(entry.get("points")));
				item.put("createtimetr", entry.get("time"));
				items.add(item);
			}
			return call.page(items, "index", "size");
		});
		server.route("/api/app/point/orderlist", call -> {
			int status = call.number("status", 0);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> mine = Data.where(server.data.list("pointorders"), "userid", call.user().get("id"));
			Collections.reverse(mine);
			for (Map<String, Object> order : mine) {
				if (status == 0 || Data.number(order.get("status")) == status) {
					items.add(pointOrder(order));
				}
			}
			return call.page(items, "pageindex", "pagesize");
		});
		server.route("/api/app/point/orderinfo", call -> pointOrder(ownPointOrder(server, call)));
		server.route("/api/app/point/receiveorder", call -> {
			Map<String, Object> order = ownPointOrder(server, call);
			if (Data.number(order.get("status")) != 2) {
				throw new ShopServer.Refused("1", "该订单不是待收货状态");
			}
			order.put("status", 3);
			return null;
		});
		server.route("/api/app/point/delorder", call -> {
			Map<String, Object> order = ownPointOrder(server, call);
			if (Data.number(order.get("status")) != 3) {
				throw new ShopServer.Refused("1", "只能删除已收货的订单");
			}
			server.data.list("pointorders").remove(order);
			return null;
		});
	}

	private static Map<String, Object> ownPointOrder(ShopServer server, ShopServer.Call call) {
		Object userid = call.user().get("id");
		Map<String, Object> order = Data.find(server.data.list("pointorders"), "id", call.need("ptorderid"));
		if (order == null || !String.valueOf(userid).equals(String.valueOf(order.get("userid")))) {
			throw new ShopServer.Refused("1", "订单不存在");
		}
		return order;
	}

	/** A points order (Goods: addorder writes it in PtorderBean's own fields) as PtorderBean reads it. */
	private static Map<String, Object> pointOrder(Map<String, Object> order) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", id(order));
		for (String name : new String[] {"ordernum", "receivename", "receivetel", "provincename", "cityname", "areaname",
				"address", "productname"}) {
			item.put(name, Data.text(order.get(name)));
		}
		item.put("productimg", Data.image(order.get("productimg")));
		item.put("productcount", (int) Data.number(order.get("productcount")));
		item.put("points", (int) Data.number(order.get("points")));
		item.put("createtime", Data.text(order.get("createtime")));
		item.put("remark", Data.text(order.get("remark")));
		item.put("status", (int) Data.number(order.get("status")));
		return item;
	}

	// ---- helpers --------------------------------------------------------------------------

	private static Map<String, Object> record(ShopServer server) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", server.data.newId());
		return record;
	}

	/** A record's string id as the number the app's beans hold. */
	private static long id(Map<String, Object> record) {
		return (long) Data.number(record.get("id"));
	}

}
