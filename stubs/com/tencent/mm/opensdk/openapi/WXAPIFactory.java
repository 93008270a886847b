// Stand-in for WeChat Open SDK's WXAPIFactory (not served here): sendReq only logs; handleIntent reads answers from Intent extras.
//
// Extras read by handleIntent (the shape of the answer WeChat hands back to the wxapi activities):
//   "_wxapi_command_type"          int    ConstantsAPI.COMMAND_SENDAUTH (1) or COMMAND_PAY_BY_WX (5); absent -> not handled
//   "_wxapi_baseresp_errcode"      int    BaseResp.errCode (0 ok, -2 user cancel, -4 auth denied); absent -> -1
//   "_wxapi_baseresp_errstr"       String BaseResp.errStr
//   "_wxapi_sendauth_resp_token"   String SendAuth.Resp.code (sign-in only)
//   "_wxapi_sendauth_resp_state"   String SendAuth.Resp.state (sign-in only)
// Nothing here opens WeChat or produces such an intent, so no payment ever completes by itself.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Log.d(TAG, "createWXAPI appId=" + appId);
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            Log.d(TAG, "registerApp " + appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                Log.d(TAG, "sendReq auth scope=" + auth.scope + " state=" + auth.state);
            } else if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                Log.d(TAG, "sendReq pay appId=" + pay.appId + " prepayId=" + pay.prepayId);
            } else {
                Log.d(TAG, "sendReq " + req);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
            } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
            } else {
                Log.d(TAG, "handleIntent unknown command type " + type);
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            Log.d(TAG, "handleIntent type=" + type + " errCode=" + resp.errCode);
            handler.onResp(resp);
            return true;
        }
    }
}
