/*
 * Maps numeric order status codes to Chinese display text. The two enums pair status names with
 * codes, one for main orders and one for sub-orders. StatusIdToShowText takes the code as a
 * string.
 */
package com.lannevan.dfcd.shd.utils.other;

public class OrderStatus {

	public static enum orderstatus {
		待付款(0), 待受理(1), 已受理(2), 待分配(3), 待配送(4), 取消申请中(5), 已取消(6), 取消不通过(7), 待收货(8), 已收货(9), 仲裁待处理(
				20), 仲裁已处理(21), 取消仲裁(22);
		/**
		 * Holds the numeric code given in each constant's declaration, for example 20 for the
		 * first arbitration state.
		 */
		private int value = 0;

		private orderstatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static enum orderschildtatus {
		待收货(0), 订单完成(99), 退货申请中(50), 退货审核通过(51), 退货审核不通过(52), 已退货(59), 仲裁待处理(60), 仲裁已处理(
				61), 取消仲裁(62);
		private int value = 0;

		private orderschildtatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Matches the code as a string; an unknown code such as "10" returns an empty string, and a
	 * null argument throws NullPointerException from the switch.
	 */
	public static String StatusIdToShowText(String status) {
		String showText = "";
		switch (status) {
		case "0":
			showText = "待付款";
			break;
		case "1":
			// Codes 1 to 4 all show the same text, so several internal states look identical to
			// the user.
			showText = "待发货";
			break;
		case "2":
			showText = "待发货";
			break;
		case "3":
			showText = "待发货";
			break;
		case "4":
			showText = "待发货";
			break;
		case "5":
			showText = "取消申请中";
			break;
		case "6":
			showText = "已取消";
			break;
		case "7":
			showText = "取消不通过";
			break;
		case "8":
			showText = "待收货";
			break;
		case "9":
			showText = "已收货";
			break;
		// Codes 20 to 22 and 60 to 62 share labels, so the same text can come from either enum's
		// range.
		case "20":
			showText = "仲裁待处理";
			break;
		case "21":
			showText = "仲裁已处理";
			break;
		case "22":
			showText = "取消仲裁";
			break;
		case "99":
			showText = "订单完成";
			break;
		case "50":
			showText = "退货申请中";
			break;
		case "51":
			showText = "退货审核通过";
			break;
		case "52":
			showText = "退货审核不通过";
			break;
		case "59":
			showText = "已退货";
			break;
		case "60":
			showText = "仲裁待处理";
			break;
		case "61":
			showText = "仲裁已处理";
			break;
		case "62":
			showText = "取消仲裁";
			break;
		}
		return showText;
	}

}
