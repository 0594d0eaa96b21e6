/*
 * Drives the collected-roads screen. Each action asks the model for a request, ties it to the
 * view's lifecycle through bindAutoDispose, and reports success or failure through a
 * RoadCollectView callback. Every response and error handler first checks isAttached and drops the
 * result if the view has gone. Actions that need a login token return silently, without any
 * callback, when the token is empty. Collecting a route may first show a one-time tip dialog,
 * whose button starts the same upload as the direct path.
 */
package com.lorrilin.map.gaode.ui.amap.mvp;

import android.view.View;

import com.pelnorex.thinkride.http.bean.BaseBean;
import com.pelnorex.thinkride.http.bean.BasePageBean;
import com.pelnorex.thinkride.http.consumer.ConvertConsumer;
import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.data.bean.CollectResultBean;
import com.lorrilin.data.bean.MyCollectRoadDetail;
import com.lorrilin.data.bean.MyRoadCollect;
import com.lorrilin.map.gaode.AppResources;
import com.lorrilin.map.gaode.ui.amap.mvp.RoadCollectContract.RoadCollectView;

import unnamed.BasePresenter;
import unnamed.AppEnvironment;
import unnamed.ErrorHandler;
import unnamed.RoadCollectModel;
import unnamed.DialogBuilder;

public class MyRoadCollectPresenter extends BasePresenter<RoadCollectView, RoadCollectModel> {

  public static final String TAG = "MyRoadCollectPresenter";

  @Override public RoadCollectModel bindModel() {
    // Gives the presenter its model; the model receives this presenter.
    return new RoadCollectModel(this);
  }

  public void loadRoadList(final int page) {
    if (AppEnvironment.getInstance().getToken().isEmpty()) {
      return;
    }
    // Requests the given page with a fixed page size of 10.
    mModel.searchRoadCollects(AppEnvironment.getInstance().getToken(), page, 10)
        .as(mView.bindAutoDispose())
        .subscribe(new ConvertConsumer<BaseBean<BasePageBean<MyRoadCollect>>>() {
          @Override
          public void onResponse(BaseBean<BasePageBean<MyRoadCollect>> response) {
            if (!isAttached()) {
              return;
            }
            if (response.isSuccess()) {
              mView.showRoadList(response.getData());
            } else {
              // A failed response and a network error both end in the same empty-list state.
              mView.showRoadListEmpty();
            }
          }
        }, new ErrorHandler() {
          @Override
          public void handleError(String msg) {
            LogWrapper.e(TAG, "handleError:" + msg);
            if (!isAttached()) {
              return;
            }
            mView.showRoadListEmpty();
          }
        });
  }

  public void renameRoad(final MyRoadCollect road, final String name) {
    if (AppEnvironment.getInstance().getToken().isEmpty()) {
      return;
    }
    mModel.renameRoute(AppEnvironment.getInstance().getToken(), road.getId(), name)
        .as(mView.bindAutoDispose())
        .subscribe(new ConvertConsumer<BaseBean>() {
          @Override
          public void onResponse(BaseBean response) {
            if (!isAttached()) {
              return;
            }
            if (response.isSuccess()) {
              // The name held by the local object is changed only on success. The same object is
              // returned either way, so the view can redraw from it.
              road.setName(name);
            }
            mView.onRenameResult(response.isSuccess(), road);
          }
        }, new ErrorHandler() {
          @Override public void handleError(String msg) {
            LogWrapper.e(TAG, "handleError:" + msg);
            if (!isAttached()) {
              return;
            }
            mView.onRenameResult(false, road);
          }
        });
  }

  public void collectRoad(final String name, final String startPlace, final String startLat, final String startLng,
      final String endPlace, final String endLat, final String endLng, final Integer id, final Integer collect,
      final boolean myCarPath) {
    // collect must be non-null, because comparing it with 1 unboxes it. Only a collect value of 1
    // can show the tip and the success toast.
    if (collect == 1 && AppEnvironment.getInstance().shouldShowCollectTip()) {
      // The dialog cannot be cancelled, so its button is the only way on; the button marks the tip
      // as shown and then uploads.
      DialogBuilder.create(mView.getContext())
          .setMessage(mView.getContext().getString(AppResources.AppStrings.route_collect_tip_content))
          .setPositiveButton(mView.getContext().getString(AppResources.AppStrings.i_know), new DialogBuilder.DialogButtonListener() {
            @Override public void onClick(View view) {
              AppEnvironment.getInstance().setCollectTipShown();
              mModel.uploadRoadFile(name, startPlace, startLat, startLng, endPlace, endLat, endLng, id, collect)
                  .as(mView.bindAutoDispose())
                  .subscribe(new ConvertConsumer<BaseBean<CollectResultBean>>() {
                    @Override
                    public void onResponse(BaseBean<CollectResultBean> response) {
                      if (!isAttached()) {
                        return;
                      }
                      if (response.isSuccess()) {
                        if (collect == 1) {
                          mView.showToast(mView.getContext().getString(AppResources.AppStrings.route_collect_success));
                        }
                        // A successful upload passes the id from the server; failures pass -1 with
                        // the same collect and myCarPath values.
                        mView.onCollectResult(response.getData().getId(), collect, myCarPath);
                      } else {
                        mView.onCollectResult(-1, collect, myCarPath);
                      }
                    }
                  }, new ErrorHandler() {
                    @Override public void handleError(String msg) {
                      LogWrapper.e(TAG, "handleError:" + msg);
                      if (!isAttached()) {
                        return;
                      }
                      mView.onCollectResult( -1, collect, myCarPath);
                    }
                  });
            }
          }).setCancelable(false).show();
    } else {
      // Taken when collect is not 1 or the tip has already been shown; the handlers match the
      // dialog branch.
      mModel.uploadRoadFile(name, startPlace, startLat, startLng, endPlace, endLat, endLng, id, collect)
          .as(mView.bindAutoDispose())
          .subscribe(new ConvertConsumer<BaseBean<CollectResultBean>>() {
            @Override
            public void onResponse(BaseBean<CollectResultBean> response) {
              if (!isAttached()) {
                return;
              }
              if (response.isSuccess()) {
                if (collect == 1) {
                  mView.showToast(mView.getContext().getString(AppResources.AppStrings.route_collect_success));
                }
                mView.onCollectResult(response.getData().getId(), collect, myCarPath);
              } else {
                mView.onCollectResult( -1, collect, myCarPath);
              }
            }
          }, new ErrorHandler() {
            @Override public void handleError(String msg) {
              LogWrapper.e(TAG, "handleError:" + msg);
              if (!isAttached()) {
                return;
              }
              mView.onCollectResult( -1, collect, myCarPath);
            }
          });
    }

  }

  public void loadRoadDetail(int id) {
    // This is the only request that sends no token and makes no token check.
    mModel.fetchRoadCollectDetail(id)
        .as(mView.bindAutoDispose())
        .subscribe(new ConvertConsumer<BaseBean<MyCollectRoadDetail>>() {
          @Override
          public void onResponse(BaseBean<MyCollectRoadDetail> response) {
            if (!isAttached()) {
              return;
            }
            // Data is passed even when the response is not a success, together with the flag; a
            // network error passes null and false.
            mView.showRoadDetail(response.getData(), response.isSuccess());
          }
        }, new ErrorHandler() {
          @Override public void handleError(String msg) {
            LogWrapper.e(TAG, "handleError:" + msg);
            if (!isAttached()) {
              return;
            }
            mView.showRoadDetail(null, false);
          }
        });
  }

  public void deleteRoad(final int id) {
    if (AppEnvironment.getInstance().getToken().isEmpty()) {
      return;
    }
    mModel.deleteRoute(AppEnvironment.getInstance().getToken(), id)
        .as(mView.bindAutoDispose())
        .subscribe(new ConvertConsumer<BaseBean>() {
          @Override
          public void onResponse(BaseBean response) {
            if (!isAttached()) {
              return;
            }
            if (response.isSuccess()) {
              // The toast shows only on success, but onDeleteResult is called in both cases with
              // the id that was requested.
              mView.showToast(mView.getContext().getString(AppResources.AppStrings.route_collect_delete_success));
            }
            mView.onDeleteResult(response.isSuccess(), id);
          }
        }, new ErrorHandler() {
          @Override public void handleError(String msg) {
            LogWrapper.e(TAG, "handleError:" + msg);
            if (!isAttached()) {
              return;
            }
            mView.onDeleteResult(false, id);
          }
        });
  }
}
