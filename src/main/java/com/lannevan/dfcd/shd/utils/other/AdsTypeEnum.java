package com.lannevan.dfcd.shd.utils.other;

/**
 * 广告类型。声明顺序即服务器的类型号（0 外部链接，1 店铺，2 商品，3 专题），
 * 所以 values()[type] 可直接取类型；未知为 -1。
 */
public enum AdsTypeEnum {
	外部链接(0), 店铺(1), 商品(2), 专题(3), 未知(-1);

	private final int value;

	AdsTypeEnum(int value) {
		this.value = value;
	}

	/** 服务器的类型号 */
	public int getValue() {
		return value;
	}
}
