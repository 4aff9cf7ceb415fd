/*
 * Supplies common request parameters, here the network state, which is worked out fresh on each
 * call.
 */
package net.duohuo.magappx.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.duohuo.core.net.Net;

/**
 * 请求的公共参数：网络状态（带用户 token 的 User-Agent 由 Net 给每个请求加上）。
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
        // A missing connectivity service, no active network, or a network that is not connected
        // all give "none". Any connected type other than Wi-Fi counts as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public void setNetParams(Net net) {
        net.param("network_state", getNetworkState());
    }
}
