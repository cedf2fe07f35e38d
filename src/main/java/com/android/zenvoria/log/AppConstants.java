/*
 * Holds fixed values shared across the app: logging switches, numeric codes for status, payment,
 * order state, ledger level, mode, list type, kind, refresh flag and sort order, display labels
 * for payment methods, remote image addresses, and action strings for in-app broadcasts. One
 * helper, createMovieTicketList, builds placeholder ticket labels. Every member is static, and the
 * private constructor blocks instantiation.
 */
package com.android.zenvoria.log;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {

    public static final String OK_HTTP_TAG = "okHttpUtils";

    /**
     * Logger copies this value into its own enabled flag when it loads, so while this is false
     * every Logger call writes nothing.
     */
    public static final boolean DEBUG_MODE = false;

    public static final boolean RELEASE_MODE = true;

    /**
     * Not final, so any code can change it at run time; Logger does not read this field and keeps
     * its own flag.
     */
    public static boolean enabled = true;

    /**
     * Private, and used here only as the prefix of broadcastLoginSuccess.
     */
    private static final String packageName = "com.nursenotes.zenvoria";

    public static final int statusCodeZero = 0;
    public static final int statusCodeOne = 1;
    public static final int statusCodeTwo = 2;
    public static final int statusCodeThree = 3;

    /**
     * Payment status codes are separate constants from the status codes above, yet they share the
     * values 2 and 3, so compare a value only against fields of the same group.
     */
    public static final int payStatusTwo = 2;
    public static final int payStatusThree = 3;
    public static final int payStatusFour = 4;
    /**
     * Display labels for the payment methods, shown to users as written.
     */
    public static final String balancePayLabel = "余额支付";
    public static final String wechatPayLabel = "微信支付";
    public static final String alipayPayLabel = "支付宝支付";
    public static final String unionPayLabel = "银联支付";


    /**
     * 初始化时获取从服务器返回的催约时间
     */
    public static final int orderStateZero = 0;
    /**
     * 用户下订单时
     */
    public static final int orderStateOne = 1;
    /**
     * 用户确认得到取票信息时
     */
    public static final int orderStateTwo = 2;
    /**
     * 用户订单支付成功时
     */
    public static final int orderStateThree = 3;
    /**
     * 用户点击催单时
     */
    public static final int orderStateFour = 4;

    /**
     * 充值 || 消费 || 积分冻结 || 积分扣除
     */
    public static final int levelZero = 0;
    /**
     * 退款 || 积分解冻 || 积分增加
     */
    public static final int levelOne = 1;
    /**
     * 积分提现
     */
    public static final int levelTwo = 2;


    /**
     * 充值或者注册
     */
    public static final int modeZero = 0;
    /**
     * 换绑手机号
     */
    public static final int modeOne = 1;


    /**
     * Fixed remote image addresses; this class adds no parameters, so they are used exactly as
     * written.
     */
    public static final String splashImageUrl = "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1511256514&di=b6ea9b9a2c25f1ed6b387fc791e1dfea&src=http://image.tianjimedia.com/uploadImages/2015/215/45/04L5VRR21C5W.jpg";
    public static final String defaultCoverImageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1511427859080&di=efdcdf2f13f73268317dd32380d0fc67&imgtype=0&src=http%3A%2F%2Fimgs.zazhihuicdn.net%2Fmagazine%2Fcover%2F12278%2F37437827-fmb.jpg";
    public static final String baiduUrl = "https://www.baidu.com/";

    /**
     * Has the same value as Logger.TAG, but the two constants are declared separately and changing
     * one does not change the other.
     */
    public static final String infoKey = "info";

    /**
     * Evaluates to "com.nursenotes.zenvoria.login_success". Senders and receivers must use this
     * same constant, or the broadcast is never matched.
     */
    public static final String broadcastLoginSuccess = AppConstants.packageName + ".login_success";

    /**
     * 支付成功
     */
    public static final String broadcastPaySuccess = "broadcast_YYH_pay_success_callback";

    /**
     * Broadcast actions are matched by exact text, so the sender and the receiver's IntentFilter
     * must both use this same constant, for example through LocalBroadcastUtils.
     */
    public static final String broadcastMainTabChange = "broadcast_main_tab_change";

    /**
     * 签到下一积分的广播
     */
    public static final String broadcastSignInNextIntegral = "broadcast_sign_in_next_integral";

    /**
     * 用户好友发生变化的广播
     */
    public static final String broadcastUserFriendsChange = "broadcast_user_friends_change";

    /**
     * 用户信息发生变化
     */
    public static final String broadcastUserInfoChange = "broadcast_user_info_change";

    /**
     * 更换手机号成功
     */
    public static final String broadcastChangeNewPhone = "broadcast_change_new_phone";

    /**
     * 交易密码设置
     */
    public static final String broadcastPasswordTradeSet = "broadcast_password_trade_set";

    /**
     * 看电影的日期设置成功
     */
    public static final String broadcastMovieDateSetSuccess = "broadcast_movie_date_set_success";

    /**
     * 消息数量变化
     */
    public static final String broadcastImMsgCountChange = "broadcast_im_msg_count_change";

    /**
     * 卡券核销成功
     */
    public static final String broadcastVerifyCardCouponsSuccess = "broadcast_verify_card_coupons_success";

    /**
     * 公用列表数据类型
     * <p>
     * 无扩展数据
     */
    public static final int typeOne = 1;

    /**
     * 礼券续费数据类型
     */
    public static final int typeTwo = 2;

    /**
     * 虚拟币充值数据类型
     */
    public static final int typeThree = 3;

    /**
     * 每平都数据种类
     */
    public static final int kindOne = 1;

    /**
     * 红包种类
     */
    public static final int kindTwo = 2;

    /**
     * 每平都筛选传递参数
     */
    public static final int flagZero = 0;

    /**
     * 刷新二维码
     */
    public static final int flagOne = 1;

    /**
     * 刷新购票
     */
    public static final int flagTwo = 2;

    /**
     * 刷新活动
     */
    public static final int flagThree = 3;

    /**
     * 每平都 ---> 按照时间排序
     */
    public static final int sortZero = 0;

    /**
     * 每平都 ---> 价格由低至高
     */
    public static final int sortOne = 1;


    /**
     * Returns a new list of placeholder labels numbered from 0. For example, a count of 3 gives
     * 电影票0, 电影票1 and 电影票2, while a count of 0 or less gives an empty list because the loop body
     * never runs.
     */
    public static List<String> createMovieTicketList(int movieTicketCount) {
        List<String> mMovieTicketList = new ArrayList<>();
        for (int i = 0; i < movieTicketCount; i++) {
            mMovieTicketList.add("电影票" + i);
        }

        return mMovieTicketList;
    }

    private AppConstants() {
        //no instance
    }
}
