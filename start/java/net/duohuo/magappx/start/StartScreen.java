package net.duohuo.magappx.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.circle.show.LongContentPostAcitivity;
import net.duohuo.magappx.circle.show.ShowPostActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.stub.site.SiteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: opens one screen under Robolectric, the app's host on this machine, with
 * the stand-in site server running, prints the text the screen shows and writes a PNG of it.
 * -Dscreen=editor opens the long-post editor as a circle page opens it; -Dscreen=post opens the
 * post screen with its attachment strip (-Dcontent_id=100 shows a posted post's files).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartScreen {

    @Test
    public void open() throws Exception {
        SiteServer.start();
        SiteServer.reset();
        // Sign-in is outside this part of the app: the start is signed in as the site's user 1.
        UserPreference user = Ioc.get(UserPreference.class);
        user.userId = "1";
        user.name = "小马哥";
        user.token = "token-user-1";
        user.commit();
        String screen = System.getProperty("screen", "editor");
        Intent intent;
        Class<? extends Activity> type;
        if ("post".equals(screen)) {
            type = ShowPostActivity.class;
            intent = new Intent();
            String contentId = System.getProperty("content_id", "");
            if (!contentId.isEmpty()) {
                intent.putExtra("content_id", contentId);
            }
        } else {
            type = LongContentPostAcitivity.class;
            intent = new Intent();
            intent.putExtra("circleId", System.getProperty("circleId", "1"));
            intent.putExtra("title", System.getProperty("title", "美食圈"));
        }
        intent.setClassName("net.duohuo.magapp", type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the screen's requests to the stand-in server come back and be shown.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("=== " + type.getSimpleName() + " shows:");
        System.out.print(text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("shot", "target/screens/" + screen + ".png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("=== screenshot: " + out);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
