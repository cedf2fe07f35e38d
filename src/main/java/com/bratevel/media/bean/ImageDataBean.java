package com.bratevel.media.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹: one folder of the gallery (or the all-pictures group) with its pictures.
 */
public class ImageDataBean {

	/**
	 * 文件夹名称
	 */
	public String msg;

	/**
	 * 文件夹中的图片
	 */
	public List<ImageDataSubBean> itembeans = new ArrayList<ImageDataSubBean>();
}
