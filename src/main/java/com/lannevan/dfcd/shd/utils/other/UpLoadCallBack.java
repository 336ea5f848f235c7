package com.lannevan.dfcd.shd.utils.other;

/**
 * 文件上传回调
 */
public interface UpLoadCallBack {

	/** 文件上传成功后回调，path 为已上传文件的路径 */
	void delfile(String path);
}
