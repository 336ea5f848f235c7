/*
 * Stand-in for xUtils 2's RequestParams: the body parameters of a request, text values and files
 * (a file makes HttpUtils send the body as multipart/form-data).
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();
	final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new AbstractMap.SimpleEntry<String, File>(name, file));
	}

	/** The text parameters, in the order they were added. */
	public List<Map.Entry<String, String>> getBodyParams() {
		return bodyParams;
	}
}
