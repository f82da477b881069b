/*
 * Response envelope for web pages that pairs a status text in errMsg with optional data and turns
 * it into JSON.
 */
package com.binance.bard.bridge;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class JSPluginResp<T> {
	@Expose
	@SerializedName("data")
	public T data;
	@Expose
	@SerializedName("errMsg")
	public String errMsg;
	/**
	 * HTML escaping is off, so characters such as < and & appear as they are. Null fields are left
	 * out, so success() serializes to just {"errMsg":"ok"}.
	 */
	private static Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

	public JSPluginResp(String errMsg, T data) {
		this.errMsg = errMsg;
		this.data = data;
	}

	public static <T> JSPluginResp cancel(T data) {
		return new JSPluginResp("cancel", data);
	}

	public static JSPluginResp error(String errMsg) {
		return new JSPluginResp(errMsg, null);
	}

	public static <T> JSPluginResp error(String errMsg, T data) {
		return new JSPluginResp(errMsg, data);
	}

	public static JSPluginResp success() {
		return new JSPluginResp("ok", null);
	}

	public static <T> JSPluginResp success(T data) {
		return new JSPluginResp("ok", data);
	}

	public String toJSon() {
		return sGson.toJson(this);
	}

}
