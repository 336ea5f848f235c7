package com.lannevan.dfcd.shd.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选择的图片（退款申请等界面共用）
 */
public class Bimp {

	/** 已选择的图片 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

}
