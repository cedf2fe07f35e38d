/*
 * Wraps HTML in a template and strips whitespace after paragraph tags, and collects the src values
 * of img tags, each prefixed with ApiUrls.baseUrl.
 */
package com.android.zenvoria.request;

import android.content.Context;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageParser {

    // A bare page: buildContent then only removes paragraph indents.
    private String template = "%@";

    /**
     * The context is neither stored nor used.
     */
    public HtmlImageParser(Context appContext) {
    }

    /**
     * Only a bare lowercase <p> is matched: "<p>  Hello" becomes "<p>Hello", while <p class=...>
     * or <P> is left unchanged.
     */
    private String removeParagraphIndent(String html) {
        Pattern pattern = Pattern.compile("<p>\\s+");
        return pattern.matcher(html).replaceAll("<p>");
    }

    public String buildContent(String html) {
        // String.replace is literal, so any $ or backslash in the HTML is kept as written.
        html = template.replace("%@", html);
        return removeParagraphIndent(html);
    }

    /**
     * For <img src="a/b.png">, the inner pattern captures a/b.png up to the closing quote,
     * whitespace or >, and the list gets baseUrl + a/b.png. The inner loop keeps every src in a
     * match, so a greedy outer match spanning several tags on one line still yields each path.
     */
    public List<String> extractImageUrls(String html) {
        String regex_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        Pattern p_image = Pattern.compile(regex_img, Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(html);
        List<String> pics = new ArrayList();
        while (m_image.find()) {
            String img = (m_image.group());
            String regEx_img = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
            Matcher m = Pattern.compile(regEx_img).matcher(img);
            while (m.find()) {
                String path = m.group(1);
                Logger.info("path: " + path);
                pics.add(ApiUrls.baseUrl + path);
            }
        }
        return pics;
    }
}
