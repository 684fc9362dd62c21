package com.calvomex.gps.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.List;

/**
 * 新手指南列表：每行显示标题和已读/未读
 */
public class NoviceGuideAdapter extends BaseAdapter {
    private Context context;
    private List<NoviceGuideModel> list;

    public NoviceGuideAdapter(Context context, List<NoviceGuideModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_noviceguide, parent, false);
        }
        NoviceGuideModel model = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_guide_title)).setText(model.getTitle());
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_guide_state);
        tv_state.setText(model.isIsread() ? R.string.guide_read : R.string.guide_unread);
        tv_state.setTextColor(context.getResources().getColor(model.isIsread() ? R.color.color_999999 : R.color.color_36a1df));
        return convertView;
    }
}
