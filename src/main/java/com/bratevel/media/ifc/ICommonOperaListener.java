package com.bratevel.media.ifc;

/**
 * 页面通用操作: what a media fragment asks of its host.
 */
public interface ICommonOperaListener {

	/**
	 * 返回
	 */
	void canBack();

	/**
	 * 下一步, with the fragment's result (the gallery passes a list of SendDataBean).
	 */
	void gotoNext(Object list);
}
