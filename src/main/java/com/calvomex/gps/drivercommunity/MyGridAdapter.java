/*
 * Feeds a three-column grid of picture thumbnails. The constructor sizes each square cell from the
 * screen width and pads the URL list with empty strings up to a multiple of three. getView draws
 * each cell through FinalBitmap. A tap opens ViewPagerActivity on the tapped picture, or calls the
 * registered onBlankClick for an empty padding cell. The padding is written into the caller's own
 * list, and setThumbUrls repeats it, so the list passed in grows.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyGridAdapter extends BaseAdapter {
    /**
     * Thumbnail URLs shown in the cells, padded in place with "" entries; entries that
     * StringUtils.isNull treats as empty are drawn as blank cells.
     */
    private ArrayList<String> thumbUrls;
    /**
     * Full-size URLs handed to the viewer when set; when null, the viewer gets the non-empty
     * thumbnails instead.
     */
    private ArrayList<String> bigUrls;
    private Activity context;
    private FinalBitmap finalBitmap;
    /**
     * One square size shared by every cell's image.
     */
    private FrameLayout.LayoutParams params;
    private onBlankClick blankClick;

    public MyGridAdapter(Activity context, ArrayList<String> thumbUrls, ArrayList<String> bigUrls) {
        this.context = context;
        this.thumbUrls = thumbUrls;
        this.bigUrls = bigUrls;
        int padding = (int) context.getResources().getDimension(R.dimen.dim_10);
        // Three cells plus four padding gaps span the screen: a 1080 px width with 30 px padding
        // gives (1080 - 120) / 3 = 320 px per side.
        int w = (HdcUtil.getWidthPixels(context) - 4 * padding) / 3;
        params = new FrameLayout.LayoutParams(w, w);
        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadfailImage(R.mipmap.sijibang_list_default);
        finalBitmap.configLoadingImage(R.mipmap.sijibang_list_default);
        // Pads to a full last row: 4 URLs give mod 1, so two "" entries are appended and the grid
        // has 6 cells; an empty list stays empty.
        int mod = thumbUrls.size() % 3;
        if (mod != 0 && thumbUrls.size() > 0) {
            for (int i = 0; i < 3 - mod; i++) {
                thumbUrls.add("");
            }
        }
    }

    /**
     * Replaces the list and pads it the same way as the constructor; notifyDataSetChanged is not
     * called here, so the caller refreshes the grid.
     */
    public void setThumbUrls(ArrayList<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
        int mod = thumbUrls.size() % 3;
        if (mod != 0 && thumbUrls.size() > 0) {
            for (int i = 0; i < 3 - mod; i++) {
                thumbUrls.add("");
            }
        }
    }

    /**
     * May be null, in which case taps fall back to the non-empty thumbnails.
     */
    public void setBigUrls(ArrayList<String> bigUrls) {
        this.bigUrls = bigUrls;
    }

    @Override
    public int getCount() {
        // Includes the "" padding cells.
        return thumbUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return thumbUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.driver_pub_img, null);
            viewHolder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_upfail = (TextView) convertView.findViewById(R.id.tv_upfail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the image is used in this grid, so the delete badge and upload-failure label are
        // hidden on every bind.
        viewHolder.img_delete.setVisibility(View.GONE);
        viewHolder.tv_upfail.setVisibility(View.GONE);
        viewHolder.imgview.setLayoutParams(params);
        viewHolder.imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String picUrl = thumbUrls.get(position);
        if (!StringUtils.isNull(picUrl)) {
            finalBitmap.display(viewHolder.imgview, picUrl, true);
            // Padding is appended at the end, so when the real URLs come first, a non-empty cell's
            // position equals its index in this filtered list, which ViewPagerActivity.start
            // receives.
            final ArrayList<String> tempList = new ArrayList<>();
            for (String str : thumbUrls) {
                if (StringUtils.isNull(str)) continue;
                tempList.add(str);
            }
            // When full-size URLs exist they replace the filtered thumbnails entirely, and
            // position then indexes bigUrls.
            if (bigUrls != null) {
                tempList.clear();
                tempList.addAll(bigUrls);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewPagerActivity.start(context, position, tempList, false);
                }
            });
        } else {
            // Clears any picture left in a recycled cell.
            viewHolder.imgview.setImageBitmap(null);
            // Blank cells forward the tap to blankClick; nothing happens while it is unset.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (blankClick != null) {
                        blankClick.onClick();
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgview;
        ImageView img_delete;
        TextView tv_upfail;
    }

    /**
     * Callback for taps on blank padding cells.
     */
    public interface onBlankClick {
        void onClick();
    }

    public onBlankClick getBlankClick() {
        return blankClick;
    }

    public void setBlankClick(onBlankClick blankClick) {
        this.blankClick = blankClick;
    }
}
