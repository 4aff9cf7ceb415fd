package net.duohuo.stub.tongdun;

// Stand-in for the Tongdun (TongDun / FraudMetrix) anti-fraud SDK behind ITongdunOperation, not
// served here: the token sent as "auth" with a post is made from the device id and the time.

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

import net.duohuo.core.ITongdunOperation;
import net.duohuo.core.util.StrUtil;

public class TongdunOperation implements ITongdunOperation {

    /** md5 of the device id and the current time: one token per event, tied to the device. */
    @Override
    public String onEvent(Context context) {
        return StrUtil.md5(UTDevice.getUtdid(context) + System.currentTimeMillis());
    }
}
