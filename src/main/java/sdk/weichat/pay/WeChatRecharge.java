/*
 * Sends a WeChat Pay request built from server order data and later reports the outcome to the
 * SDK's pay callback. init must run first, since recharge uses the iWxApi it creates to register
 * the order's app id and send the PayReq. recharge keeps the PayData in a static field. PayResult
 * is called once the payment result is known; on success it tags that PayData with the pay type
 * and channel-reports it.
 */
package sdk.weichat.pay;

import android.app.Activity;

import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.Constants;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.bean.PayResultBean;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description: 微信支付类
 */
public class WeChatRecharge {
    private static PayData mPayData;
    public static final String WX_PAY = "wechat";

    public static IWXAPI iWxApi;

    public static void init(Activity activity) {
        iWxApi = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
    }

    /**
     * 微信支付
     *
     * @param wechat 向微信请求参数
     */
    public static void recharge(PayResultBean.DataBean wechat, PayData payData) {
        // A null order stops here with a toast and a log, so no request is sent and the stored
        // PayData keeps its earlier value.
        if (wechat == null) {
            ToastUtil.toast("订单数据为空");
            LogTool.e("订单数据为空");
            return;
        }
        mPayData = payData;
        PayReq request = new PayReq();
        request.appId = wechat.appid;
        request.partnerId = wechat.partnerid;
        request.prepayId = wechat.prepayid;
        request.packageValue = wechat.package_str;
        request.nonceStr = wechat.noncestr;
        request.timeStamp = wechat.timestamp;
        request.sign = wechat.sign;
        // Registers with the app id carried in the order, not Constants.WX_APP_ID used in init.
        iWxApi.registerApp(request.appId);
        iWxApi.sendReq(request);
    }

    /**
     * isSucceed is unboxed, so it must be non-null; success reports 200 and failure reports -1
     * without channel reporting.
     */
    public static void PayResult(Boolean isSucceed) {
        PayCallback mPayCallback = AwSDKManage.mPayCallback;
        if (isSucceed) {
            mPayData.setPayType(WX_PAY);
            ChannelManage.payChannelReport(mPayData);
            if (mPayCallback != null) {
                mPayCallback.onPayResult(200, "支付成功", "PAY_WEIXIN");
            }
        } else {
            if (mPayCallback != null) {
                mPayCallback.onPayResult(-1, "支付失败", "PAY_WEIXIN");
            }
        }
    }
}
