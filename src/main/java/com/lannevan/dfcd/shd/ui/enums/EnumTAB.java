/*
 * Holds one constant per tab with its RadioButton id, shown title, tag and screen class, in
 * tab-bar order. The RadioButton slot is filled later through setRadioButton and stays null until
 * then.
 */
package com.lannevan.dfcd.shd.ui.enums;

import android.widget.RadioButton;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.find.FindUI;
import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.mall.MallUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.ui.vip.VipUI;

/**
 * The tabs of TabUI, in the order of the tab bar. The id is the tab's RadioButton in layout tab.
 */
public enum EnumTAB {

	HOME(R.id.tab_home, "首页", "home", HomeUI.class),
	MALL(R.id.tab_mall, "分类", "mall", MallUI.class),
	SHOPCAR(R.id.tab_shopcar, "购物车", "shopcar", ShopCarUI.class),
	FIND(R.id.tab_find, "发现", "find", FindUI.class),
	VIP(R.id.tab_vip, "我的", "vip", VipUI.class);

	private int id;
	private String title;
	private String tag;
	private Class<?> clazz;
	/**
	 * An enum has one instance per value, so this field is shared by every user of the constant
	 * and holds whichever button was set last.
	 */
	private RadioButton radioButton;

	EnumTAB(int id, String title, String tag, Class<?> clazz) {
		this.id = id;
		this.title = title;
		this.tag = tag;
		this.clazz = clazz;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTag() {
		return tag;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

	public void setRadioButton(RadioButton radioButton) {
		this.radioButton = radioButton;
	}
}
