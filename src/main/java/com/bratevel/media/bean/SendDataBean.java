/*
 * Serializable record for one chosen media item: optional cover, video or picture path plus an
 * integer type.
 */
package com.bratevel.media.bean;

import java.io.Serializable;

public class SendDataBean implements Serializable {

	private static final long serialVersionUID = -353944628267894022L;

	public String coverPath;

	public String videoPath;

	public String picPath;

	/**
	 * 类型
	 */
	public static final int TYPE_NO = -1;
	public int type;
}
