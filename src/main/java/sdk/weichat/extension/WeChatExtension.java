/*
 * Creates a WeChat API handle and drives the authorization request used to bind a WeChat account.
 * registerWeChatAppId must run before startWeChatAuthorize, because the request is sent through
 * the static api field it creates. The request goes out only when WeChat is installed. The reply
 * comes back later through onResp, where a successful SendAuth reply's code is passed to
 * HttpClient.bindWX.
 */
package sdk.weichat.extension;

import android.app.Activity;

import com.beldano.sdk.Constants;
import com.beldano.sdk.net.HttpClient;
import com.beldano.sdk.util.Kits;
import com.beldano.sdk.util.LogTool;
import com.beldano.sdk.util.MMKVUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description: 微信授权工具类
 */
public class WeChatExtension {

    public static IWXAPI api;

    public static void registerWeChatAppId(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
    }

    //发起微信授权请求
    public static void startWeChatAuthorize() {
        if (Kits.Package.isWXInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            api.sendReq(req);
        }
    }

    /**
     * 分享和授权微信回调
     *
     * @param baseResp baseResp参数
     */
    public static void onResp(BaseResp baseResp) {
        // Both share and authorization replies arrive here; only an authorization reply binds.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //授权成功
                if (Kits.Empty.check(MMKVUtils.getToken()) || !(baseResp instanceof SendAuth.Resp)) {
                    return;
                }
                String code = ((SendAuth.Resp) baseResp).code;
                new HttpClient().bindWX(code);
                break;
            // Cancel, denial and other failures are only logged; none of them calls back to the
            // caller.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogTool.e("用户取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogTool.e("用户拒绝授权");
                break;
            default:
                LogTool.e(baseResp.errStr);
                break;
        }
    }
}
