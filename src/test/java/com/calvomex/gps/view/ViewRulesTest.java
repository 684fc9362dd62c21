package com.calvomex.gps.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;


import com.calvomex.gps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The rules of the shared views the community and list screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emojiTextAndMarkup() {
        EmojiParser parser = EmojiParser.getInstance(context);
        String smile = parser.convertToUnicode("001");
        assertEquals(new String(Character.toChars(0x1F604)), smile);
        assertEquals("", parser.convertToUnicode("999"));
        // The screens take the key between the first "]" and the last "[".
        String marked = parser.parseEmoji(smile);
        assertEquals("001", marked.substring(marked.indexOf("]") + 1, marked.lastIndexOf("[")));
        assertEquals("好[e]001[/e]!", parser.parseEmoji("好" + smile + "!"));

        Spanned shown = (Spanned) parser.convertToEmoji("回复" + smile);
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, shown.getSpanStart(spans[0]));

        Map<String, List<String>> pages = parser.getEmoMap();
        assertEquals(3, pages.size());
        for (List<String> page : pages.values()) {
            assertEquals("000", page.get(page.size() - 1));
        }
    }

    @Test
    public void listShowsItsLastRefreshAndKeepsTheNewOne() {
        long halfHourAgo = System.currentTimeMillis() - 30 * 60 * 1000L;
        context.getSharedPreferences("ListViewTime", Context.MODE_PRIVATE).edit().putLong("bills", halfHourAgo).commit();
        XListView list = new XListView(context);
        final int[] refreshed = {0};
        XListView.XListViewListener listener = new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }

            @Override
            public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
            }
        };
        list.register("bills");
        list.setXListViewListener(listener);
        list.setRefreshing();
        list.setRefreshing();
        assertEquals(1, refreshed[0]);
        assertEquals("最后更新：30分钟前", ((TextView) list.findViewById(R.id.head_lastTime)).getText().toString());

        list.onRefreshComplete();
        long saved = context.getSharedPreferences("ListViewTime", Context.MODE_PRIVATE).getLong("bills", -1);
        assertTrue(saved > halfHourAgo);

        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        context.getSharedPreferences("ListViewTime", Context.MODE_PRIVATE).edit().putLong("old", threeDaysAgo).commit();
        XListView other = new XListView(context);
        other.register("old");
        other.setXListViewListener(listener);
        other.setRefreshing();
        assertEquals("最后更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(threeDaysAgo)),
                ((TextView) other.findViewById(R.id.head_lastTime)).getText().toString());
    }

    @Test
    public void risingNumberEndsOnTheTargetAndTellsTheListener() {
        RiseNumberTextView view = new RiseNumberTextView(context);
        final int[] ended = {0};
        view.withNumber(12345);
        view.setDuration(800);
        view.setOnEndListener(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                ended[0]++;
            }
        });
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("12345", view.getText().toString());
        assertEquals(1, ended[0]);
    }
}
