/*
 * Lists order exceptions one per ListView row, each showing the time, the type name, a status text
 * and a detail link. Rows come from the list handed to setmList. Views are recycled through a
 * ViewHolder kept as the row's tag. Every detail link opens the same complaint page, built from
 * the order id and token given at construction.
 */
package com.calvomex.gps.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.bean.HomepageExceptionBean;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单异常显示
 */

public class HomepageExceptionAdapter  extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setmList is called.
     */
    private List<HomepageExceptionBean> beanList = new ArrayList<>();
    private String orderID ;
    private String tk;

    public HomepageExceptionAdapter(Context context,String orderID,String tk){
        this.mContext=context;
        this. orderID =orderID;
        this. tk=tk;
    }
    public List<HomepageExceptionBean> getmList() {
        return beanList;
    }

    /**
     * Stores the given list itself rather than a copy; the adapter does not refresh itself here.
     */
    public void setmList(List<HomepageExceptionBean> mList) {
        this. beanList= mList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return  beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder saved
        // in its tag is reused.
        if(convertView==null){
            convertView=  LayoutInflater.from(mContext).inflate(R.layout.homepage_exception_list,parent,false);
            holder=new ViewHolder(convertView);
            holder.tv_time= (TextView)convertView. findViewById(R.id.tv_time);
            holder.tv_exception_type= (TextView)convertView.findViewById(R.id.tv_exception_type);
            holder.tv_exception_status=(TextView)convertView.findViewById(R.id.tv_exception_status);
            holder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        //设置数据
        final HomepageExceptionBean bean=beanList.get(position);
        holder.tv_time.setText(bean.getDtstr());//异常时间
        holder.tv_exception_type.setText(bean.getTypename());//异常类型
        //0：待处理  其他：处理完成
        String sta=bean.getSta();
        // Only the exact string 0 means pending; any other value, including null, reads as done.
        if("0".equals(sta)){
            holder.tv_exception_status.setText("待处理");
        }else {
            holder.tv_exception_status.setText("处理完成");
        }
        // A new listener is set on every bind, replacing the one left from the row's earlier use.
        holder.tv_detail.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The URL does not depend on the row: every row opens the page for the adapter's
                // orderID, with the app version code and tk appended.
                String url = AppUrl.getBaseUrl()+
                        "/AppV3Page/OrderComplaint?orderId="+orderID+"&vc="+ HdcUtil.getVersionCode()+"&tk="+tk;
                IntentToH5Util.commonToH5(mContext, url, "异常情况");

            }
        });
       return convertView;
    }
    class ViewHolder {
        TextView tv_time,tv_exception_type,tv_exception_status, tv_detail;
        public ViewHolder(View view) {
            tv_time= (TextView)view. findViewById(R.id.tv_time);
            tv_exception_type= (TextView)view.findViewById(R.id.tv_exception_type);
            tv_exception_status=(TextView)view.findViewById(R.id.tv_exception_status);
            tv_detail=(TextView)view.findViewById(R.id.tv_detail);
            view.setTag( this);

        }
    }
}
