/*
 * Connects CountySelectActivity's six view fields to their views by id. Each view is required and
 * cast to the field's type. unbind() clears those fields again and releases the target.
 */
package com.calvomex.gps.dictionaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class CountySelectActivity_ViewBinding implements
		Unbinder {
	private CountySelectActivity target;

	@UiThread
	public CountySelectActivity_ViewBinding(
			CountySelectActivity target) {
		// With only the activity given, the lookups start from its window's decor view, so the
		// layout must already be set.
		this(target, target.getWindow()
				.getDecorView());
	}

	@UiThread
	public CountySelectActivity_ViewBinding(
			CountySelectActivity target,
			View source) {
		this.target = target;

		// Each lookup fails if the id is missing from the source view or the view has the wrong
		// class, instead of leaving the field null.
		target.lay_back = Utils
				.findRequiredViewAsType(source,
						R.id.lay_back,
						"field 'lay_back'",
                LinearLayout.class);
		target.tv_title = Utils
				.findRequiredViewAsType(source,
						R.id.tv_tag,
						"field 'tv_title'",
						TextView.class);
		target.tv_province = Utils
				.findRequiredViewAsType(source,
						R.id.tv_province,
						"field 'tv_province'",
						TextView.class);
		target.tv_city = Utils
				.findRequiredViewAsType(source,
						R.id.tv_city,
						"field 'tv_city'",
						TextView.class);
		target.tv_county = Utils
				.findRequiredViewAsType(source,
						R.id.tv_county,
						"field 'tv_county'",
						TextView.class);
		target.fl_content = Utils
				.findRequiredViewAsType(source,
						R.id.fl_content,
						"field 'fl_content'",
						FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is cleared first, so a second unbind() finds null and throws instead of
		// clearing twice.
		CountySelectActivity target = this.target;
		if (target == null)
			throw new IllegalStateException(
					"Bindings already cleared.");
		this.target = null;

		target.lay_back = null;
		target.tv_title = null;
		target.tv_province = null;
		target.tv_city = null;
		target.tv_county = null;
		target.fl_content = null;
	}
}
