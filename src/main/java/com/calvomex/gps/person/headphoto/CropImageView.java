/*
 * Shows a bitmap behind a fixed, centred crop frame, lets the user drag and pinch-zoom the image
 * under that frame, and saves the framed area as a PNG file. Nothing is drawn until setBitmap
 * supplies an image of non-zero size. On the first draw, setBounds sizes the frame and fits the
 * image to the view width. After that, touch handling only moves or resizes mDrawableRect and
 * invalidates, and onDraw pushes that rectangle into the drawable. getCropImage renders the
 * drawable off-screen, cuts out the frame rectangle and returns the saved file's path.
 */
package com.calvomex.gps.person.headphoto;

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

import com.calvomex.gps.util.SDCardCache;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageView extends View {

	private Drawable mDrawable;
	private Rect mDrawableRect = new Rect();

	private int mWidth, mHeight;
	/**
	 * Image width divided by height, set on the first draw and used so pinch and reset keep the
	 * image's aspect.
	 */
	private float mRation_WH = 0.0f;

	/**
	 * Finger positions from the previous pinch event, the baseline for the next spacing
	 * comparison.
	 */
	private float mPointer0X, mPointer0Y, mPointer1X, mPointer1Y;

	/**
	 * Last single-finger position, so each move applies only the change since the previous event.
	 */
	private float mOldX = 0.0f, mOldY = 0.0f;

	private Context mContext;

	/**
	 * Lets setBounds lay out once; later draws keep the rectangle the user has adjusted.
	 */
	private boolean isFirst = true;

	private int SINGALDOWN = 1;

	private int MUTILMOVE = 3;

	private int mStatus = 0;

	private FloatDrawable mFloatDrawable;

	private Rect mFloatDrawableRect = new Rect();
	
	private Bitmap mBm;
	
	private Paint mPaint;

	/**
	 * Crop frame size in dp, converted to pixels by dip2px in configureBounds.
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
		this.mContext = context;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true); 
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(35);

		mFloatDrawable = new FloatDrawable();

		try {
			// setLayerType exists from API 11, so the software layer is requested only there.
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable != null && mDrawable.getIntrinsicHeight() != 0
				&& mDrawable.getIntrinsicWidth() != 0) {
			mWidth = getWidth();
			mHeight = getHeight();
			setBounds();
			mDrawable.draw(canvas);
			canvas.save();
			// Excluding the frame from the clip darkens only the area around it.
			canvas.clipRect(mFloatDrawableRect, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.parseColor("#a0000000"));
			canvas.restore();
			mFloatDrawable.draw(canvas);
		}
	}

	/**
	 * Fits the frame inside the view while keeping the cropWidth:cropHeight ratio, then centres
	 * it. Example: density 2 gives 800x800 px; in a 720x1200 view x becomes 720, y = 400*720/400 =
	 * 720, so the frame is (0, 240, 720, 960).
	 */
	private void configureBounds() {

		int dipCropWidth = dip2px(mContext, cropWidth);
		int dipCropHeight = dip2px(mContext, cropHeight);

		int x = dipCropWidth;
		int y = dipCropHeight;

		if (x > mWidth) {
			x = mWidth;
			y = (cropHeight * x) / cropWidth;
		}
		if (y > mHeight) {
			y = mHeight;
			x = (cropWidth * y) / cropHeight;
		}

		int l = (mWidth - x) / 2;
		int t = (mHeight - y) / 2;
		mFloatDrawableRect.set(l, t, l + x, t + y);
		mFloatDrawable.setBounds(mFloatDrawableRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {

			mPointer0X = event.getX(0);
			mPointer0Y = event.getY(0);
			mPointer1X = event.getX(1);
			mPointer1Y = event.getY(1);

		} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
			// When a finger lifts and the image is narrower than the frame, the image snaps to
			// frame width with its aspect-derived height, centred vertically on the frame.
			// Example: frame 720x720, ratio 0.75 gives height 960 and top 120 above the frame top.
			if (mDrawableRect.width() < mFloatDrawableRect.width()) {
				int left = mFloatDrawableRect.left;
				int right = mFloatDrawableRect.left + mFloatDrawableRect.width();
				int height = (int) (mFloatDrawableRect.width() / mRation_WH);
				int top = mFloatDrawableRect.top
						- ((height - mFloatDrawableRect.height())) / 2;
				int bottom = top + height;
				mDrawableRect.set(left, top, right, bottom);
				invalidate();
			}
		}

		int count = event.getPointerCount();

		switch (count) {
		case 1:
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStatus = SINGALDOWN;
				mOldX = event.getX();
				mOldY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:

				if (mStatus == SINGALDOWN) {

					int offsetX = (int) (event.getX() - mOldX);
					int offsetY = (int) (event.getY() - mOldY);

					mOldX = event.getX();
					mOldY = event.getY();

					// keep the image covering the crop frame on every side
					offsetX = mFloatDrawableRect.left <= mDrawableRect.left + offsetX ? 0
							: offsetX;
					offsetX = mFloatDrawableRect.right >= mDrawableRect.right + offsetX ? 0
							: offsetX;
					offsetY = mFloatDrawableRect.top <= mDrawableRect.top + offsetY ? 0
							: offsetY;
					offsetY = mFloatDrawableRect.bottom >= mDrawableRect.bottom + offsetY ? 0
							: offsetY;

					// Offsets that would cross the frame are zeroed for this event, not clamped,
					// so the image can stop a few pixels short of the edge.
					mDrawableRect.offset(offsetX, offsetY);
					invalidate();
				}

				break;

			case MotionEvent.ACTION_UP:
				checkBounds();
				break;
			}
			break;

		case 2:

			int moveAction = event.getAction();

			switch (moveAction) {
			case MotionEvent.ACTION_UP:
				mStatus = 0;
				break;

			case MotionEvent.ACTION_MOVE:

				mStatus = MUTILMOVE;

				float mPLeft = event.getX(0);
				float mPTop = event.getY(0);
				float mPRight = event.getX(1);
				float mPDown = event.getY(1);

				// D1 is the previous finger spacing and D2 the current one. Their difference is
				// added to each side, so the width changes by twice that much. Example: spacing
				// 200 to 230 with ratio 0.75 gives offsets 30 and 40, and the image grows 60 wide
				// and 80 tall.
				double mD1 = Math.sqrt(Math.pow(mPointer0X - mPointer1X, 2)
						+ Math.pow(mPointer0Y - mPointer1Y, 2));
				double mD2 = Math.sqrt(Math.pow(mPLeft - mPRight, 2)
						+ Math.pow(mPTop - mPDown, 2));

				int offsetwidth = (int) Math.abs(mD2 - mD1);
				int offsettop = (int) (offsetwidth / mRation_WH);

				if (mD1 < mD2) {

					// Zooming in stops once the image is twice the screen width.
					if (mDrawableRect.width() < mContext.getResources()
							.getDisplayMetrics().widthPixels * 2) {

						mDrawableRect.set(mDrawableRect.left - offsetwidth,
								mDrawableRect.top - offsettop,
								mDrawableRect.right + offsetwidth,
								mDrawableRect.bottom + offsettop);
						invalidate();
					}

				} else {

					// Shrinking may overshoot the frame width; the pointer-up handler above
					// restores it.
					if (mDrawableRect.width() > mFloatDrawableRect.width()) {

						mDrawableRect.set(mDrawableRect.left + offsetwidth,
								mDrawableRect.top + offsettop,
								mDrawableRect.right - offsetwidth,
								mDrawableRect.bottom - offsettop);
						invalidate();
					}
				}

				// Resetting the baseline makes the next move measure only the new change in
				// spacing.
				mPointer0X = mPLeft;
				mPointer0Y = mPTop;
				mPointer1X = mPRight;
				mPointer1Y = mPDown;
				break;

			}
			break;
		}
		

		return true;
	}

	/**
	 * Called from onDraw once mDrawable is known to be non-null. The first call fits the image to
	 * the view width, centred vertically. Example: view 720x1200, image 600x800 gives ratio 0.75,
	 * height 960 and top 120.
	 */
	public void setBounds() {
		if (isFirst) {
			configureBounds();
			mRation_WH = (float) mDrawable.getIntrinsicWidth()
					/ mDrawable.getIntrinsicHeight();
			int px_w = mWidth;
			int px_h = (int) (px_w / mRation_WH);
			int l = (mWidth - px_w) / 2;
			int t = (mHeight - px_h) / 2;
			int r = l + px_w;
			int b = t + px_h;
			mDrawableRect.set(l, t, r, b);
			isFirst = false;
		}

		mDrawable.setBounds(mDrawableRect);

	}

	/**
	 * Keeps the image's top-left corner between minus its own size and the view size, so part of
	 * the image always stays in the view. It only moves the image and invalidates only when a
	 * value changed.
	 */
	public void checkBounds() {

		int left = mDrawableRect.left;
		int top = mDrawableRect.top;

		boolean isChange = false;

		if (left < -mDrawableRect.width()) {
			left = -mDrawableRect.width();
			isChange = true;
		}
		if (top < -mDrawableRect.height()) {
			top = -mDrawableRect.height();
			isChange = true;
		}

		if (left > mWidth) {
			left = mWidth;
			isChange = true;
		}
		if (top > mHeight) {

			top = mHeight;
			isChange = true;
		}

		if (isChange) {
			mDrawableRect.offsetTo(left, top);

			invalidate();
		}

	}

	public String getCropImage() {
		
		
		// The off-screen bitmap has the view's size, so the frame's view coordinates index it
		// directly; RGB_565 drops transparency.
		Bitmap tmpBitmap = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(tmpBitmap);
		mDrawable.draw(canvas);
		
		Matrix m = new Matrix();
		float sx = 1;
		float sy = 1;
		m.postScale(sx, sy);


		Bitmap retBitmap = Bitmap.createBitmap(tmpBitmap, mFloatDrawableRect.left,
				mFloatDrawableRect.top, mFloatDrawableRect.width(),
				mFloatDrawableRect.height(), m, true);
		// The path is empty if saving failed; both bitmaps are recycled once the file is written.
		String path = saveBitmap(retBitmap);
		retBitmap.recycle();
		tmpBitmap.recycle();
		return path;

	}


	/**
	 * Layout happens only on the first draw, so a bitmap set later takes over the current
	 * rectangle and ratio.
	 */
	public void setBitmap(Bitmap bm) {
		mBm = bm;

		mDrawable = bitmap2Drawable(bm);
		
		
	}

	public int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 400 dp at density 1.5 gives 600.5, then 600.
		return (int) (dip * scale + 0.5f);
	}

	@SuppressWarnings("deprecation")
	public Drawable bitmap2Drawable(Bitmap bitmap) {

		BitmapDrawable bd = new BitmapDrawable(bitmap);
		return bd;
	}

	/**
	 * Writes to the cache directory under the current time in milliseconds and returns an empty
	 * string on any exception; PNG is lossless, so the quality value has no effect.
	 */
	private String saveBitmap(Bitmap bmp) {
		String path = "";
		try {
			String cachePath = SDCardCache.getCachePath(mContext);
			String name = String.valueOf(System.currentTimeMillis());
			File tempFile = new File(cachePath, name);

			tempFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(tempFile);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			path = cachePath + "/" + name;
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
}
