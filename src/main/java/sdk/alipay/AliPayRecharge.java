/*
 * Runs an Alipay payment for a server-built order string and reports the outcome to the SDK's pay
 * callback. recharge keeps the PayData in a static field, then calls PayTask.payV2 on a network
 * executor thread and posts the returned map to a static Handler. The Handler is bound to the
 * looper of the thread that first loads the class, and it parses the map with PayResult. On
 * success it tags and channel-reports the stored PayData before notifying the callback.
 */
package sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.beldano.sdk.AwSDKManage;
import com.beldano.sdk.ChannelManage;
import com.beldano.sdk.bean.PayData;
import com.beldano.sdk.callback.PayCallback;
import com.beldano.sdk.util.AppExecutors;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;

import java.util.Map;

/**
 * @Description: 阿里支付
 */
public class AliPayRecharge {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    public static final String ALI_PAY = "alipay";
    private static PayData mPayData;

    /**
     * Returns true so each message counts as handled; only SDK_PAY_FLAG messages carry work, and
     * auth or other flags fall through with nothing done.
     */
    private static final Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((Map<String, String>) message.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                PayCallback mPayCallback = AwSDKManage.mPayCallback;
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 判断resultStatus 为9000则代表支付成功
                    mPayData.setPayType(ALI_PAY);
                    ChannelManage.payChannelReport(mPayData);
                    if (mPayCallback != null) {
                        mPayCallback.onPayResult(200, "支付成功", "PAY_ALIPAY");
                    }
                } else {
                    // An all-digit status is passed through as the code, so "1234" becomes 1234;
                    // any other status is reported as 0.
                    if (mPayCallback != null) {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        mPayCallback.onPayResult(Kits.Empty.isDigitsOnly(resultStatus) ? Integer.parseInt(resultStatus) : 0, "支付失败", "PAY_ALIPAY");
                    }
                }
                break;
            case SDK_AUTH_FLAG:
                break;
            default:
                break;
        }
        return true;
    });

    /**
     * 阿里支付
     *
     * @param activity 上下文
     * @param orderStr 订单
     */
    public static void recharge(Activity activity, String orderStr, PayData payData) {
        // Set before the task is queued, so the Handler finds this order's data when the result
        // arrives.
        mPayData = payData;
        AppExecutors.getInstance().networkIO().execute(() -> {
            PayTask alipay = new PayTask(activity);
            LogTool.d("拉支付宝response：" + orderStr);
            // Blocks this worker thread until the payment flow ends; the map is handed to the
            // Handler instead of being read here.
            Map<String, String> result = alipay.payV2(orderStr, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }
}
