/*
 * Response bean extending BaseBean that adds only closeProfitRate, parsed as text from the key of
 * the same name.
 */
package com.zentalia.futures.data.bean;

import com.google.gson.annotations.SerializedName;
import com.zentalia.futures.base.BaseBean;

public class PrireTorSendBean extends BaseBean {

	@SerializedName("closeProfitRate")
	public String closeProfitRate;
}
