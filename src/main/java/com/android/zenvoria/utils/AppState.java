/*
 * Static handoff fields between screens, plus one helper. A field holds whatever was set last
 * until someone overwrites or clears it, so a screen opened without its field set reads the
 * previous value or null. extractPicPaths turns picked media items into a plain list of paths.
 */
package com.android.zenvoria.utils;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.RedPacket;
import com.android.zenvoria.model.Review;
import com.bratevel.media.bean.SendDataBean;
import com.zenvoria.api.packet.RedPacketSubmitRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects handed from one screen to the next through static fields instead of Intent extras.
 * The opener sets a field just before starting the screen; the screen reads it and, where it
 * says so, clears it. They live for the process only.
 */
public class AppState {
    /** The user's last located place, sent with the requests that need coordinates. */
    public static PoiInfo lastLocation;
    /** The places that the map and the store list show. */
    public static List<PoiInfo> shownPlaces;
    /** The network pictures that the image viewer shows. */
    public static List<Article> viewerImages;
    /** The local picture paths that the local image viewer shows. */
    public static List<String> selectedImagePaths;
    /** The review that the review detail screen shows. */
    public static Review shownReview;
    /** The red packet that the red packet screens show or edit. */
    public static RedPacket shownRedPacket;
    /** The good to pay for (pay mode 1). */
    public static Coupon goodToPay;
    /** The red packet to publish and its amount (pay mode 3). */
    public static RedPacketSubmitRequest redPacketRequest;
    /**
     * The amount that goes with redPacketRequest in pay mode 3, kept as a string.
     */
    public static String redPacketAmount;
    /** The red packet that a tip goes to. */
    public static String tipRedPacketId;
    /** The chosen movie type ids, to the type list and back. */
    public static List<String> movieTypeIds;
    public static List<String> chosenMovieTypeIds;

    /**
     * The class has only static members, so no instance is ever made.
     */
    private AppState() {
    }

    /**
     * The picture paths of the picked items, without the add placeholder (type TYPE_NO).
     */
    public static List<String> extractPicPaths(List<SendDataBean> items) {
        List<String> paths = new ArrayList<>();
        // Example: [picture a, null, add placeholder, picture b] gives [a's path, b's path], and a
        // null list gives an empty one. An item's picPath is added as it is, even when null.
        if (items != null) {
            for (SendDataBean item : items) {
                if (item != null && item.type != SendDataBean.TYPE_NO) {
                    paths.add(item.picPath);
                }
            }
        }
        return paths;
    }
}
