package com.bratevel.media.ifc;

/**
 * 图片选择页面的回调
 */
public interface IGalleryPicListener extends ICommonOperaListener {

	/**
	 * 打开相机
	 */
	void openTakePhoto();
}
