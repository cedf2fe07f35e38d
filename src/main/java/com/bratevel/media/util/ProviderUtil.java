/*
 * A static field holds the list between the two screens, so it lives for the whole process until
 * someone clears it.
 */
package com.bratevel.media.util;

import com.bratevel.media.bean.SendDataBean;

import java.util.List;

/**
 * Hands the gallery's picked pictures to the screen that opened it: GalleryActivity sets items,
 * the caller reads them in onActivityResult and clears them.
 */
public class ProviderUtil {

	public static List<SendDataBean> items;
}
