/*
 * Binds a list of HealthLayoutMessage items to rows of four layouts (ad, no or small picture,
 * video, several pictures), chosen per row by the item's own type value. getView reads the item's
 * fields and then takes one of two paths. With no recycled row it inflates the matching layout and
 * stores a holder of its child views as the view's tag; with a recycled row it takes the holder
 * back from the tag and rebinds it. Images load by URL through one shared FinalBitmap. The
 * constructor's type argument only decides whether video rows show source, view count and reply
 * count.
 */
package com.calvomex.gps.newdriverbang;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** Adapter 自定义适配器
 *  使用getViewTypeCount和getItemViewType，对每个Item进行类别定义
 *  使用convertView.getTag复用每种类别的ViewHolder*/

public class MyAdapter extends BaseAdapter {
	/**
	 * Row type codes as they appear in the item's type field. Each must stay below 6, the count
	 * from getViewTypeCount, because the list uses the type to pick a recycling pool.
	 */
	public static final int LV_AD = 1;
	public static final int LV_NO_OR_SMALL_PIC = 2;
	public static final int LV_VEDIO = 3;
	public static final int LV_LOTS_PIC = 4;

	private List<HealthLayoutMessage> myList;
	private Context mcontext;
	/**
	 * List-wide mode from the constructor; only the value 3 is tested, in the video branches, to
	 * show the extra stats block.
	 */
	private int thetype;
	private LayoutInflater mInflater;

	/**
	 * One loader created from the context and shared by every row, so all image requests in this
	 * list go through it.
	 */
	FinalBitmap finalBitmap;
	public MyAdapter(Context context,List<HealthLayoutMessage>myList,int type) {
		this.myList = myList;
		mcontext = context;
		thetype = type;

		finalBitmap = FinalBitmap.create(mcontext);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		ViewNoOrSmallPic holderNoPic;
		ViewLotsPics holderLotsPic;
		ViewVedio holderVedio;
		ViewAD holderAD;
		View view= null;

		// All fields are read up front so the inflate path and the recycle path bind from the same
		// values.
		final HealthLayoutMessage Info =  myList.get(position);
		int type = getItemViewType(position);
		String title = Info.getTitle();
		String source = Info.getSource();
		int istop = Info.getIstop();
		int isess = Info.getIsess();
		int viewnum = Info.getViewnum();
		int repnum = Info.getRepnum();
		String picurl = Info.getPicurl();
		// A null convertView means no recycled row is available. The matching layout is inflated
		// and its child views are kept in a holder via setTag, so later reuse skips findViewById.
		if(convertView == null) {

			if (type==LV_AD){
				holderAD = new ViewAD();
				view = mInflater.inflate(R.layout.newbang_ad_item, null);
				holderAD.image = (ImageView) view.findViewById(R.id.image_adpic);
				holderAD.tv_title = (TextView) view.findViewById(R.id.tv_title);

				holderAD.tv_title.setText(title);
				finalBitmap.display(holderAD.image,picurl,true);
				view.setTag(holderAD);
				return view;
			}
			else if(type==LV_NO_OR_SMALL_PIC) {
				holderNoPic = new ViewNoOrSmallPic();
				view = mInflater.inflate(R.layout.newbang_smallpic_item, null);
				holderNoPic.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holderNoPic.tv_source = (TextView) view.findViewById(R.id.tv_source);
				holderNoPic.tv_istop = (TextView) view.findViewById(R.id.tv_istop);
				holderNoPic.tv_isess = (TextView) view.findViewById(R.id.tv_isess);
				holderNoPic.image = (ImageView) view.findViewById(R.id.image_smallpic);

				holderNoPic.tv_title.setText(title);
				holderNoPic.tv_source.setText(source);
				finalBitmap.display(holderNoPic.image,picurl,true);
				// A flag of exactly 1 shows the label; any other value, such as 0 or 2, hides it
				// with GONE so it takes no space.
				if (istop==1){
					holderNoPic.tv_istop.setVisibility(TextView.VISIBLE);
				}else{
					holderNoPic.tv_istop.setVisibility(TextView.GONE);
				}

				if (isess==1){
					holderNoPic.tv_isess.setVisibility(TextView.VISIBLE);
				}else{
					holderNoPic.tv_isess.setVisibility(TextView.GONE);
				}

				view.setTag(holderNoPic);
				return view;

			}
			else if(type==LV_VEDIO) {
				holderVedio = new ViewVedio();
				view = mInflater.inflate(R.layout.newbang_vedio_item, null);
				holderVedio.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holderVedio.image = (ImageView) view.findViewById(R.id.image_vediopic);

				holderVedio.tv_resource = (TextView) view.findViewById(R.id.tv_resource);
				holderVedio.tv_reply = (TextView) view.findViewById(R.id.tv_reply);
				holderVedio.tv_viewnum = (TextView) view.findViewById(R.id.tv_viewnum);
				holderVedio.vedio_extra_lay = (LinearLayout) view.findViewById(R.id.vedio_extra_lay);

				holderVedio.tv_title.setText(title);
				finalBitmap.display(holderVedio.image,picurl,true);
				// Tests the adapter-wide thetype, not the row's type. With thetype 3 every video
				// row shows source, view count and reply count; otherwise the whole extra block is
				// hidden.
				if (thetype==3){
					holderVedio.vedio_extra_lay.setVisibility(LinearLayout.VISIBLE);
					holderVedio.tv_resource.setText(source);
					// Appending an empty string turns the int into text, since setText with a bare
					// int would be read as a string resource id.
					holderVedio.tv_viewnum.setText(viewnum + "");
					holderVedio.tv_reply.setText(repnum + "");
				}else {
					holderVedio.vedio_extra_lay.setVisibility(LinearLayout.GONE);
				}


				view.setTag(holderVedio);
				return view;
			}
			else if(type==LV_LOTS_PIC) {
				holderLotsPic = new ViewLotsPics();
				view = mInflater.inflate(R.layout.newbang_lotspic_item, null);
				holderLotsPic.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holderLotsPic.image1 = (ImageView) view.findViewById(R.id.image_lotspic1);
				holderLotsPic.image2 = (ImageView) view.findViewById(R.id.image_lotspic2);
				holderLotsPic.image3 = (ImageView) view.findViewById(R.id.image_lotspic3);
				holderLotsPic.tv_title.setText(title);

				// 多张图片地址以";"分隔，最多显示前三张
				String[] spic = picurl.split(";");
				// split drops trailing empty pieces, so "a;b;" yields two URLs. An empty middle
				// piece, as in "a;;b", still reaches image2 as an empty URL.
				for (int i=0;i<spic.length;i++){
					if (i==0){
						finalBitmap.display(holderLotsPic.image1,spic[i],true);
					}
					if (i==1){
						finalBitmap.display(holderLotsPic.image2,spic[i],true);
					}
					if (i==2){
						finalBitmap.display(holderLotsPic.image3,spic[i],true);
					}
				}
				view.setTag(holderLotsPic);
				return view;
			}


		}
		else {
			Log.d("baseAdapter","Adapter_:" + (convertView==null));
			if (type==LV_AD){
				// The cast holds because the list only hands back a row built for the same view
				// type, as reported by getItemViewType.
				holderAD = (ViewAD) convertView.getTag();
				holderAD.tv_title.setText(title);
				finalBitmap.display(holderAD.image,picurl,true);
				return convertView;
			}
			else if(type==LV_NO_OR_SMALL_PIC) {
				holderNoPic = (ViewNoOrSmallPic) convertView.getTag();
				holderNoPic.tv_title.setText(title);
				holderNoPic.tv_source.setText(source);
				finalBitmap.display(holderNoPic.image,picurl,true);
				// Both flags are set on every bind because a recycled row still carries the
				// visibility left by its previous item.
				if (istop==1){
					holderNoPic.tv_istop.setVisibility(TextView.VISIBLE);
				}else{
					holderNoPic.tv_istop.setVisibility(TextView.GONE);
				}

				if (isess==1){
					holderNoPic.tv_isess.setVisibility(TextView.VISIBLE);
				}else{
					holderNoPic.tv_isess.setVisibility(TextView.GONE);
				}
				return convertView;
			}
			else if(type==LV_VEDIO) {
				holderVedio = (ViewVedio) convertView.getTag();
				holderVedio.tv_title.setText(title);
				finalBitmap.display(holderVedio.image,picurl,true);
				// Visibility is set in both cases here too, since a reused row may come from a
				// list item bound under the same thetype but must not keep stale stats text.
				if (thetype==3){
					holderVedio.vedio_extra_lay.setVisibility(LinearLayout.VISIBLE);
					holderVedio.tv_resource.setText(source);
					holderVedio.tv_viewnum.setText(viewnum + "");
					holderVedio.tv_reply.setText(repnum + "");
				}else {
					holderVedio.vedio_extra_lay.setVisibility(LinearLayout.GONE);
				}
				return convertView;
			}
			else if(type==LV_LOTS_PIC) {
				holderLotsPic = (ViewLotsPics) convertView.getTag();
				holderLotsPic.tv_title.setText(title);
				// Same split as in the first-time branch: "a;b" fills image1 and image2 only, and
				// a fourth URL onward is ignored; image2 and image3 are cleared first.
				holderLotsPic.image2.setImageDrawable(null);
				holderLotsPic.image3.setImageDrawable(null);
				String[] spic = picurl.split(";");
				for (int i=0;i<spic.length;i++){
					if (i==0){
						finalBitmap.display(holderLotsPic.image1,spic[i],true);
					}
					if (i==1){
						finalBitmap.display(holderLotsPic.image2,spic[i],true);
					}
					if (i==2){
						finalBitmap.display(holderLotsPic.image3,spic[i],true);
					}
				}
				return convertView;
			}

		}
		// Reached only when the type matches no LV_ constant; with a null convertView this returns
		// an empty view to the list.
		return convertView != null ? convertView : new View(mcontext);
	}

	// item的类型直接取自数据的type字段
	@Override
	public int getItemViewType(int position) {
		// The list calls this for each row and getView calls it again, so the item is looked up
		// twice per bind.
		final HealthLayoutMessage Info =  myList.get(position);
		int type = Info.getType();

		Log.e("TYPE:",type+"");
		return type;

	}
	// 因为有多种item的形式，所以需要进行覆写
	@Override
	public int getViewTypeCount() {
		// Six slots cover the codes 0 through 5. Only 1 to 4 have layouts; 0 or 5 fall through to
		// the empty View at the end of getView.
		return 6;
	}


/**
 * The holders are inner classes, so getView reads and writes their private fields directly. Each
 * one keeps the child views found once, at inflate time.
 */
class ViewNoOrSmallPic{
	private TextView tv_title;
	private TextView tv_source;
	private TextView tv_istop;
	private TextView tv_isess;
	private ImageView image;
}
/**
 * Three fixed image slots, filled in order from the semicolon-split URL list.
 */
class ViewLotsPics{

	private TextView tv_title;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
}
/**
 * Besides title and thumbnail, keeps the extra block and the three stats text views that the
 * thetype check toggles.
 */
class ViewVedio{

	private TextView tv_title;
	private ImageView image;
	private LinearLayout vedio_extra_lay;


	private TextView tv_resource;
	private TextView tv_reply;
	private TextView tv_viewnum;
}
/**
 * Holds only the title and the single ad picture; the ad branches set no other views.
 */
class ViewAD{

	private TextView tv_title;
	private ImageView image;
}

}
