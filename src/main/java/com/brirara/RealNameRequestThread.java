/*
 * Background worker that submits the name and ID card to the login server's /RealName endpoint. It
 * signs the parameters together with the standard header set. It then sends message 11 before the
 * request, and 19 with the reply or 10 with an error text depending on the outcome. Message 12
 * follows either outcome to hide the loading dialog.
 */
package com.brirara;

import com.solnomex.utils.HttpProxy;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class RealNameRequestThread extends Thread {
    final RealNameActivity activity;
    private final String realName;
    private final String idCard;

    RealNameRequestThread(RealNameActivity activity, String realName, String idCard) {
        this.activity = activity;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public final void run() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channelId", Integer.toString(U8SDK.getInstance().getCurrChannel()));
        paramsMap.put("fullName", this.realName);
        paramsMap.put("idCard", this.idCard);
        paramsMap.put("accessToken", U8SDK.getInstance().getAccessToken());
        Map<String, String> headers = U8HttpUtils.getHeaderParams();
        // The signature covers both maps, so X-App-Sign is added only after signing.
        String sign = U8HttpUtils.Sign(paramsMap, headers, U8SDK.getInstance().getAppKey());
        headers.put("X-App-Sign", sign);

        // Posted to the main thread; case 11 ignores the string and loads the same text itself.
        this.activity.sendHandlerMessage(11, this.activity.getString(ResourceHelper.getIdentifier(this.activity, "R.string.ml_RealNameActivity_4")));
        if (HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/RealName", paramsMap, headers)) {
            this.activity.sendHandlerMessage(19, HttpProxy.getResult());
        } else {
            this.activity.sendHandlerMessage(10, this.activity.getString(ResourceHelper.getIdentifier(this.activity, "R.string.ml_RealNameActivity_5")));
        }
        this.activity.sendHandlerMessage(12, null);
    }
}
