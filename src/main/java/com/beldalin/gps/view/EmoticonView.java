/*
 * Shows an emoticon keyboard: a ViewPager with one GridView page per emoticon list, plus a row of
 * indicator dots. Construction inflates the layout first, then loads three named lists from the
 * EmoticonParser singleton and attaches the pager adapter. Each page gets its own grid adapter,
 * which maps a key to an image resource named "emoji_" plus the key. Taps go to the listener set
 * with setOnEmoticonTapListener, and page changes repaint the indicator.
 */
package com.beldalin.gps.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    /**
     * Read at click time rather than captured, so a listener set after the grids are built still
     * receives taps; while it is null, taps are ignored.
     */
    private EmoticonTapListener listener;

    private Context context;

    private EmoticonParser emoticonManager;

    /**
     * One inner list of keys per pager page; the order in which lists are added here is the page
     * order.
     */
    private List<List<String>> emoticonPages;

    public EmoticonView(Context context) {
        super(context);
        initViews();
        initData();
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
    }

    private void initViews() {
        context = getContext();
        // Inflating into this view makes the layout's children its descendants, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.emoticon_keyboard, this);
        viewPager = (ViewPager) findViewById(R.id.vp_emoticon);
        indicatorLayout = (LinearLayout) findViewById(R.id.linear_indicator);

        // initViews must run before initData, because initData sets the adapter on the pager found
        // here.
        viewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        emoticonManager = EmoticonParser.getInstance(context);
        emoticonPages = new ArrayList<>();
        // Map.get returns null for an absent key, and that page's EmoticonAdapter.getCount would
        // then throw when the grid asks for its size.
        emoticonPages.add(emoticonManager.getEmoticons().get("emoticon_one"));
        emoticonPages.add(emoticonManager.getEmoticons().get("emoticon_two"));
        emoticonPages.add(emoticonManager.getEmoticons().get("emoticon_three"));

        viewPager.setAdapter(new EmoticonPagerAdapter());
    }

    public void setOnEmoticonTapListener(EmoticonTapListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for grid taps: onEmoticonSelected receives the tapped key, while the delete cell
     * calls onEmoticonDeleted instead.
     */
    public interface EmoticonTapListener {
        void onEmoticonSelected(String key);

        void onEmoticonDeleted();
    }

    private class EmoticonPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return emoticonPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh grid is inflated for each page the pager requests and added to the
            // container. destroyItem removes it again, and isViewFromObject works because the page
            // view itself is the key object.
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(
                    R.layout.emoticon_gridview, null);
            gridView.setAdapter(new EmoticonAdapter(emoticonPages.get(position)));
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the indicator in step with the pager: the indicator child at the same index as the
        // selected page is highlighted.
        updateIndicator(arg0);
    }

    private class EmoticonAdapter extends BaseAdapter {

        private List<String> emoticons;

        /**
         * One holder field shared by the whole adapter and overwritten on every getView call, so
         * it is only meaningful within that call.
         */
        private EmoticonViewHolder holder;

        public Object getItem(int i) {
            return getEmoticon(i);
        }

        public EmoticonAdapter(List<String> emoticons) {
            this.emoticons = emoticons;
        }

        public int getCount() {
            return emoticons.size();
        }

        public String getEmoticon(int location) {
            return this.emoticons.get(location);
        }

        public long getItemId(int location) {
            return location;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new EmoticonViewHolder();
                // Passing the parent with attachToRoot false lets the grid's layout params apply
                // while leaving attachment to the GridView.
                view = LayoutInflater.from(context).inflate(R.layout.emoticon_item, viewGroup,
                        false);
                holder.image = (ImageView) view.findViewById(R.id.img_emo);
                view.setTag(holder);
            } else {
                holder = (EmoticonViewHolder) view.getTag();
            }
            final String emoticon = emoticons.get(position);
            // Looks the image up by name in mipmap, e.g. key "a1" becomes emoji_a1; getIdentifier
            // returns 0 when no such resource exists.
            int resId = context.getResources().getIdentifier(
                    "emoji_" + emoticon, "mipmap", context.getPackageName());
            holder.image.setImageResource(resId);
            // A new click listener is set on every bind, so a recycled cell reports the key of the
            // position it shows now.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EmoticonView.this.listener != null) {
                        // "000" is the delete key
                        if (!"000".equals(emoticon)) {
                            EmoticonView.this.listener.onEmoticonSelected(emoticon);
                        } else {
                            EmoticonView.this.listener.onEmoticonDeleted();
                        }
                    }
                }
            });

            return view;
        }

        private class EmoticonViewHolder {
            private ImageView image;
        }
    }

    private void updateIndicator(int index) {
        // Every indicator child is cast to ImageView. Selecting page 1 gives child 1 ad_dot_now
        // and all other children ad_dot; an index with no matching child leaves every dot plain.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (index == i) {
                imageView.setImageResource(R.mipmap.ad_dot_now);
            } else {
                imageView.setImageResource(R.mipmap.ad_dot);
            }
        }
    }
}
