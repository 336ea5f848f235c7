/*
 * Part of the shop server stand-in (see ShopServer): the home tab: adverts, articles, topics, shops, sign-in, coupons to claim, rankings.
 * Besides its JSON calls it serves, as HTML built from the data, the pages the app's WebViews open
 * from host: articles (/art/artinfo.html, /art/list.html) and topics (/api/app/home/topicDet,
 * topicDet.html, topicjbzq), whose links use the app's url://prodetailed|||id scheme (and
 * url://shophome|||id, url://specialtopic|||id|||title on the topic index).
 */
package shopserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Home {

	/** Points a daily sign-in earns. */
	static final int SIGN_POINTS = 5;
	/** Points one turn of the lottery wheel costs. */
	static final int LOTTERY_POINTS = 10;
	/** Goods sold this often count as the shop's hot goods. */
	static final int HOT_SALES = 300;
	/** Points records (SocreBean): fromtype 2 sign-in, 3 activity gift, 5 activity spend; type 0 gain, 1 spend. */
	static final int FROM_SIGN = 2, FROM_GIFT = 3, FROM_SPEND = 5;

	private static final Random RANDOM = new Random();

	private Home() {
	}

	static void register(final ShopServer server) {
		server.route("/api/app/adverting/queryadvert", call -> adverts(server, call.number("pagemark", 0)));
		server.route("/api/app/art/getartbyname", call -> {
			Map<String, Object> article = newest(Data.where(server.data.list("articles"), "clsname", call.need("title")));
			if (article == null) {
				throw new ShopServer.Refused("1", "暂无文章");
			}
			Map<String, Object> news = new LinkedHashMap<String, Object>();
			news.put("name", article.get("title"));
			news.put("id", id(article));
			return news;
		});
		server.route("/api/app/home/gettopic", call -> {
			List<Object> topics = new ArrayList<Object>();
			for (Map<String, Object> topic : Data.where(server.data.list("topics"), "type", call.need("type"))) {
				topics.add(topic(server, call, topic));
			}
			return topics;
		});
		server.route("/api/app/home/yzlist", call -> {
			List<Object> shops = new ArrayList<Object>();
			for (Map<String, Object> shop : server.data.list("shops")) {
				if (call.get("isyz").isEmpty() || call.get("isyz").equals(String.valueOf(shop.get("isyz")))) {
					shops.add(yzShop(server, shop));
				}
			}
			return call.page(shops, "page", "size");
		});
		server.route("/api/app/home/phlist", call -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : bySales(server)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("proid", id(goods));
				row.put("proname", goods.get("title"));
				row.put("proimg", goods.get("img"));
				row.put("proprice", price(goods));
				row.put("salescount", lng(goods.get("sales")));
				row.put("orderby", rows.size() + 1);
				rows.add(row);
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/home/liangfantuan", call -> {
			List<Object> rows = new ArrayList<Object>();
			String now = Data.now();
			for (Map<String, Object> sale : server.data.list("flashsales")) {
				Map<String, Object> goods = Data.find(server.data.list("goods"), "id", sale.get("goodsid"));
				Map<String, Object> sku = Data.find(Data.list(goods.get("skus")), "id", sale.get("skuid"));
				Map<String, Object> unit = Data.find(Data.list(sku.get("units")), "id", sale.get("unitid"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("proid", id(goods));
				row.put("skiid", id(sku));
				row.put("prounitId", id(unit));
				row.put("name", goods.get("title"));
				row.put("img", goods.get("img"));
				row.put("tagimg", "");
				row.put("price", Data.number(sale.get("price")));
				row.put("yPrice", Data.number(unit.get("price")));
				row.put("unitvalue", unit.get("name"));
				row.put("unitcount", lng(unit.get("count")));
				row.put("isstart", now.compareTo(String.valueOf(sale.get("start"))) >= 0 ? 1 : 0);
				row.put("starttime", sale.get("start"));
				rows.add(row);
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/home/getorderdesclist", call -> {
			// Each user's checkouts (one groupnum each) that were not cancelled, most first.
			Map<String, Set<Object>> checkouts = new LinkedHashMap<String, Set<Object>>();
			for (Map<String, Object> order : server.data.list("orders")) {
				if (lng(order.get("status")) != 6) {
					String userid = String.valueOf(order.get("userid"));
					if (!checkouts.containsKey(userid)) {
						checkouts.put(userid, new HashSet<Object>());
					}
					checkouts.get(userid).add(order.get("groupnum"));
				}
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Set<Object>> entry : checkouts.entrySet()) {
				Map<String, Object> user = Data.find(server.data.list("users"), "id", entry.getKey());
				if (user != null) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("imgurl", user.get("img"));
					row.put("nickname", user.get("username"));
					row.put("ordernum", entry.getValue().size());
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingLong((Map<String, Object> row) -> lng(row.get("ordernum"))).reversed());
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/point/goodslist", call -> {
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : server.data.list("pointgoods")) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", id(goods));
				row.put("goodname", goods.get("name"));
				row.put("points", lng(goods.get("points")));
				row.put("goodimg", goods.get("img"));
				rows.add(row);
			}
			return call.page(rows, "index", "size");
		});
		shops(server);
		coupons(server);
		points(server);
		pages(server);
	}

	/** The shop page: its head, its goods, and following it. */
	private static void shops(final ShopServer server) {
		server.route("/api/app/shop/homedet", call -> {
			Map<String, Object> shop = shop(server, call.need("shopid"));
			List<Map<String, Object>> goods = Data.where(server.data.list("goods"), "shopid", shop.get("id"));
			Set<Object> newGoods = new HashSet<Object>();
			for (Map<String, Object> topic : Data.where(server.data.list("topics"), "type", 1)) {
				newGoods.addAll(Data.list(topic.get("goods")));
			}
			int newcount = 0;
			int hotcount = 0;
			for (Map<String, Object> one : goods) {
				newcount += newGoods.contains(one.get("id")) ? 1 : 0;
				hotcount += lng(one.get("sales")) >= HOT_SALES ? 1 : 0;
			}
			Map<String, Object> user = call.userOrNull();
			Map<String, Object> head = new LinkedHashMap<String, Object>();
			head.put("name", shop.get("name"));
			head.put("img", shop.get("logo"));
			head.put("num", shop.get("code"));
			head.put("collectcount", Data.where(server.data.list("favshops"), "shopid", shop.get("id")).size());
			head.put("cmtgood", shop.get("rating"));
			head.put("procount", goods.size());
			head.put("newcount", newcount);
			head.put("hotcount", hotcount);
			head.put("isfavorites", user != null && follow(server, user, shop) != null);
			return head;
		});
		server.route("/api/app/shop/homepro", call -> {
			Map<String, Object> shop = shop(server, call.need("shopid"));
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> goods : Data.where(server.data.list("goods"), "shopid", shop.get("id"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", id(goods));
				row.put("name", goods.get("title"));
				row.put("price", String.format("%.2f", price(goods)));
				row.put("salescount", lng(goods.get("sales")));
				row.put("lotnum", goods.containsKey("lotnum") ? goods.get("lotnum") : "");
				row.put("imgurl", goods.get("img"));
				row.put("tagimg", "");
				row.put("shopname", shop.get("name"));
				rows.add(row);
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/shop/follow", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> shop = shop(server, call.need("shopid"));
			if (follow(server, user, shop) == null) {
				Map<String, Object> follow = new LinkedHashMap<String, Object>();
				follow.put("id", server.data.newId());
				follow.put("userid", user.get("id"));
				follow.put("shopid", shop.get("id"));
				follow.put("time", Data.now());
				server.data.list("favshops").add(follow);
			}
			return null;
		});
		server.route("/api/app/shop/unfollow", call -> {
			Map<String, Object> follow = follow(server, call.user(), shop(server, call.need("shopid")));
			if (follow == null) {
				throw new ShopServer.Refused("1", "没有关注该店铺");
			}
			server.data.list("favshops").remove(follow);
			return null;
		});
	}

	/** Coupons to claim, platform (type 1) or a supplier's (type 2). */
	private static void coupons(final ShopServer server) {
		server.route("/api/app/coupon/getlist", call -> {
			String today = LocalDate.now().toString();
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> coupon : server.data.list("coupons")) {
				if ((call.get("type").isEmpty() || call.get("type").equals(String.valueOf(coupon.get("type"))))
						&& today.compareTo(String.valueOf(coupon.get("end"))) <= 0) {
					Map<String, Object> shop = server.data.shop(coupon.get("shopid"));
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("couponname", coupon.get("name"));
					row.put("couponnum", String.valueOf(lng(coupon.get("stock"))));
					row.put("coupontype", lng(coupon.get("type")));
					row.put("couponusetype", 0);
					row.put("facevalue", Data.number(coupon.get("facevalue")));
					row.put("fullreductionvalue", Data.number(coupon.get("minmoney")));
					row.put("id", id(coupon));
					row.put("outtime", coupon.get("end"));
					row.put("providetime", coupon.get("begin"));
					row.put("shopname", shop == null ? "平台通用" : shop.get("name"));
					rows.add(row);
				}
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/coupon/receive", call -> {
			Map<String, Object> user = call.user();
			Map<String, Object> coupon = Data.find(server.data.list("coupons"), "id", call.need("couponid"));
			if (coupon == null) {
				throw new ShopServer.Refused("1", "优惠券不存在");
			}
			for (Map<String, Object> taken : Data.where(server.data.list("usercoupons"), "userid", user.get("id"))) {
				if (String.valueOf(coupon.get("id")).equals(String.valueOf(taken.get("couponid")))) {
					throw new ShopServer.Refused("-105", "已经领取了");
				}
			}
			if (LocalDate.now().toString().compareTo(String.valueOf(coupon.get("end"))) > 0) {
				throw new ShopServer.Refused("1", "优惠券已过期");
			}
			if (lng(coupon.get("stock")) <= 0) {
				throw new ShopServer.Refused("1", "优惠券已领完");
			}
			coupon.put("stock", lng(coupon.get("stock")) - 1);
			Map<String, Object> taken = new LinkedHashMap<String, Object>();
			taken.put("id", server.data.newId());
			taken.put("userid", user.get("id"));
			taken.put("couponid", coupon.get("id"));
			taken.put("status", 0);
			server.data.list("usercoupons").add(taken);
			return new ShopServer.Top(null, "desc", "领取成功");
		});
	}

	/** Daily sign-in, points, and the lottery wheel of Turntable.html. */
	private static void points(final ShopServer server) {
		server.route("/api/app/point/sign", call -> {
			Map<String, Object> user = call.user();
			List<String> days = signDays(server, user);
			if (!days.isEmpty() && days.get(0).equals(LocalDate.now().toString())) {
				throw new ShopServer.Refused("1", "今天已经签到了");
			}
			addPoints(server, user, FROM_SIGN, SIGN_POINTS);
			return new ShopServer.Top(null, "desc", "签到成功，获得" + SIGN_POINTS + "积分");
		});
		server.route("/api/app/point/getcheckcounts", call -> {
			Set<String> days = new HashSet<String>(signDays(server, call.user()));
			LocalDate day = LocalDate.now();
			if (!days.contains(day.toString())) {
				day = day.minusDays(1);
			}
			int count = 0;
			for (; days.contains(day.toString()); day = day.minusDays(1)) {
				count++;
			}
			return String.valueOf(count);
		});
		server.route("/api/app/point/getpoints", call -> String.valueOf(lng(call.user().get("points"))));
		server.route("/api/app/point/getchecklist", call -> {
			List<Object> rows = new ArrayList<Object>();
			for (String day : signDays(server, call.user())) {
				rows.add(Collections.singletonMap("createtimestr", day));
			}
			return rows;
		});
		server.route("/api/app/point/lottery", call -> {
			Map<String, Object> user = call.user();
			if (lng(user.get("points")) < LOTTERY_POINTS) {
				throw new ShopServer.Refused("1", "积分不足");
			}
			addPoints(server, user, FROM_SPEND, -LOTTERY_POINTS);
			List<Map<String, Object>> prizes = server.data.list("prizes");
			Map<String, Object> prize = prizes.get(RANDOM.nextInt(prizes.size()));
			if (lng(prize.get("points")) > 0) {
				addPoints(server, user, FROM_GIFT, (int) lng(prize.get("points")));
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("name", prize.get("name"));
			result.put("points", lng(user.get("points")));
			return new ShopServer.Top(result, "desc", lng(prize.get("points")) > 0 ? "恭喜获得" + prize.get("name") : "谢谢参与");
		});
	}

	/** The HTML pages the WebViews open. */
	private static void pages(final ShopServer server) {
		server.route("/art/artinfo.html", call -> {
			Map<String, Object> article = Data.find(server.data.list("articles"), "id", call.get("id"));
			if (article == null) {
				return page("文章", "<p class=\"empty\">文章不存在</p>");
			}
			return page(String.valueOf(article.get("title")), "<h1>" + esc(article.get("title")) + "</h1><p class=\"time\">"
					+ esc(article.get("time")) + "</p><div class=\"content\">" + article.get("content") + "</div>");
		});
		server.route("/art/list.html", call -> {
			StringBuilder body = new StringBuilder("<h1>" + esc(call.get("name")) + "</h1><ul>");
			List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>(
					Data.where(server.data.list("articles"), "clsname", call.get("name")));
			articles.sort(Comparator.comparing((Map<String, Object> one) -> String.valueOf(one.get("time"))).reversed());
			for (Map<String, Object> article : articles) {
				body.append("<li><a href=\"/art/artinfo.html?id=").append(article.get("id")).append("&name=")
						.append(url(call.get("name"))).append("\">").append(esc(article.get("title")))
						.append("</a><span class=\"time\">").append(esc(article.get("time"))).append("</span></li>");
			}
			if (articles.isEmpty()) {
				body.append("<li class=\"empty\">暂无文章</li>");
			}
			return page(call.get("name"), body.append("</ul>").toString());
		});
		ShopServer.Route topic = call -> call.get("topicid").isEmpty() ? topicIndex(server) : topicPage(server, call.get("topicid"));
		server.route("/api/app/home/topicDet", topic);
		server.route("/api/app/home/topicDet.html", topic);
		server.route("/api/app/home/topicjbzq", call -> {
			List<Map<String, Object>> hot = bySales(server);
			return page("爆款专区", "<h1>爆款专区</h1>" + goodsLinks(hot.subList(0, Math.min(10, hot.size()))));
		});
	}

	/** A topic's goods, each opening its product page. */
	private static ShopServer.Html topicPage(ShopServer server, String topicid) {
		Map<String, Object> topic = Data.find(server.data.list("topics"), "id", topicid);
		if (topic == null) {
			return page("专题", "<p class=\"empty\">专题不存在</p>");
		}
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Object id : Data.list(topic.get("goods"))) {
			Map<String, Object> one = Data.find(server.data.list("goods"), "id", id);
			if (one != null) {
				goods.add(one);
			}
		}
		return page(String.valueOf(topic.get("title")), "<h1>" + esc(topic.get("title")) + "</h1><img class=\"banner\" src=\""
				+ Data.image(topic.get("img")) + "\">" + goodsLinks(goods));
	}

	/** 实力优品: the quality shops, the topics and the best sellers. */
	private static ShopServer.Html topicIndex(ShopServer server) {
		StringBuilder body = new StringBuilder("<h1>实力优品</h1><h2>优质商家</h2><ul class=\"shops\">");
		for (Map<String, Object> shop : Data.where(server.data.list("shops"), "isyz", 1)) {
			body.append("<li><a href=\"url://shophome|||").append(shop.get("id")).append("\"><img src=\"").append(Data.image(shop.get("logo")))
					.append("\"><span>").append(esc(shop.get("name"))).append("</span></a></li>");
		}
		body.append("</ul><h2>专题</h2><ul class=\"topics\">");
		for (Map<String, Object> topic : server.data.list("topics")) {
			body.append("<li><a href=\"url://specialtopic|||").append(topic.get("id")).append("|||").append(url(topic.get("title")))
					.append("\"><img src=\"").append(Data.image(topic.get("img"))).append("\"><span>").append(esc(topic.get("title")))
					.append("</span></a></li>");
		}
		List<Map<String, Object>> hot = bySales(server);
		return page("实力优品", body.append("</ul><h2>热销商品</h2>").append(goodsLinks(hot.subList(0, Math.min(6, hot.size())))).toString());
	}

	private static String goodsLinks(List<Map<String, Object>> goods) {
		StringBuilder out = new StringBuilder("<ul class=\"goods\">");
		for (Map<String, Object> one : goods) {
			out.append("<li><a href=\"url://prodetailed|||").append(one.get("id")).append("\"><img src=\"").append(Data.image(one.get("img")))
					.append("\"><span class=\"name\">").append(esc(one.get("title"))).append("</span><span class=\"price\">￥")
					.append(String.format("%.2f", price(one))).append("</span></a></li>");
		}
		if (goods.isEmpty()) {
			out.append("<li class=\"empty\">暂无商品</li>");
		}
		return out.append("</ul>").toString();
	}

	private static ShopServer.Html page(String title, String body) {
		return new ShopServer.Html("<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title><style>"
				+ "body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:18px}h2{font-size:16px;color:#E53935}"
				+ "ul{list-style:none;padding:0}li{padding:8px 0;border-bottom:1px solid #eee}a{color:#333;text-decoration:none}"
				+ "li img{width:64px;height:64px;vertical-align:middle;margin-right:8px;background:#eee}.banner{width:100%;background:#eee}"
				+ ".price{color:#E53935;float:right}.time{color:#999;font-size:12px;margin-left:8px}.empty{color:#999}"
				+ "</style></head><body>" + body + "</body></html>");
	}

	/** The ad blocks of a page, one per position from 0 (the banner) to 3, each possibly empty. */
	private static List<Object> adverts(ShopServer server, int pagemark) {
		List<Map<String, Object>> ads = Data.where(server.data.list("adverts"), "pagemark", pagemark);
		long last = 3;
		for (Map<String, Object> ad : ads) {
			last = Math.max(last, lng(ad.get("position")));
		}
		List<Object> blocks = new ArrayList<Object>();
		for (int position = 0; position <= last; position++) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> ad : Data.where(ads, "position", position)) {
				String url = String.valueOf(ad.get("url"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("imgurl", ad.get("img"));
				row.put("type", lng(ad.get("type")));
				row.put("typeid", String.valueOf(ad.get("target")).isEmpty() ? 0 : Integer.parseInt(String.valueOf(ad.get("target"))));
				row.put("typename", ad.get("title"));
				row.put("url", url.startsWith("/") ? ShopServer.HOST + url : url);
				list.add(row);
			}
			Map<String, Object> block = new LinkedHashMap<String, Object>();
			block.put("position", position);
			block.put("list", list);
			blocks.add(block);
		}
		return blocks;
	}

	/** A topic block of getTopic: a brand topic (type 7) lists its topics, the others a page of their goods. */
	private static Map<String, Object> topic(ShopServer server, ShopServer.Call call, Map<String, Object> topic) {
		List<Object> list = new ArrayList<Object>();
		if (lng(topic.get("type")) == 7) {
			for (Object id : Data.list(topic.get("topics"))) {
				Map<String, Object> sub = Data.find(server.data.list("topics"), "id", id);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", id(sub));
				row.put("topicName", sub.get("title"));
				row.put("topicImg", sub.get("img"));
				list.add(row);
			}
		} else {
			List<Object> goods = new ArrayList<Object>();
			for (Object id : Data.list(topic.get("goods"))) {
				Map<String, Object> one = Data.find(server.data.list("goods"), "id", id);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", id(one));
				row.put("name", one.get("title"));
				row.put("img", one.get("img"));
				row.put("titleimg", "");
				row.put("stock", stock(one));
				row.put("price", price(one));
				row.put("discount", 0.0);
				goods.add(row);
			}
			list.addAll(call.page(goods, "page", "size").items);
		}
		Map<String, Object> block = new LinkedHashMap<String, Object>();
		block.put("id", id(topic));
		block.put("topicName", topic.get("title"));
		block.put("list", list);
		return block;
	}

	/** A shop of yzlist with its first goods. */
	private static Map<String, Object> yzShop(ShopServer server, Map<String, Object> shop) {
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, Object> one : Data.where(server.data.list("goods"), "shopid", shop.get("id"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", id(one));
			row.put("name", one.get("title"));
			row.put("img", one.get("img"));
			row.put("price", price(one));
			goods.add(row);
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id(shop));
		row.put("shopname", shop.get("name"));
		row.put("img", shop.get("logo"));
		row.put("rating", shop.get("rating"));
		row.put("sku", goods.subList(0, Math.min(3, goods.size())));
		return row;
	}

	/** The shop of the id; a call naming none is refused. */
	static Map<String, Object> shop(ShopServer server, String id) {
		Map<String, Object> shop = server.data.shop(id);
		if (shop == null) {
			throw new ShopServer.Refused("1", "店铺不存在");
		}
		return shop;
	}

	private static Map<String, Object> follow(ShopServer server, Map<String, Object> user, Map<String, Object> shop) {
		for (Map<String, Object> follow : Data.where(server.data.list("favshops"), "userid", user.get("id"))) {
			if (String.valueOf(shop.get("id")).equals(String.valueOf(follow.get("shopid")))) {
				return follow;
			}
		}
		return null;
	}

	/** The days (yyyy-MM-dd) the user signed in, newest first. */
	private static List<String> signDays(ShopServer server, Map<String, Object> user) {
		List<String> days = new ArrayList<String>();
		for (Map<String, Object> record : Data.where(server.data.list("pointrecords"), "userid", user.get("id"))) {
			if (lng(record.get("fromtype")) == FROM_SIGN) {
				days.add(String.valueOf(record.get("time")).substring(0, 10));
			}
		}
		Collections.sort(days, Collections.reverseOrder());
		return days;
	}

	/** Adds (or with a negative amount takes) points and records it. */
	private static void addPoints(ShopServer server, Map<String, Object> user, int fromtype, int points) {
		user.put("points", lng(user.get("points")) + points);
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", server.data.newId());
		record.put("userid", user.get("id"));
		record.put("fromtype", fromtype);
		record.put("type", points >= 0 ? 0 : 1);
		record.put("points", Math.abs(points));
		record.put("time", Data.now());
		server.data.list("pointrecords").add(record);
	}

	private static Map<String, Object> newest(List<Map<String, Object>> articles) {
		Map<String, Object> newest = null;
		for (Map<String, Object> article : articles) {
			if (newest == null || String.valueOf(article.get("time")).compareTo(String.valueOf(newest.get("time"))) > 0) {
				newest = article;
			}
		}
		return newest;
	}

	/** All goods, best sellers first. */
	private static List<Map<String, Object>> bySales(ShopServer server) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>(server.data.list("goods"));
		goods.sort(Comparator.comparingLong((Map<String, Object> one) -> lng(one.get("sales"))).reversed());
		return goods;
	}

	/** A goods' price: its first SKU's. */
	private static double price(Map<String, Object> goods) {
		return Data.number(Data.<Map<String, Object>>list(goods.get("skus")).get(0).get("price"));
	}

	private static long stock(Map<String, Object> goods) {
		long stock = 0;
		for (Map<String, Object> sku : Data.<Map<String, Object>>list(goods.get("skus"))) {
			stock += lng(sku.get("stock"));
		}
		return stock;
	}

	private static int id(Map<String, Object> record) {
		return Integer.parseInt(String.valueOf(record.get("id")));
	}

	private static long lng(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
	}

	private static String url(Object text) {
		return URLEncoder.encode(String.valueOf(text), StandardCharsets.UTF_8);
	}

	private static String esc(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
