package com.calvomex.gps.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticons of the community pages. Each has a key ("001" to "020"; "000" is the keyboard's
 * delete key) naming its picture mipmap/emoji_&lt;key&gt;, and the Unicode emoji that stands for it
 * in the text that is sent and received.
 */
public class EmojiParser {
    private static final int[] CODE_POINTS = {0x1F604, 0x1F603, 0x1F600, 0x1F60A, 0x1F609, 0x1F60D, 0x1F618,
            0x1F61A, 0x1F61C, 0x1F61D, 0x1F633, 0x1F601, 0x1F614, 0x1F60C, 0x1F612, 0x1F61E, 0x1F623, 0x1F622,
            0x1F602, 0x1F62D};
    private static final int PAGE_SIZE = 7;
    private static EmojiParser instance;

    private final Context context;
    private final Map<String, String> unicodeByKey = new HashMap<>();
    private final Map<String, String> keyByUnicode = new HashMap<>();
    private final Map<String, List<String>> emoMap = new HashMap<>();

    private EmojiParser(Context context) {
        this.context = context.getApplicationContext();
        String[] pages = {"emoticon_one", "emoticon_two", "emoticon_three"};
        for (int i = 0; i < CODE_POINTS.length; i++) {
            String key = String.format("%03d", i + 1);
            String unicode = new String(Character.toChars(CODE_POINTS[i]));
            unicodeByKey.put(key, unicode);
            keyByUnicode.put(unicode, key);
            List<String> page = emoMap.get(pages[i / PAGE_SIZE]);
            if (page == null) {
                page = new ArrayList<>();
                emoMap.put(pages[i / PAGE_SIZE], page);
            }
            page.add(key);
        }
        for (List<String> page : emoMap.values()) {
            page.add("000");
        }
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser(context);
        }
        return instance;
    }

    /** The keyboard pages "emoticon_one" to "emoticon_three": their keys, each ending with "000". */
    public Map<String, List<String>> getEmoMap() {
        return emoMap;
    }

    /** The Unicode emoji of a key; an unknown key gives "". */
    public String convertToUnicode(String key) {
        String unicode = unicodeByKey.get(key);
        return unicode == null ? "" : unicode;
    }

    /** The text with each known emoji written as [e]key[/e]. */
    public String parseEmoji(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String key = keyByUnicode.get(ch);
            sb.append(key == null ? ch : "[e]" + key + "[/e]");
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** The text with each known emoji shown as its picture. */
    public CharSequence convertToEmoji(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int i = 0;
        while (i < builder.length()) {
            int cp = Character.codePointAt(builder, i);
            int len = Character.charCount(cp);
            String key = keyByUnicode.get(new String(Character.toChars(cp)));
            int id = key == null ? 0 : context.getResources().getIdentifier("emoji_" + key, "mipmap", context.getPackageName());
            if (id != 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, 50, 50);
                builder.setSpan(new ImageSpan(drawable), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
        return builder;
    }
}
