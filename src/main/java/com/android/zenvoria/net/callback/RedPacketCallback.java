package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.request.UrlBuilder;

/**
 * Parses the "redPackets" array and caches successes under the red packet list URL for
 * getListAction().
 */
public abstract class RedPacketCallback extends ApiCallback {

	@Override
	public Object parseResponse2Bean(String response) {
		return parseRedPackets(response);
	}

	public ListResult<RedPacket> parseRedPackets(String response) {
		return ListResult.parseList(response, RedPacket.class, "redPackets");
	}
	
	@Override
	public String getCacheKey() {
		return UrlBuilder.redPacketListUrl(getListAction());
	}

	public abstract int getListAction();
}
