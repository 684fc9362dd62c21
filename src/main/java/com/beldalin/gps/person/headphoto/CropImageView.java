/*
 * Shows a bitmap behind a fixed, centered crop frame, lets the user drag it with one finger and
 * pinch-zoom it with two, and saves the part under the frame as a PNG file. onDraw lays out both
 * rectangles on the first draw through setBounds and configureBounds, then paints the image, a
 * dark overlay outside the frame and the frame border. onTouchEvent only changes mDrawableRect and
 * calls invalidate; the next onDraw copies that rectangle into the drawable's bounds. setBitmap
 * must be called before the view draws or getCropImage is used, since both read mDrawable.
 */
package com.beldalin.gps.person.headphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldalin.gps.util.CacheDirUtil;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageView extends View {
	private int mWidth;//宽度  
    private int mHeight;  
    
    private Bitmap mBm;
    
    private Drawable mDrawable;
    
    private Rect mDrawableRect = new Rect();//记录mDrawable的显示区域
    
    /**
     * Image width divided by height, set once in setBounds; pinch zoom and the snap-back on
     * pointer up derive heights from it so the image keeps its aspect. It stays 0 until the first
     * draw.
     */
    private float mRation_WH = 0.0f; 
    
    
    /**
     * True until the first onDraw with a usable drawable; setBounds uses it to lay out the frame
     * and the image exactly once.
     */
    private boolean isFirst = true;
    
    //记录单指移动时屏幕上一个坐标,用于计算偏移量  
    private float mOldX = 0;  
    private float mOldY = 0;  
  
    //双指坐标  
    private float mPointer0X;  
    private float mPointer0Y;  
    private float mPointer1X;  
    private float mPointer1Y;  
    
    private Paint mPaint;
    
    //单指移动  
    private int SINGALDOWN = 1;  
    //双指移动  
    private int MUTILMOVE = 3;  
    //当前事件  
    private int mStatus = 0;  
    
    private Context mContext;
    
    private FloatDrawable mFloatDrawable;
    
    /**
     * Crop frame in view pixels, centered; the overlay, the border, the drag limits and
     * getCropImage all use it.
     */
    private Rect mFloatDrawableRect = new Rect();
    
    /**
     * Crop frame size in dip; configureBounds converts it to pixels and keeps the
     * cropWidth:cropHeight ratio when it has to shrink the frame.
     */
    private int cropWidth = 400;
    
    private int cropHeight = 400;
    
	public CropImageView(Context context) {
		super(context);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
        mPaint = new Paint();  
        mPaint.setAntiAlias(true);  
        mPaint.setColor(Color.BLACK);  
        mPaint.setStyle(Paint.Style.FILL);  
        mPaint.setTextSize(35); 
        
        mFloatDrawable = new FloatDrawable();
        
        try {
			if (Build.VERSION.SDK_INT >= 11) {
				// setLayerType exists only from API 11, hence the version check.
				setLayerType(1, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }  
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nothing is drawn until setBitmap supplies a drawable with a non-zero size, which also
        // keeps the ratio in setBounds from dividing by zero.
        if(mDrawable == null || mDrawable.getIntrinsicHeight() == 0 || mDrawable.getIntrinsicWidth() == 0)
        	return;
        
        // The view size is read again on every draw, but setBounds uses it for layout only the
        // first time.
        mWidth = getWidth();  
        mHeight = getHeight();
        
        setBounds();
        
        mDrawable.draw(canvas);
        
        canvas.save();
        
        // Clipping with DIFFERENCE limits the fill to everything outside the frame, so the frame
        // area stays undimmed; restore removes the clip before the border is drawn.
        canvas.clipRect(mFloatDrawableRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        
        
        mFloatDrawable.draw(canvas);
    }
	
	/**
	 * Converts the dip size to pixels, shrinks it to fit the view width and then the view height
	 * at the same ratio, and centers it. Example at density 3 in a 1080x1920 view: 1200x1200
	 * becomes 1080x1080, placed at left 0, top 420.
	 */
	private void configureBounds() {
		int width = dip2px(mContext , cropWidth);
		int height = dip2px(mContext , cropHeight);
		
		int rectWidth = width, rectHeight = height;
		
		if (rectWidth > mWidth) {
			rectWidth = mWidth;
			rectHeight = cropHeight * rectWidth / cropWidth;
		}
		
		if (rectHeight > mHeight) {
			rectHeight = mHeight;
			rectWidth = cropWidth * rectHeight / cropHeight;
		}
		
		
		int left = (mWidth - rectWidth) / 2;
		int top = (mHeight - rectHeight) / 2;
		int right = left + rectWidth;
		int bottom = top + rectHeight;
		
		mFloatDrawableRect.set(left, top, right, bottom);
		mFloatDrawable.setBounds(mFloatDrawableRect);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
		// Records both finger positions when a second finger lands, so the first two-finger move
		// measures its distance change from here.
		if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN){
			mPointer0X = event.getX(0);  
            mPointer0Y = event.getY(0);  
            mPointer1X = event.getX(1);  
            mPointer1Y = event.getY(1);
        }else if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP){
        	//缩小到剪切框宽度以下，自动回到剪切框宽度
        	if(mDrawableRect.width() < mFloatDrawableRect.width()){
        		// When pinching has left the image narrower than the frame, lifting a finger
        		// resizes it to exactly the frame width, with height from mRation_WH, centered
        		// vertically on the frame. Example: frame 1080 wide and tall, ratio 1.333, gives
        		// height 810 and top at the frame top plus 135.
        		int left = mFloatDrawableRect.left;
        		int right = mFloatDrawableRect.left + mFloatDrawableRect.width();
        		int y = (int) (mFloatDrawableRect.width() / mRation_WH);
        		int top = mFloatDrawableRect.top - (y - mFloatDrawableRect.height()) / 2;
        		
        		mDrawableRect.set(left, top, right, top + y);
        		invalidate();
        	}
        }  
		
        // Dispatches on the pointer count, not the masked action: one finger drags and two fingers
        // zoom.
        switch (event.getPointerCount()) {  
            case 1:  
                switch (event.getAction()) {  
                    case MotionEvent.ACTION_UP:  
                        checkBounds();//检查图片位置  
                        break;  
  
                    case MotionEvent.ACTION_DOWN:  
                        // Starting a drag stores the first position, from which the first offset
                        // is measured.
                        mStatus = SINGALDOWN;  
                        mOldX = event.getX();
                        mOldY = event.getY();
                        break;  
  
                    case MotionEvent.ACTION_MOVE:  
                        if (mStatus == SINGALDOWN) {  
                            //计算偏移量，实现单指移动图片  
                            int dx = (int) (event.getX() - mOldX);  
                            int dy = (int) (event.getY() - mOldY);  
                            
                            // Updating the last position on each move makes dx and dy the change
                            // since the previous event, not since the first touch.
                            mOldX = event.getX();  
                            mOldY = event.getY();
                            
                            //图片边缘不能移入剪切框内
                            if (mFloatDrawableRect.left <= mDrawableRect.left + dx)
                            	dx = 0;
                            
                            // Each edge test cancels the whole move on that axis if it would put
                            // that image edge on or inside the frame. Example: frame left 0, image
                            // left -10 and dx 15 give 5, so dx becomes 0.
                            if (mFloatDrawableRect.right >= mDrawableRect.right + dx)
                            	dx = 0;
                            
                            if (mFloatDrawableRect.top <= mDrawableRect.top + dy)
                            	dy = 0;
                            
                            if (mFloatDrawableRect.bottom >= mDrawableRect.bottom + dy)
                            	dy = 0;
                            
                            mDrawableRect.offset(dx, dy);  
                            
                            invalidate();  
                        }  
                        break;  
                }  
                break;  
            case 2:  
                switch (event.getAction()) {  
                    case MotionEvent.ACTION_UP:  
                        mStatus = 0;  
                        break;  
                    case MotionEvent.ACTION_MOVE:  
                    	mStatus = MUTILMOVE;
                        
                        //双指移动  
                        float nX0 = event.getX(0);  
                        float nY0 = event.getY(0);  
                        float nX1 = event.getX(1);  
                        float nY1 = event.getY(1); 
                        
                        //计算手指间距离
                        double oldDistance = Math.sqrt( Math.pow((mPointer0X - mPointer1X), 2) + Math.pow((mPointer0Y - mPointer1Y), 2));
                        double newDistance = Math.sqrt( Math.pow((nX0 - nX1), 2) + Math.pow((nY0 - nY1), 2));
                        
                        // The distance change in pixels is added to each horizontal side and,
                        // divided by mRation_WH, to each vertical side. Example: fingers spreading
                        // from 200 to 230 px with ratio 1.333 give x 30 and y 22, so the width
                        // grows by 60 and the height by 44.
                        if (oldDistance < newDistance) {
                        	// Growth is allowed only while the width is under twice the screen
                        	// width; the test runs before growing, so one step can pass that
                        	// limit.
                        	if (mDrawableRect.width() < mContext.getResources().getDisplayMetrics().widthPixels * 2) {
                        		int x = (int) Math.abs(newDistance - oldDistance);
                                int y = (int) (x / mRation_WH);
                                mDrawableRect.set(mDrawableRect.left - x, mDrawableRect.top - y,
                                							mDrawableRect.right + x, mDrawableRect.bottom + y);
                                invalidate();
							}
                            
                        } else {
                        	// Shrinking runs only while the image is wider than the frame and can
                        	// go below the frame width; the pointer-up branch above then snaps it
                        	// back.
                        	if (mDrawableRect.width() > mFloatDrawableRect.width()) {
                        		int x = (int) Math.abs(newDistance - oldDistance);
                                int y = (int) (x / mRation_WH);
                                mDrawableRect.set(mDrawableRect.left + x, mDrawableRect.top + y,
                                							mDrawableRect.right - x, mDrawableRect.bottom - y);
                                invalidate();
							}
						}
                        
                        //更新坐标值  
                        mPointer0X = nX0;  
                        mPointer0Y = nY0;  
                        mPointer1X = nX1;  
                        mPointer1Y = nY1;  
                        
                        break;
                }  
                break;  
        }  
  
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;  
    }  
	
	//初始化显示
	public void setBounds(){	
		// Runs once, because the frame and the first image placement need the view size, which is
		// only known at draw time. The image fills the view width and is centered; e.g. an 800x600
		// bitmap in a 1080x1920 view gives ratio 1.333, height 810 and top 555.
		if (isFirst) {
			configureBounds();
			mRation_WH = (float)mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight();
			
			int width = mWidth;
			int height = (int) (width / mRation_WH);
			
			int left = (mWidth - width) / 2;
			int top = (mHeight - height) / 2;
			
			mDrawableRect.set(left, top, left + width, top +height);
			
			isFirst = false;
		}
		
		//更新位置  
        mDrawable.setBounds(mDrawableRect);  
	}
	
	//是否越界
	public void checkBounds(){
		// Called when the single finger lifts; keeps the image's top-left within -width..mWidth
		// and -height..mHeight, moving the image without resizing it, and redraws only if
		// something changed.
		int left = mDrawableRect.left;
		int top = mDrawableRect.top;
		
		boolean isChagne = false;
		if (left < -mDrawableRect.width()) {
			left = -mDrawableRect.width();
			isChagne = true;
		}
		
		if (top < -mDrawableRect.height()) {
			top = -mDrawableRect.height();
			isChagne = true;
		}
		
		if (left > mWidth) {
			left = mWidth;
			isChagne = true;
		}
		
		if (top > mHeight) {
			top = mHeight;
			isChagne = true;
		}
		
		if (isChagne) {
			mDrawableRect.offsetTo(left, top);
			invalidate();
		}
	}
	
	//剪切图片
	public String  getCropImage() {
		
		// Draws only the image, without overlay or border, into a bitmap the size of the view, so
		// its pixels match view coordinates; then cuts out the frame rectangle, which
		// configureBounds keeps inside the view.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		mDrawable.draw(canvas);

		Matrix m = new Matrix();
		// A scale of 1 leaves the cut-out at the frame's pixel size.
		m.postScale(1f, 1f);
		
		Bitmap temp = Bitmap.createBitmap(bitmap,
				mFloatDrawableRect.left,
				mFloatDrawableRect.top,
				mFloatDrawableRect.width(),
				mFloatDrawableRect.height(),
				m, true);
		String photoPath = saveBitmap(temp);
		
		
		// Both bitmaps are recycled once the file is written; the returned path is empty when
		// saveBitmap failed.
		temp.recycle();
		bitmap.recycle();
		
		return photoPath;
	}
	
	public void setBitmap(Bitmap bm) {
		mBm = bm;
		mDrawable = bitmap2Drawable(mBm);
	}
	
	/** 
     * 根据手机的分辨率将dip转换为px. 
     */  
    public int dip2px(Context context, int dip) {  
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 401 dip at density 1.5 is
        // 601.5, which becomes 602.
        float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dip * scale + 0.5f);  
    }
    
    public Drawable bitmap2Drawable(Bitmap bitmap){
        Drawable drawable= new BitmapDrawable(bitmap);
        return drawable;
    }
    
    private String saveBitmap(Bitmap bitmap) {
    	try {
    		String dirPath = CacheDirUtil.getCacheDirPath(mContext);
    		// The file is named by the current time in milliseconds and written as PNG, which
    		// ignores the quality argument.
    		String uuid = System.currentTimeMillis() + "";
    		File file = new File(dirPath,uuid);
        	file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return  dirPath + "/" + uuid;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return "";
	}
}
