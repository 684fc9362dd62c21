/*
 * Feeds an ExpandableListView with a two-level list in which each group is a MyOilList.Da and its
 * children are the entries of that group's getOrgOilList(). The caller builds the adapter with a
 * Context and then passes data through setOilListDa; until then the group count is 0, and the
 * other accessors expect the list to be set. getGroupView and getChildView each inflate their row
 * layout once and keep its views in a holder stored as the view's tag. On every call they then
 * bind text and Glide-loaded images, picking logos and backgrounds from the group's org logo type.
 */
package com.calvomex.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.MyOilList;

import java.util.List;

public class OilExpListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Keeps the group row's views in the row's tag, so a recycled row skips findViewById.
     */
    class GroupViewHolder{
        ImageView oil_parent_img;
        ImageView oil_parent_right_img;
        TextView oil_parent_tv;
    }
    /**
     * Child-row counterpart of GroupViewHolder; whole_view is the row container whose background
     * follows the group's logo type.
     */
    class ChildViewHolder{
        TextView oil_company_tv;
        TextView oil_num_tv;
        TextView oil_money_tv;
        ImageView oil_child_img;
        ImageView oil_child_right_img;
        RelativeLayout whole_view;
    }

    private Context context;
    /**
     * Null until setOilListDa is called; the adapter holds the caller's list reference itself.
     */
    private List<MyOilList.Da> oilListDa;

    public OilExpListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; it does not call notifyDataSetChanged.
     */
    public void setOilListDa(List<MyOilList.Da> oilListDa) {
        this.oilListDa = oilListDa;
    }

    @Override
    public int getGroupCount() {
        if(oilListDa != null){
            return oilListDa.size();
        }
        return 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        if(oilListDa != null){
            return oilListDa.get(groupPosition).getOrgOilList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return oilListDa.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return oilListDa.get(groupPosition).getOrgOilList().get(childPosition);
    }

    /**
     * Ids are the positions themselves, so child ids repeat across groups: child 0 of group 0 and
     * child 0 of group 1 both get id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oil_list_parent_item, parent, false);
            holder = new GroupViewHolder();
            holder.oil_parent_img = convertView.findViewById(R.id.oil_parent_img);
            holder.oil_parent_tv = convertView.findViewById(R.id.oil_parent_tv);
            holder.oil_parent_right_img = convertView.findViewById(R.id.oil_parent_right_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind because a recycled row may come from a group in the other
        // expansion state.
        if(isExpanded){
            Glide.with(context).load(R.mipmap.icon_up).asBitmap().into(holder.oil_parent_right_img);
        }else{
            Glide.with(context).load(R.mipmap.icon_down).asBitmap().into(holder.oil_parent_right_img);
        }

        MyOilList.Da da = oilListDa.get(groupPosition);
        if(da != null){
            String logoType = da.getOrgLogoType();
            // Only types "1" and "2" set a logo; for any other value the image view keeps whatever
            // it showed before.
            if("1".equals(logoType)){
                Glide.with(context).load(R.mipmap.wanjinyou_1).asBitmap().into(holder.oil_parent_img);
            }else if("2".equals(logoType)){
                Glide.with(context).load(R.mipmap.laolv_1).asBitmap().into(holder.oil_parent_img);
            }
            holder.oil_parent_tv.setText(da.getOrgName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oil_list_child_item, parent, false);
            holder = new ChildViewHolder();
            holder.oil_child_img = convertView.findViewById(R.id.oil_child_img);
            holder.oil_company_tv = convertView.findViewById(R.id.oil_company_tv);
            holder.oil_num_tv = convertView.findViewById(R.id.oil_num_tv);
            holder.oil_money_tv = convertView.findViewById(R.id.oil_money_tv);
            holder.oil_child_right_img = convertView.findViewById(R.id.oil_child_right_img);
            holder.whole_view = convertView.findViewById(R.id.whole_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        MyOilList.Da da = oilListDa.get(groupPosition);
        if(da != null){
            List<MyOilList.OrgOilList> orgOilList = da.getOrgOilList();
            String logoType = da.getOrgLogoType();
            // The child's icon and row background come from the parent group's logo type, with the
            // same two values choosing an image and a background drawable.
            if("1".equals(logoType)){
                Glide.with(context).load(R.mipmap.wanjinyou_2).asBitmap().into(holder.oil_child_img);
                holder.whole_view.setBackground(context.getResources().getDrawable(R.drawable.laolv_bg));
            }else if("2".equals(logoType)){
                Glide.with(context).load(R.mipmap.laolv_2).asBitmap().into(holder.oil_child_img);
                holder.whole_view.setBackground(context.getResources().getDrawable(R.drawable.wanjinyou_bg));
            }
            // A null or empty child list leaves the texts as they were; otherwise childPosition
            // indexes the list whose size getChildrenCount reported.
            if(orgOilList != null && orgOilList.size() > 0){
                MyOilList.OrgOilList orgOilList1 = orgOilList.get(childPosition);
                if(orgOilList1 != null){
                    holder.oil_company_tv.setText(orgOilList1.getCorpName());
                    String oilCardNo = orgOilList1.getOilCardNo();
                    // A null or empty card number clears the text, so a recycled row does not keep
                    // another card's number.
                    if(!TextUtils.isEmpty(oilCardNo)){
                        holder.oil_num_tv.setText("油卡编号："+oilCardNo);
                    }else{
                        holder.oil_num_tv.setText("");
                    }
                    holder.oil_money_tv.setText("余额："+orgOilList1.getMoney());
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
