/*
 * Static settings for this channel: version, platform tag, platform and game ids, and the payment
 * notify address used by the adapter.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigBelnoRex {

	// 版本信息
	public static String VERSION = "3.5";

	// 平台标记
	public static String fn_platformTag = "belnorex";

	// fn平台id
	public static String fn_platformId = "1318";

	// fn游戏id
	public static String fn_gameId = "YOUR_FN_GAME_ID";

	// 支付回调地址
	public static String notifyUrl = "https://pay.example/notify/pay.php";

}
