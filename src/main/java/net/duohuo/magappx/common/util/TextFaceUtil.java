package net.duohuo.magappx.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text sent to the site.
 */
public class TextFaceUtil {

    /**
     * A web address not already inside a link; single quotes keep the text valid inside JSON.
     */
    private static final Pattern URL = Pattern.compile("(?<![='\">])(https?://[A-Za-z0-9\\-._~:/?#@!$&*+=%]+)");

    /**
     * Wraps each bare web address in an a-label: "see http://x.cn/a" becomes
     * "see <a href='http://x.cn/a'>http://x.cn/a</a>". Addresses already in a label stay as they are.
     */
    public static String addALabel(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = URL.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String url = matcher.group(1);
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<a href='" + url + "'>" + url + "</a>"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
