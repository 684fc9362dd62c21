/*
 * Builds the ranking request from the page and statistics type, sends it through
 * OrderRankingListModel, and relays each outcome to the attached view together with the caller's
 * tag. initParams must run before getData, since params is created there.
 */
package com.beldalin.gps.mvp.rankinglist;

import com.beldalin.gps.bean.RankingDetailBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class OrderRankingListPresenter extends BasePresenter {

  /**
   * Recreated on each initParams call, so each request carries only the latest page and type.
   */
  private Map<String, Object> params;

  @Override
  public void getData(final int tag) {
    super.getData(tag);
    DataModel.request(OrderRankingListModel.class.getName())
        .setParams(params)
        .setUrl(ApiUrls.RANKING_LIST)
        .execute(new ICallback<RankingDetailBean>() {
          @Override
          public void onSuccess(RankingDetailBean object) {
            // Each callback first checks for the view, since the activity detaches in onDestroy
            // and replies may arrive after that.
            if (isViewAttached()) {
              getView().onSuccess(object, tag);
            }
          }

          @Override
          public void onOutTime() {
            if (isViewAttached()) {
              // A time-out only hides the loading indicator; no tag is passed on.
              getView().hideLoading();
            }
          }

          @Override
          public void onFailure(String error) {
            if (isViewAttached()) {
              getView().onFailure(error, tag);
            }
          }

          @Override
          public void onError(String throwable) {
            if (isViewAttached()) {
              getView().onError(throwable, tag);
            }
          }

          @Override
          public void onComplete() {
            if (isViewAttached()) {
              getView().onComplete(tag);
            }
          }
        });
  }

  @Override
  public void initParams(String... values) {
    super.initParams(values);
    params = new HashMap<>();
    // values[0] is the page index and values[1] the statistics type, both as strings; passing
    // fewer than two values throws.
    params.put("pageindex",values[0]);
    params.put("statisticstype",values[1]);
  }
}
