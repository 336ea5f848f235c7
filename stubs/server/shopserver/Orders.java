/*
 * Part of the shop server stand-in (see ShopServer): orders through their states, receipt,
 * after-sales, credit orders, logistics, reviews.
 *
 * Order states (utils/other/OrderStatus): 0 unpaid, 1..4 to ship, 5 cancel requested, 6 cancelled,
 * 7 cancel refused, 8 to receive, 9 received, 20 arbitration pending, 21 handled, 22 withdrawn.
 * Credit orders (credit 1, paid by 白条) also have 13 to confirm (the member signs the IOU),
 * 11 settled and unpaid, 12 settled and paid. Item states: 0 to receive, 99 done, 50 refund
 * asked, 51/52 refund allowed/refused, 59 returned, 60 arbitration pending, 61 handled,
 * 62 withdrawn.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {

	private static final String STATE = "-202";

	private Orders() {
	}

	static void register(final ShopServer server) {
		server.route("/api/app/order/getlist", call -> {
			String user = id(call.user());
			String type = call.get("status").trim();
			String skucode = call.get("skucode").trim();
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : byNewest(server, user)) {
				if (!credit(order) && inList(order, type) && (skucode.isEmpty() || hasSku(order, skucode))) {
					found.add(order);
				}
			}
			List<Object> rows = new ArrayList<Object>();
			Map<String, Map<String, Object>> unpaid = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> order : found) {
				// Unpaid orders of one checkout are paid together, so they share a row.
				Map<String, Object> row = status(order) == 0 ? unpaid.get(text(order, "groupnum")) : null;
				if (row == null) {
					row = group(order);
					rows.add(row);
					if (status(order) == 0) {
						unpaid.put(text(order, "groupnum"), row);
					}
				}
				rowOrders(row).add(listOrder(server, order, false));
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/order/getfreeorderlist", call -> {
			String user = id(call.user());
			String type = call.get("status").trim();
			List<Object> rows = new ArrayList<Object>();
			for (Map<String, Object> order : byNewest(server, user)) {
				if (credit(order) && inFreeList(order, type)) {
					Map<String, Object> row = group(order);
					rowOrders(row).add(listOrder(server, order, true));
					rows.add(row);
				}
			}
			return call.page(rows, "page", "size");
		});
		server.route("/api/app/order/info", call -> info(server, mine(server, call, call.need("oid"))));
		server.route("/api/app/order/cancel", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			String from = call.need("status");
			int status = status(order);
			if ("1".equals(from) && (status == 0 || status == 13)) {
				// Nothing was paid yet: the order is cancelled at once.
				order.put("status", 6);
				releaseCoupons(server, order);
			} else if ("2".equals(from) && status >= 1 && status <= 4 || "3".equals(from) && status == 8) {
				// Paid: the supplier decides on the cancel.
				order.put("status", 5);
			} else {
				throw new ShopServer.Refused(STATE, "订单当前状态不能取消");
			}
			order.put("cancelreason", call.get("reason").trim());
			return null;
		});
		server.route("/api/app/order/remind", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			if (status(order) < 1 || status(order) > 4) {
				throw new ShopServer.Refused(STATE, "订单不在待发货状态");
			}
			order.put("remindtime", Data.now());
			return null;
		});
		server.route("/api/app/order/applyarbitration", call -> arbitrate(server, call, true));
		server.route("/api/app/order/cancelarbitration", call -> arbitrate(server, call, false));
		server.route("/api/app/order/delete", call -> {
			Map<String, Object> order = mine(server, call, call.need("id"));
			int status = status(order);
			if (status != 6 && status != 9 && status != 12) {
				throw new ShopServer.Refused(STATE, "订单未完成，不能删除");
			}
			order.put("deleted", 1);
			return null;
		});
		server.route("/api/app/order/receive", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			if (credit(order) || status(order) != 8) {
				throw new ShopServer.Refused(STATE, "订单不在待收货状态");
			}
			receive(server, order, counts(order, call.get("receivestr"), "receive"));
			return null;
		});
		server.route("/api/app/order/receiveorderc", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			if (!credit(order) || status(order) != 8) {
				throw new ShopServer.Refused(STATE, "订单不在待收货状态");
			}
			receive(server, order, counts(order, call.get("receivestr"), "receive"));
			if (!call.get("img").isEmpty()) {
				order.put("iou", iou(call));
			}
			return null;
		});
		server.route("/api/app/order/memberComfirm", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			Map<String, Object> iou = iou(call);
			if (!credit(order) || status(order) != 13) {
				throw new ShopServer.Refused(STATE, "订单不在待确认状态");
			}
			order.put("iou", iou);
			order.put("status", 1);
			return null;
		});
		server.route("/api/app/order/getcode", call -> {
			call.user();
			String code;
			do {
				code = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + server.data.newId();
			} while (Data.find(server.data.list("orders"), "code", code) != null);
			server.data.list("ordercodes").add(record("code", code, "userid", id(call.user())));
			return code;
		});
		server.route("/api/app/order/settleorder", call -> settle(server, call));
		server.route("/api/app/pay/getmoney", call -> {
			String user = id(call.user());
			String groupnum = call.need("groupnum");
			double due = 0;
			boolean any = false;
			for (Map<String, Object> order : Data.where(server.data.list("orders"), "groupnum", groupnum)) {
				if (user.equals(text(order, "userid")) && credit(order) && status(order) == 11) {
					due += number(order, "actualpay");
					any = true;
				}
			}
			if (!any) {
				throw new ShopServer.Refused(STATE, "没有待付款的结算单");
			}
			return String.format("%.2f", due);
		});
		server.route("/api/app/order/getLogistics", call -> {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("status", status(order));
			reply.put("accepttime", logged(order, 2));
			reply.put("enterbatchtime", logged(order, 3));
			reply.put("assigntime", logged(order, 4));
			reply.put("deliverdate", logged(order, 8));
			return reply;
		});
		server.route("/api/app/order/addcomment", call -> comment(server, call));
		server.route("/api/app/order/refund", call -> refund(server, call));
	}

	// ---- lists ----

	/** Whether an ordinary order shows in OrderList's list of the type ("" all, 1 to pay ... 5 after-sales). */
	static boolean inList(Map<String, Object> order, String type) {
		int status = status(order);
		switch (type) {
		case "":
			return true;
		case "1":
			return status == 0;
		case "2":
			return status >= 1 && status <= 4;
		case "3":
			return status == 8;
		case "4":
			return status == 9 && !commented(order);
		case "5":
			return afterSales(order);
		default:
			throw new ShopServer.Refused("1", "订单类型错误");
		}
	}

	/**
	 * Whether a credit order shows in LousList's list of the status (0 all, 1 to ship, 2 to receive,
	 * 3 to review, 4 to settle, 5 to confirm, 6 after-sales).
	 */
	static boolean inFreeList(Map<String, Object> order, String type) {
		int status = status(order);
		switch (type) {
		case "":
		case "0":
			return true;
		case "1":
			return status >= 1 && status <= 4;
		case "2":
			return status == 8;
		case "3":
			return (status == 9 || status == 11 || status == 12) && !commented(order);
		case "4":
			return status == 9 || status == 11 || status == 12;
		case "5":
			return status == 13;
		case "6":
			return afterSales(order);
		default:
			throw new ShopServer.Refused("1", "订单类型错误");
		}
	}

	private static boolean afterSales(Map<String, Object> order) {
		if (status(order) >= 20 && status(order) <= 22) {
			return true;
		}
		for (Map<String, Object> item : items(order)) {
			int status = (int) number(item, "status");
			if (status >= 50 && status <= 62) {
				return true;
			}
		}
		return false;
	}

	/** The user's orders that aren't deleted, newest first. */
	private static List<Map<String, Object>> byNewest(ShopServer server, String user) {
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> order : Data.where(server.data.list("orders"), "userid", user)) {
			if (number(order, "deleted") == 0) {
				orders.add(order);
			}
		}
		orders.sort((a, b) -> {
			int byTime = text(b, "createtime").compareTo(text(a, "createtime"));
			return byTime != 0 ? byTime : Long.compare(Long.parseLong(text(b, "id")), Long.parseLong(text(a, "id")));
		});
		return orders;
	}

	private static boolean hasSku(Map<String, Object> order, String skucode) {
		for (Map<String, Object> item : items(order)) {
			if (skucode.equals(text(item, "skuid")) || skucode.equals(text(item, "skucode"))) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> group(Map<String, Object> order) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("gcode", text(order, "groupnum"));
		row.put("status", status(order));
		row.put("orderlist", new ArrayList<Object>());
		return row;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> rowOrders(Map<String, Object> row) {
		return (List<Object>) row.get("orderlist");
	}

	/** An order as OrderListBean's and LousBean's OrderlistBean read it. */
	private static Map<String, Object> listOrder(ShopServer server, Map<String, Object> order, boolean credit) {
		Map<String, Object> shop = shop(server, order);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("id", Long.parseLong(text(order, "id")));
		reply.put("code", code(order));
		reply.put("groupcode", text(order, "groupnum"));
		reply.put("shopid", Long.parseLong(text(order, "shopid")));
		reply.put("shopname", text(shop, "name"));
		reply.put("supporttel", text(shop, "tel"));
		if (credit) {
			reply.put("price", number(order, "total"));
			reply.put("status", status(order));
		}
		reply.put("actualpay", number(order, "actualpay"));
		reply.put("iscomment", commented(order) ? 1 : 0);
		List<Object> details = new ArrayList<Object>();
		for (Map<String, Object> item : items(order)) {
			Map<String, Object> detail = new LinkedHashMap<String, Object>();
			detail.put("orderid", Long.parseLong(text(order, "id")));
			if (!credit) {
				detail.put("skuid", Long.parseLong(text(item, "skuid")));
				detail.put("unitid", Long.parseLong(text(item, "unitid")));
			}
			detail.put("productname", text(item, "title"));
			detail.put("productimg", text(item, "img"));
			detail.put("productprice", number(item, "price"));
			detail.put("productcount", (int) number(item, "count"));
			detail.put("unitcount", unitCount(server, item));
			detail.put("unitvalue", text(item, "unitname"));
			detail.put("status", (int) number(item, "status"));
			details.add(detail);
		}
		reply.put("lsitdetais", details);
		return reply;
	}

	/** The order as OrderDatailsbean's DataBean reads it. */
	private static Map<String, Object> info(ShopServer server, Map<String, Object> order) {
		Map<String, Object> shop = shop(server, order);
		Map<String, Object> user = Data.find(server.data.list("users"), "id", text(order, "userid"));
		Map<String, Object> address = map(order.get("address"));
		Map<String, Object> clerk = map(order.get("clerk"));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("id", Long.parseLong(text(order, "id")));
		reply.put("code", code(order));
		reply.put("groupCode", text(order, "groupnum"));
		reply.put("status", status(order));
		reply.put("payType", credit(order) ? 14 : payType(order));
		reply.put("deliveryMode", 0);
		reply.put("shopname", text(shop, "name"));
		reply.put("membername", text(user, "username"));
		reply.put("membercode", text(user, "name"));
		reply.put("contactname", text(address, "name"));
		reply.put("contacttel", text(address, "mobile"));
		reply.put("mobile", text(shop, "tel"));
		reply.put("address", text(address, "province") + text(address, "city") + text(address, "area")
				+ text(address, "detail"));
		reply.put("price", number(order, "total"));
		reply.put("actualPay", number(order, "actualpay"));
		reply.put("backmoney", 0.0);
		reply.put("discount", number(order, "discount"));
		reply.put("remark", text(order, "remark"));
		reply.put("cancelReason", text(order, "cancelreason"));
		reply.put("clerkName", text(clerk, "name"));
		reply.put("clerkcontact", text(clerk, "tel"));
		reply.put("freePaydatestr", text(order, "freepaydate"));
		List<Object> children = new ArrayList<Object>();
		for (Map<String, Object> item : items(order)) {
			Map<String, Object> child = new LinkedHashMap<String, Object>();
			child.put("id", Long.parseLong(text(item, "id")));
			child.put("orderid", Long.parseLong(text(order, "id")));
			child.put("ordercode", code(order));
			child.put("orderTime", text(order, "createtime"));
			child.put("skuId", Long.parseLong(text(item, "skuid")));
			child.put("productname", text(item, "title"));
			child.put("productimg", text(item, "img"));
			child.put("productprice", number(item, "price"));
			child.put("productcount", (int) number(item, "count"));
			child.put("unitcount", unitCount(server, item));
			child.put("unitvalue", text(item, "unitname"));
			child.put("receivecount", (int) number(item, "receivecount"));
			child.put("returncount", (int) number(item, "returncount"));
			child.put("returntype", (int) number(item, "returntype"));
			child.put("status", (int) number(item, "status"));
			child.put("thhzcstatus", (int) number(item, "thhzcstatus"));
			child.put("shdeal", text(item, "shdeal"));
			child.put("thhzcdeal", text(item, "thhzcdeal"));
			child.put("isOOSFlag", number(item, "oos") != 0);
			children.add(child);
		}
		reply.put("children", children);
		return reply;
	}

	/** The coupons the order used come back, unless another live order of its checkout shares one. */
	private static void releaseCoupons(ShopServer server, Map<String, Object> order) {
		for (String id : text(order, "couponid").split(",")) {
			boolean shared = false;
			for (Map<String, Object> other : Data.where(server.data.list("orders"), "groupnum", text(order, "groupnum"))) {
				shared |= other != order && status(other) != 6
						&& Arrays.asList(text(other, "couponid").split(",")).contains(id);
			}
			Map<String, Object> mine = Data.find(server.data.list("usercoupons"), "id", id.trim());
			if (!shared && mine != null && text(mine, "userid").equals(text(order, "userid"))) {
				mine.put("status", 0);
			}
		}
	}

	// ---- receipt and settling ----

	/** The counts receivestr gives per detail id; a detail it leaves out counts as all of it. */
	private static Map<String, Integer> counts(Map<String, Object> order, String receivestr, String what) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (!receivestr.trim().isEmpty()) {
			try {
				rows = new Gson().fromJson(receivestr, new TypeToken<List<Map<String, Object>>>() { }.getType());
			} catch (JsonParseException e) {
				throw new ShopServer.Refused("1", "数量格式错误");
			}
		}
		for (Map<String, Object> row : rows) {
			Map<String, Object> item = Data.find(items(order), "id", Data.text(row.get("orderdetaileid")));
			if (item == null) {
				throw new ShopServer.Refused("1", "订单没有这件商品");
			}
			int count;
			try {
				count = Integer.parseInt(String.valueOf(row.get("count")).trim());
			} catch (NumberFormatException e) {
				throw new ShopServer.Refused("1", "请填写数量");
			}
			int most = "receive".equals(what) ? (int) number(item, "count") : (int) number(item, "receivecount");
			if (count < 0 || count > most) {
				throw new ShopServer.Refused("1", text(item, "title") + "的数量不能超过" + most);
			}
			counts.put(text(item, "id"), count);
		}
		for (Map<String, Object> item : items(order)) {
			if (!counts.containsKey(text(item, "id"))) {
				counts.put(text(item, "id"), (int) number(item, "receive".equals(what) ? "count" : "receivecount"));
			}
		}
		return counts;
	}

	/** Takes the goods in: what came short is recorded as a refund the supplier owes. */
	private static void receive(ShopServer server, Map<String, Object> order, Map<String, Integer> counts) {
		double shortAmount = 0;
		List<Object> shortItems = new ArrayList<Object>();
		for (Map<String, Object> item : items(order)) {
			int ordered = (int) number(item, "count");
			int received = number(item, "oos") != 0 ? 0 : counts.get(text(item, "id"));
			item.put("receivecount", received);
			item.put("returncount", ordered - received);
			item.put("status", 99);
			if (received < ordered) {
				shortAmount += (ordered - received) * number(item, "price");
				shortItems.add(record("detailid", text(item, "id"), "count", ordered - received));
			}
		}
		order.put("status", 9);
		order.put("receivetime", Data.now());
		if (!shortItems.isEmpty()) {
			refunds(order).add(record("id", server.data.newId(), "type", "short", "reason", "收货短缺", "items",
					shortItems, "amount", Data.round(shortAmount), "status", 50, "time", Data.now()));
		}
	}

	/**
	 * Settles a received credit order by what was sold: the sold goods become the amount to pay
	 * (the reply's desc names the group to pay); without stype all must be sold, stype 1 returns
	 * the rest, stype 2 keeps selling the rest on a new credit order (code ordernum, with its IOU).
	 */
	private static Object settle(ShopServer server, ShopServer.Call call) {
		Map<String, Object> order = mine(server, call, call.need("orderid"));
		if (!credit(order) || status(order) != 9) {
			throw new ShopServer.Refused(STATE, "订单不在待结算状态");
		}
		Map<String, Integer> sold = counts(order, call.need("receivestr"), "settle");
		String stype = call.get("stype").trim();
		boolean rest = false;
		for (Map<String, Object> item : items(order)) {
			rest |= sold.get(text(item, "id")) < number(item, "receivecount");
		}
		if (rest && stype.isEmpty()) {
			throw new ShopServer.Refused("1", "还有未售完的商品，请选择继续售卖或退款");
		}
		Map<String, Object> next = null;
		if (rest && "2".equals(stype)) {
			String code = call.need("ordernum");
			if (Data.find(server.data.list("ordercodes"), "code", code) == null
					|| Data.find(server.data.list("orders"), "code", code) != null) {
				throw new ShopServer.Refused("1", "订单号无效");
			}
			next = new LinkedHashMap<String, Object>(order);
			next.put("id", server.data.newId());
			next.put("code", code);
			next.put("groupnum", code);
			next.put("createtime", Data.now());
			next.put("iou", iou(call));
			next.put("refunds", new ArrayList<Object>());
			next.remove("comment");
			next.remove("settletime");
		} else if (rest && !"1".equals(stype)) {
			throw new ShopServer.Refused("1", "结算方式错误");
		}
		double due = 0;
		double restTotal = 0;
		List<Object> returned = new ArrayList<Object>();
		List<Object> restItems = new ArrayList<Object>();
		for (Map<String, Object> item : items(order)) {
			int had = (int) number(item, "receivecount");
			int count = sold.get(text(item, "id"));
			due += count * number(item, "price");
			if (count < had) {
				if (next != null) {
					Map<String, Object> copy = new LinkedHashMap<String, Object>(item);
					copy.put("id", server.data.newId());
					copy.put("count", had - count);
					copy.put("receivecount", had - count);
					copy.put("returncount", 0);
					restItems.add(copy);
					restTotal += (had - count) * number(item, "price");
				} else {
					item.put("returncount", (int) number(item, "returncount") + had - count);
					returned.add(record("detailid", text(item, "id"), "count", had - count));
				}
			}
			item.put("soldcount", count);
		}
		if (next != null) {
			next.put("items", restItems);
			next.put("total", Data.round(restTotal));
			next.put("actualpay", Data.round(restTotal));
			next.put("discount", 0.0);
			next.put("freight", 0.0);
			server.data.list("orders").add(next);
		}
		if (!returned.isEmpty()) {
			refunds(order).add(record("id", server.data.newId(), "type", "unsold", "reason", "未售完退回", "items",
					returned, "status", 50, "time", Data.now()));
		}
		order.put("actualpay", Data.round(due));
		order.put("status", 11);
		order.put("settletime", Data.now());
		return new ShopServer.Top(null, "desc", text(order, "groupnum"));
	}

	// ---- after-sales and reviews ----

	/** sqzc / qxzc: type 1 on the order (by its id), type 2 on one item (by its detail id). */
	private static Object arbitrate(ShopServer server, ShopServer.Call call, boolean apply) {
		String type = call.need("type");
		if ("1".equals(type)) {
			Map<String, Object> order = mine(server, call, call.need("orderid"));
			int status = status(order);
			if (apply && (status == 7 || status == 22)) {
				order.put("arbitration", record("from", status, "time", Data.now()));
				order.put("status", 20);
			} else if (!apply && status == 20) {
				order.put("status", 22);
			} else {
				throw new ShopServer.Refused(STATE, apply ? "订单当前状态不能申请仲裁" : "订单没有待处理的仲裁");
			}
		} else if ("2".equals(type)) {
			Map<String, Object> item = item(mineByDetail(server, call, call.need("orderid")), call.get("orderid"));
			int status = (int) number(item, "status");
			if (apply && status == 52) {
				item.put("status", 60);
				item.put("arbitrationtime", Data.now());
			} else if (!apply && status == 60) {
				item.put("status", 62);
			} else {
				throw new ShopServer.Refused(STATE, apply ? "商品当前状态不能申请仲裁" : "商品没有待处理的仲裁");
			}
		} else {
			throw new ShopServer.Refused("1", "仲裁类型错误");
		}
		return null;
	}

	/** zhengdantui: type 0 returns the whole order (by its id), type 1 skucount of one item (by detail id). */
	private static Object refund(ShopServer server, ShopServer.Call call) {
		String type = call.need("type");
		Map<String, Object> order;
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		if ("0".equals(type)) {
			order = mine(server, call, call.need("orderid"));
			for (Map<String, Object> item : items(order)) {
				if (number(item, "status") == 99 && number(item, "price") > 0 && number(item, "receivecount") > 0) {
					items.add(item);
				}
			}
		} else if ("1".equals(type)) {
			order = mineByDetail(server, call, call.need("orderid"));
			Map<String, Object> item = item(order, call.get("orderid"));
			if (number(item, "status") == 99 && number(item, "price") > 0) {
				items.add(item);
			}
		} else {
			throw new ShopServer.Refused("1", "退款类型错误");
		}
		int status = status(order);
		if (status != 9 && status != 11 && status != 12 || items.isEmpty()) {
			throw new ShopServer.Refused(STATE, "订单当前状态不能申请售后");
		}
		String reason = call.need("reason");
		List<Object> asked = new ArrayList<Object>();
		double amount = 0;
		for (Map<String, Object> item : items) {
			int count = (int) number(item, "receivecount");
			if ("1".equals(type)) {
				int wanted = call.number("skucount", -1);
				if (wanted < 1 || wanted > count) {
					throw new ShopServer.Refused("1", "退货数量应在1到" + count + "之间");
				}
				count = wanted;
			}
			item.put("status", 50);
			item.put("returncount", (int) number(item, "returncount") + count);
			asked.add(record("detailid", text(item, "id"), "count", count));
			amount += count * number(item, "price");
		}
		refunds(order).add(record("id", server.data.newId(), "type", type, "reason", reason, "imgs",
				call.get("imgs"), "items", asked, "amount", Data.round(amount), "status", 50, "time", Data.now()));
		return null;
	}

	private static Object comment(ShopServer server, ShopServer.Call call) {
		Map<String, Object> order = mine(server, call, call.need("orderid"));
		int status = status(order);
		if (status != 9 && status != 11 && status != 12) {
			throw new ShopServer.Refused(STATE, "订单还不能评价");
		}
		if (commented(order)) {
			throw new ShopServer.Refused(STATE, "订单已评价");
		}
		if (!call.get("shopid").equals(text(order, "shopid"))) {
			throw new ShopServer.Refused("1", "店铺与订单不符");
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		for (String score : new String[] {"gooddescription", "sellerattitude", "logisticsspeed"}) {
			int value = call.number(score, 0);
			if (value < 1 || value > 5) {
				throw new ShopServer.Refused("1", "评分应为1到5星");
			}
			comment.put(score, value);
		}
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		if (!call.get("commentstr").trim().isEmpty()) {
			try {
				lines = new Gson().fromJson(call.get("commentstr"),
						new TypeToken<List<Map<String, Object>>>() { }.getType());
			} catch (JsonParseException e) {
				throw new ShopServer.Refused("1", "评价格式错误");
			}
		}
		List<Object> kept = new ArrayList<Object>();
		for (Map<String, Object> line : lines) {
			Map<String, Object> item = Data.find(items(order), "id", Data.text(line.get("orderdetaileid")));
			if (item == null) {
				throw new ShopServer.Refused("1", "订单没有这件商品");
			}
			if (text(line, "content").trim().isEmpty()) {
				throw new ShopServer.Refused("1", "请输入评价内容");
			}
			kept.add(record("detailid", text(item, "id"), "skuid", text(item, "skuid"), "star",
					(int) number(line, "star"), "content", text(line, "content").trim(), "imgs", text(line, "commimg"),
					"showname", (int) number(line, "showname")));
		}
		comment.put("items", kept);
		comment.put("time", Data.now());
		order.put("comment", comment);
		return null;
	}

	// ---- records ----

	/** The user's order of that id (not deleted); anyone else's is as good as missing. */
	private static Map<String, Object> mine(ShopServer server, ShopServer.Call call, String id) {
		Map<String, Object> order = Data.find(server.data.list("orders"), "id", id);
		if (order == null || !id(call.user()).equals(text(order, "userid")) || number(order, "deleted") != 0) {
			throw new ShopServer.Refused("1", "订单不存在");
		}
		return order;
	}

	/** The user's order holding the item of that detail id. */
	private static Map<String, Object> mineByDetail(ShopServer server, ShopServer.Call call, String detail) {
		for (Map<String, Object> order : server.data.list("orders")) {
			if (Data.find(items(order), "id", detail) != null) {
				return mine(server, call, text(order, "id"));
			}
		}
		throw new ShopServer.Refused("1", "订单不存在");
	}

	private static Map<String, Object> item(Map<String, Object> order, String detail) {
		return Data.find(items(order), "id", detail);
	}

	private static Map<String, Object> iou(ShopServer.Call call) {
		return record("img", call.need("img"), "paydate", call.need("paydate"), "time", Data.now());
	}

	/** The order's log line of the state (logistics: [{status, time}]), or "". */
	private static String logged(Map<String, Object> order, int status) {
		Object log = order.get("logistics");
		if (log instanceof List) {
			for (Object entry : (List<?>) log) {
				Map<String, Object> line = map(entry);
				if (number(line, "status") == status) {
					return text(line, "time");
				}
			}
		}
		return "";
	}

	/** The pay type as the app numbers it; checkout keeps it as a number or by its name. */
	private static int payType(Map<String, Object> order) {
		String name = text(order, "paytype");
		int at = PAY_TYPES.indexOf(name);
		return at >= 0 ? at : (int) number(order, "paytype");
	}

	private static final List<String> PAY_TYPES = Arrays.asList("未支付", "在线支付", "余额支付", "优惠券支付",
			"混合支付", "货到付款", "支付宝支付", "微信支付", "IPS支付", "快捷支付", "银联支付", "浦发支付", "农行支付", "农行贷记卡",
			"白条支付");

	private static Map<String, Object> shop(ShopServer server, Map<String, Object> order) {
		return server.data.shop(text(order, "shopid"));
	}

	/** Pieces in the item's unit (a case of 24 cans: 24), from the goods' units. */
	private static int unitCount(ShopServer server, Map<String, Object> item) {
		Map<String, Object> goods = Data.find(server.data.list("goods"), "id", text(item, "goodsid"));
		if (goods != null) {
			for (Object sku : (List<?>) goods.get("skus")) {
				Map<String, Object> unit = Data.find(Data.list(map(sku).get("units")), "id", text(item, "unitid"));
				if (unit != null) {
					return (int) number(unit, "count");
				}
			}
		}
		return 1;
	}

	static List<Map<String, Object>> items(Map<String, Object> order) {
		return Data.list(order.get("items"));
	}

	private static List<Object> refunds(Map<String, Object> order) {
		@SuppressWarnings("unchecked")
		List<Object> refunds = (List<Object>) order.get("refunds");
		if (refunds == null) {
			refunds = new ArrayList<Object>();
			order.put("refunds", refunds);
		}
		return refunds;
	}

	static int status(Map<String, Object> order) {
		return (int) number(order, "status");
	}

	static boolean credit(Map<String, Object> order) {
		return number(order, "credit") == 1;
	}

	static boolean commented(Map<String, Object> order) {
		return order.get("comment") != null;
	}

	private static String code(Map<String, Object> order) {
		return order.get("code") != null ? text(order, "code") : text(order, "id");
	}

	private static String id(Map<String, Object> user) {
		return text(user, "id");
	}

	private static String text(Map<String, Object> record, String field) {
		Object value = record == null ? null : record.get(field);
		return Data.text(value);
	}

	private static double number(Map<String, Object> record, String field) {
		return Data.number(record == null ? null : record.get(field));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
	}

	private static Map<String, Object> record(Object... pairs) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			record.put((String) pairs[i], pairs[i + 1]);
		}
		return record;
	}

}
