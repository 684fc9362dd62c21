/*
 * Builds a paged emoticon keyboard by inflating its own layout and filling a ViewPager with three
 * pages whose item codes come from EmojiParser's map. Each page is a grid of image cells. A cell
 * finds its image by name from its code, and a tap passes the code to the registered listener, or
 * asks the listener to delete when the code is "000". Page changes update a row of indicator dots.
 * initView must run before initData, because initData uses the context and pager that initView
 * sets.
 */
package com.calvomex.gps.view;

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
    private Context mContext;
    private EmojiParser mParser;
    private ViewPager vp_emoticon;//翻页控件
    private List<List<String>> mData; // 该集合中的每一项代表每一页显示的内容
    /**
     * Receives taps from every grid cell; while it is null, taps are ignored.
     */
    private OnEmoticonTapListener mEmoticonTapListener;
    /**
     * Holds the indicator dots from the inflated layout; each child is cast to ImageView when a
     * page is selected.
     */
    private LinearLayout linear_indicator;

    public EmoticonView(Context context) {
        super(context);
        initView();
        initData();
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    private void initView() {
        mContext = getContext();
        // Attaches the inflated keyboard directly to this LinearLayout, so the findViewById calls
        // below search this view's own children.
        LayoutInflater.from(mContext).inflate(R.layout.emoticon_keyboard,this);
        vp_emoticon=(ViewPager)findViewById(R.id.vp_emoticon);
        linear_indicator=(LinearLayout)findViewById(R.id.linear_indicator);
        vp_emoticon.setOnPageChangeListener(this);
    }
    private void initData() {
        mParser=EmojiParser.getInstance(mContext);
        mData=new ArrayList<>();
        // Page order follows these add calls, so the first key becomes page 0.
        mData.add(mParser.getEmoMap().get("emoticon_one"));
        mData.add(mParser.getEmoMap().get("emoticon_two"));
        mData.add(mParser.getEmoMap().get("emoticon_three"));
        //设置适配器
        vp_emoticon.setAdapter(new MyPagerAdapter());
    }
    private class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //每次获得GrideView
            GridView gv= (GridView) LayoutInflater.from(mContext).inflate(R.layout.emoticon_gridview, null);
            gv.setAdapter(new MyAdapter(mData.get(position)));
            container.addView(gv);
            return gv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    private class MyAdapter extends BaseAdapter {
        private List<String> emoticons;
        private ViewHolder holder;
        public MyAdapter(List<String> emoticons){
            this.emoticons = emoticons;
        }
        @Override
        public int getCount() {
            return emoticons.size();
        }
        @Override
        public String getItem(int position) {
            return emoticons.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        private class ViewHolder{
            ImageView img_emotion;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.emoticon_item, parent,false);
                holder.img_emotion = (ImageView) convertView.findViewById(R.id.img_emo);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final String item = emoticons.get(position);
            // The image is looked up by resource name when the cell is bound, so each code needs a
            // mipmap with the emoji_ prefix in this package; getIdentifier yields 0 when none
            // exists.
            int imgId = mContext.getResources().getIdentifier("emoji_"+item,"mipmap",mContext.getPackageName());
            holder.img_emotion.setImageResource(imgId);
            //设置每一个表情的点击事件
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEmoticonTapListener != null){
                        // The code "000" marks the delete cell; every other code is reported as an
                        // emoticon tap.
                        if (!"000".equals(item)) {
                            mEmoticonTapListener.onEmoticonTap(item);
                        }else{
                            mEmoticonTapListener.onEmoticonDel();
                        }
                    }
                }
            });
            return convertView;
        }
    }


    public void setOnEmoticonTapListener(OnEmoticonTapListener emoticonTapListener) {
        mEmoticonTapListener = emoticonTapListener;
    }
    //点击表情的事件
    public interface OnEmoticonTapListener{
        void onEmoticonTap(String emotion);
        void onEmoticonDel();//表情删除


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the dot at the selected index; dots keep the look set in the layout until the
        // first page change.
        initIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initIndicator(int pos){
        // Walks every dot, so a selected position beyond the dot count leaves all dots
        // unhighlighted.
        for (int i = 0; i < linear_indicator.getChildCount(); i++) {
            ImageView img= (ImageView) linear_indicator.getChildAt(i);
            if(pos==i){
                img.setImageResource(R.mipmap.ad_dot_now);
            }else {
                img.setImageResource(R.mipmap.ad_dot);
            }
        }
    }
}
