package com.calvomex.gps.guide;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvomex.gps.R;

public class NoviceGuideActivity_ViewBinding implements Unbinder {
  private NoviceGuideActivity target;

  public NoviceGuideActivity_ViewBinding(NoviceGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoviceGuideActivity_ViewBinding(NoviceGuideActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.tv_finishNUm = Utils.findRequiredViewAsType(source, R.id.tv_finishNUm, "field 'tv_finishNUm'", TextView.class);
    target.tv_totalNum = Utils.findRequiredViewAsType(source, R.id.tv_totalNum, "field 'tv_totalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    NoviceGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.tv_finishNUm = null;
    target.tv_totalNum = null;
  }
}
