/*
 * Callback told which image item was removed after a deletion.
 */
package com.lannevan.dfcd.shd.utils.other;

import com.lannevan.dfcd.shd.utils.ImageItem;

public interface DelImgsCallBack {

	/** 删除后回调 */
	void delcallback(ImageItem item);
}
