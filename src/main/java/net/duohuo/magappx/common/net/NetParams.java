package net.duohuo.magappx.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.magappx.API;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * 请求的公共参数：网络状态与带用户 token 的 User-Agent。
 */
public class NetParams {

    private final Context context;

    public NetParams(Context context) {
        this.context = context;
    }

    /** "wifi"、"mobile" 或 "none"。 */
    public String getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public void setNetParams(Net net) {
        net.param("network_state", getNetworkState());
        net.header("User-Agent", API.getUserAgent(Ioc.get(UserPreference.class).token));
    }
}
