/*
 * Checks URL completion and the '|'-separated user agent, including its two MD5 signatures and the
 * optional token field.
 */
package net.duohuo.magappx;

import static org.junit.Assert.*;

import com.ta.utdid2.device.UTDevice;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void fixUrl() {
        // Empty stays empty, a leading "/" gets the site's https base, and an absolute URL is left
        // untouched.
        assertEquals("", API.fixUrl(""));
        assertEquals("https://app.site.example/x", API.fixUrl("/x"));
        assertEquals("https://a.example/p?q=1", API.fixUrl("https://a.example/p?q=1"));
    }

    @Test
    public void userAgentHasSignaturesAndTokenPart() {
        String code = Ioc.getApplicationContext().getString(R.string.app_code);
        String device = UTDevice.getUtdid(Ioc.getApplicationContext());
        // Fields 3 to 6 are the app code, the device id and two signatures over the code, "magapp"
        // and the device id.
        String[] parts = API.getUserAgent("").split("\\|");
        assertEquals(7, parts.length);
        assertEquals(code, parts[3]);
        assertEquals(device, parts[4]);
        assertEquals(StrUtil.md5(code + "magapp" + device
                + Ioc.getApplicationContext().getString(R.string.app_sign_secret)), parts[5]);
        // The second signature ends with a fixed literal instead of the string resource.
        assertEquals(StrUtil.md5(code + "magapp" + device + "YOUR_SIGN_SALT"), parts[6]);
        // The text "null" counts as no token, so no eighth field is added.
        assertEquals(7, API.getUserAgent("null").split("\\|").length);
        parts = API.getUserAgent("tk-1").split("\\|");
        assertEquals(8, parts.length);
        assertEquals("tk-1", parts[7]);
    }
}
