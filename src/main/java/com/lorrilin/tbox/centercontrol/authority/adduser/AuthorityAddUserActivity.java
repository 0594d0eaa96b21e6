/*
 * Form page for adding or editing one authorized user; it receives an AuthorityUserEntity through
 * the intent and lets the view edit it. On load it fills the view and asks the presenter for the
 * current location, and both that callback and a pick from the location search page write
 * "lat,lng" into the same entity. Confirm sends the data to the presenter, and a successful result
 * shows a dialog that reports RESULT_OK and closes the page.
 */
package com.lorrilin.tbox.centercontrol.authority.adduser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseProActivity;
import com.lorrilin.data.entity.tbox.LocationSearchResultEntity;
import com.lorrilin.tbox.R;
import com.lorrilin.tbox.centercontrol.authority.adduser.view.AuthorityAddUserView;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityContract;
import com.lorrilin.tbox.centercontrol.authority.mvp.AuthorityPresenter;
import com.lorrilin.tbox.centercontrol.entity.AuthorityUserEntity;

import unnamed.DialogBuilder;
import unnamed.PageBaseView;
import unnamed.ResourceIds;

public class AuthorityAddUserActivity extends BaseProActivity<AuthorityPresenter> implements AuthorityContract.View, AuthorityAddUserView.Listener {

    /**
     * Extra key under which the serializable user entity travels. loadIntentData reads it back
     * with the same key.
     */
    public static final String INTENT_DATA_KEY = "INTENT_DATA";

    public IAuthorityAddUserView addUserView;
    public AuthorityUserEntity userEntity;


    /**
     * A null entity returns without starting anything, so the caller gets no page and no result.
     */
    public static void start(Activity activity, @NonNull AuthorityUserEntity data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(activity, AuthorityAddUserActivity.class);
        intent.putExtra(INTENT_DATA_KEY, data);
        activity.startActivity(intent);
    }

    /**
     * Same as the plain start but uses startActivityForResult, so the RESULT_OK set after a
     * successful save reaches the caller.
     */
    public static void start(Activity activity, @NonNull AuthorityUserEntity data, int requestCode) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(activity, AuthorityAddUserActivity.class);
        intent.putExtra(INTENT_DATA_KEY, data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Cached after the first call, so loadIntentData and the result handlers all use the same view
     * instance.
     */
    @Override
    public PageBaseView getPageBaseView() {
        if (addUserView != null) {
            return addUserView;
        }
        return (addUserView = new AuthorityAddUserView(this, this));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContainerBackgroundColor(ResourceIds.Color2.white);
        setTitle(getString(R.string.authority_manage_title));
        loadIntentData();
    }


    /**
     * The entity must be set before the location request goes out, because onCurrentLocation
     * writes into userEntity. A missing extra would leave it null for that write.
     */
    private void loadIntentData() {
        userEntity = (AuthorityUserEntity) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        addUserView.setData(userEntity);

        mPresenter.getCurrentLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "data" key matches the one LocationSearchActivity uses in returnResult. A cancelled
        // search or a null intent changes nothing.
        if (requestCode == LocationSearchActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            LocationSearchResultEntity entity = (LocationSearchResultEntity) data.getSerializableExtra("data");
            addUserView.setLocationRecommend(entity.getName());
            // Stored as latitude, a comma, then longitude; for example lat 31.2 and lng 121.5
            // become "31.2,121.5". It overwrites any value set from the current location.
            userEntity.setAvlLatLon(entity.getLat() + "," + entity.getLng());
        }
    }

    @Override
    public AuthorityPresenter setPresenter() {
        return new AuthorityPresenter();
    }

    @Override
    public void onBtnConfirm(AuthorityUserEntity data) {
        // The view builds the entity it passes here, and the presenter answers through
        // onAddOrModifyAuthUserResult.
        mPresenter.requestAuthUserAddOrModify(data);
    }


    @Override
    public void onAddOrModifyAuthUserResult(boolean result) {
        // A false result shows nothing on this page and leaves it open.
        if (result) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_authority_success, null);
            DialogBuilder
                    .create(this)
                    .setContentView(view)
                    .setPositiveButton(getString(R.string.confirm), new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View v) {
                            // Only this button sets RESULT_OK. The dialog cannot be cancelled, so
                            // the page closes only through it.
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * This writes to the same field as the search result, so whichever arrives last wins.
     */
    @Override
    public void onCurrentLocation(String address, double lat, double lng) {
        addUserView.setLocationRecommend(address);
        userEntity.setAvlLatLon(lat + "," + lng);
    }
}
