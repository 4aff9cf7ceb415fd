/*
 * Checks how UrlScheme.toUrl turns a link into a started activity.
 */
package net.duohuo.magappx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import net.duohuo.magapp.R;
import net.duohuo.magappx.circle.show.LongContentPostAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeTest {

    @Test
    public void appLinkOpensSchemeActivityWithQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // A link with the app_code scheme names a page by its host. Its query parameters arrive as
        // string extras, here circleId = "1" and title = "x".
        UrlScheme.toUrl(app, app.getString(R.string.app_code) + "://longcontentPost?circleId=1&title=x");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LongContentPostAcitivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("circleId"));
        assertEquals("x", intent.getStringExtra("title"));

        UrlScheme.toUrl(app, app.getString(R.string.app_code) + "://noSuchPage?a=1");
        // An unknown page name starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        // An http link is handed on as ACTION_VIEW with the URL unchanged as its data.
        UrlScheme.toUrl(app, "http://app.site.example/show/100");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app.site.example/show/100", intent.getDataString());
    }
}
