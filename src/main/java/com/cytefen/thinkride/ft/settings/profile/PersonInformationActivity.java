/*
 * Shows the signed-in user's profile (phone, avatar, gender, birthday, height, weight) and an
 * address row, and saves each edit through the presenter. onCreate builds the rows and the option
 * lists, then requests the profile. onProfileLoaded turns server values into display strings and
 * picks the start position of each picker; the four pickers are built only after that, so rows do
 * nothing until a load succeeds. Every picker selection updates one display field, sends all four
 * current values through updateUserInfo and redraws that row. The gender, birthday, height and
 * weight fields are shared state that every save reads.
 */
package com.cytefen.thinkride.ft.settings.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnorex.thinkride.base.BaseActivity;
import com.pelnorex.thinkride.util.ImageLoader;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.cytefen.thinkride.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AccountManager;
import unnamed.ApiResponse;
import unnamed.AppContext;
import unnamed.BannerHelper;
import unnamed.DateUtil;
import unnamed.DimenUtil;
import unnamed.OnTimeSelectListener;
import unnamed.OptionsPicker;
import unnamed.OptionsPickerDialog;
import unnamed.OptionsSelectListener;
import unnamed.PersonInformationPresenter;
import unnamed.ThemeColors;
import unnamed.TimePicker;
import unnamed.TimePickerView;
import unnamed.UserDeviceInfo;

public class PersonInformationActivity extends BaseActivity<PersonInformationPresenter> {

    public QMUITopBarLayout topBar;
    public QMUIGroupListView groupListView;
    public TextView phoneTv;
    public QMUIRadiusImageView avatarIv;

    // items
    public QMUICommonListItemView genderItem, birthdayItem, heightItem, weightItem, addressItem;

    // picker
    public TimePickerView birthdayPicker;
    /**
     * The four pickers stay null until onProfileLoaded builds them; the row click handlers check
     * for null.
     */
    public OptionsPickerDialog genderPicker, heightPicker, weightPicker;

    // available data
    public ArrayList<String> genderList, heightList, weightList;

    // current data
    public String gender = "", birthday = "", height = "", weight = "";
    /**
     * The display fields hold strings such as "170cm" and "70kg", or "" while unset. genderIndex
     * starts at 0, the first option. heightIndex and weightIndex start at -1, meaning no list
     * entry has matched yet; onProfileLoaded sets all three before the pickers are built.
     */
    public int genderIndex = 0, heightIndex = -1, weightIndex = -1;
    /**
     * Start date for the birthday picker, set from the loaded birthday and again after each pick.
     */
    public Calendar calendar = Calendar.getInstance();


    public static void start(Context context) {
        Intent intent = new Intent(context, PersonInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PersonInformationPresenter setPresenter() {
        return new PersonInformationPresenter();
    }

    public final TextView getTitleView(){
        TextView textView = new TextView(this);
        textView.setText(this.getString(R.string.person_info));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimensionPixelSize(R.dimen.font_toolbar_title));
        textView.setTextColor(this.getResources().getColor(R.color.textColor));
        return textView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View itemContainer = LayoutInflater.from(this)
                .inflate(R.layout.activity_person_information, null, false);
        this.setContentView(itemContainer);
        this.initViews();
        this.initTopBar();
        this.initListItems();
        this.initPickerData();
        // initPickerData must run before loadUserInfo, because onProfileLoaded searches the three
        // lists and the rows from initListItems must exist before it sets their detail text.
        this.loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {
        topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        groupListView = (QMUIGroupListView) findViewById(R.id.groupListView);
        phoneTv = (TextView) findViewById(R.id.person_phone_tv);
        avatarIv = (QMUIRadiusImageView) findViewById(R.id.person_information_iv);
    }

    public final void initTopBar() {
        TextView textView = getTitleView();
        topBar.setCenterView(textView);

        topBar.addLeftImageButton(R.drawable.d_icon_back, ThemeColors.getBackButtonId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates five rows with the same chevron and height and adds them to one section in order;
     * the address row is added only when isAddressEnabled returns true.
     */
    public final void initListItems() {
        genderItem = groupListView.createItemView(getString(R.string.gender));
        genderItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        genderItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.preference_item_height)));

        birthdayItem = groupListView.createItemView(getString(R.string.birthday));
        birthdayItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        birthdayItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.preference_item_height)));

        heightItem = groupListView.createItemView(getString(R.string.height));
        heightItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        heightItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.preference_item_height)));

        weightItem = groupListView.createItemView(getString(R.string.weight));
        weightItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        weightItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.preference_item_height)));

        addressItem = groupListView.createItemView(getString(R.string.my_address));
        addressItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        addressItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.preference_item_height)));

        QMUIGroupListView.Section groupBuilder =
                QMUIGroupListView.newSection(
                        this.getContext())
                        .addItemView(genderItem, v -> onGenderClick(v))
                        .addItemView(birthdayItem, v -> onBirthdayClick(v))
                        .addItemView(heightItem, v -> onHeightClick(v))
                        .addItemView(weightItem, v -> onWeightClick(v));

        if (isAddressEnabled()) {
            groupBuilder.addItemView(addressItem, v -> onAddressClick(v));
        }

        // The separator inset is 16dp on the left and 0 on the right.
        groupBuilder.setMiddleSeparatorInset(DimenUtil.dpToPx(this, 16), 0)
                .addTo(groupListView);
    }

    /**
     * Heights run from 40 to 299 cm (260 entries) and weights from 30 to 499 kg (470 entries), so
     * an entry's index is its value minus the start. For example, "170cm" is at index 130 and
     * "70kg" is at index 40.
     */
    public final void initPickerData() {
        this.genderList = new ArrayList<String>();
        this.genderList.add(getString(R.string.man));
        this.genderList.add(getString(R.string.woman));

        this.heightList = new ArrayList<String>();
        for (int x = 40; x < 300; x++) {
            this.heightList.add(x + "cm");
        }

        this.weightList = new ArrayList<String>();
        for (int x = 30; x < 500; x++) {
            this.weightList.add(x + "kg");
        }
    }

    public final void initGenderPicker() {
        this.genderPicker = new OptionsPicker(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View v) {
                String content = genderList.get(index);
                gender = content;

                // the server stores R.string.man as "w"
                String dbGender = gender.equals(getString(R.string.man)) ? "w" : "m";
                // Strips the unit and parses the number, for example "170cm" becomes 170; an unset
                // value is sent as 0.
                int height = TextUtils.isEmpty(PersonInformationActivity.this.height) ? 0 : Integer.parseInt(PersonInformationActivity.this.height.replace("cm", "").trim());
                int weight = TextUtils.isEmpty(PersonInformationActivity.this.weight) ? 0 : Integer.parseInt(PersonInformationActivity.this.weight.replace("kg", "").trim());
                // Each save sends every profile field, so the values not being edited are re-sent
                // from the current fields together with the token from AppContext.
                mPresenter.updateUserInfo(
                        AppContext.getToken3(),
                        dbGender,
                        birthday,
                        height,
                        weight
                );

                refreshGenderItem();

                // genderIndex follows the choice only when the row now shows the picked label; the
                // index is read by setSelectedOption the next time the picker is built.
                if( genderItem.getDetailText().equals(genderList.get(index)) ){
                    genderIndex = index;
                }
            }
        })
                .setDecorView((QMUIWindowInsetLayout) this.findViewById(R.id.activity_rootview))
                .setBackgroundColor(this.getResources().getColor(R.color.white))
                .setCancelText(this.getString(R.string.cancel))
                .setCancelColor(this.getResources().getColor(R.color.textAssistColor))
                .setSubmitText(this.getString(R.string.ok))
                .setSubmitColor(this.getResources().getColor(R.color.textColor))
                .setContentTextSize(this.getResources().getInteger(R.integer.pick_text_size))
                .setCenterTextColor(this.getResources().getColor(R.color.textColor))
                .setLineSpacing(2.5f)
                .setDividerColor(this.getResources().getColor(R.color.divider_color))
                .setSelectedOption(genderIndex)
                .build();
        // The option list is attached after build; its order must match genderList, because the
        // listener maps the selected index back through that list.
        genderPicker.setOptions(this.genderList);
    }

    /**
     * The date range runs from 1930-01-01 to the current moment. If that date fails to parse,
     * startCal keeps the current time.
     */
    public final void initBirthdayPicker() {
        Calendar startCal = Calendar.getInstance();
        try {
            startCal.setTime(DateUtil.parseDate("1930-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar endCal = Calendar.getInstance();

        birthdayPicker = new TimePicker(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The yyyy-MM-dd format matches what onProfileLoaded parses and stores, so the row
                // text and the calendar stay consistent.
                birthday = DateUtil.format(date, "yyyy-MM-dd");

                // save
                String dbGender = getDbGender();
                int height = TextUtils.isEmpty(PersonInformationActivity.this.height) ? 0 : Integer.parseInt(PersonInformationActivity.this.height.replace("cm", "").trim());
                int weight = TextUtils.isEmpty(PersonInformationActivity.this.weight) ? 0 : Integer.parseInt(PersonInformationActivity.this.weight.replace("kg", "").trim());
                mPresenter.updateUserInfo(
                        AppContext.getToken3(),
                        dbGender,
                        birthday,
                        height,
                        weight
                );

                refreshBirthdayItem();

                // The calendar is moved to the saved date so a rebuilt picker opens on it.
                if( birthdayItem.getDetailText().equals(birthday) ){
                    try {
                        calendar.setTime(DateUtil.parseDate(birthday));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        })
                .setDecorView((QMUIWindowInsetLayout) this.findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabels("", "", "", "", "", "")
                .setCenterLabel(false)
                .setBackgroundColor(this.getResources().getColor(R.color.qmui_config_color_white))
                .setCancelText(this.getString(R.string.cancel))
                .setCancelColor(this.getResources().getColor(R.color.textAssistColor))
                .setSubmitText(this.getString(R.string.ok))
                .setSubmitColor(this.getResources().getColor(R.color.textColor))
                .setContentTextSize(this.getResources().getInteger(R.integer.pick_text_size))
                .setCenterTextColor(this.getResources().getColor(R.color.textColor))
                .setLineSpacing(1.8f)
                .setDividerColor(this.getResources().getColor(R.color.divider_color))
                .setRange(startCal, endCal)
                .setDate(calendar)
                .build();
    }

    public final void initHeightPicker() {
        heightPicker = new OptionsPicker(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View v) {
                String content = heightList.get(index);
                // The field is assigned before the local variable of the same name below parses
                // it, so the save carries the new choice.
                height = content;

                String dbGender = getDbGender();
                // This local shadows the height field; the qualified field reference on the right
                // side is the value just picked.
                int height = TextUtils.isEmpty(PersonInformationActivity.this.height) ? 0 : Integer.parseInt(PersonInformationActivity.this.height.replace("cm", "").trim());
                int weight = TextUtils.isEmpty(PersonInformationActivity.this.weight) ? 0 : Integer.parseInt(PersonInformationActivity.this.weight.replace("kg", "").trim());
                mPresenter.updateUserInfo(
                        AppContext.getToken3(),
                        dbGender,
                        birthday,
                        height,
                        weight
                );

                refreshHeightItem();

                if( heightItem.getDetailText().equals(heightList.get(index)) ){
                    heightIndex = index;
                }
            }
        })
                .setDecorView((QMUIWindowInsetLayout) this.findViewById(R.id.activity_rootview))
                .setBackgroundColor(this.getResources().getColor(R.color.white))
                .setCancelText(this.getString(R.string.cancel))
                .setCancelColor(this.getResources().getColor(R.color.textAssistColor))
                .setSubmitText(this.getString(R.string.ok))
                .setSubmitColor(this.getResources().getColor(R.color.textColor))
                .setContentTextSize(this.getResources().getInteger(R.integer.pick_text_size))
                .setCenterTextColor(this.getResources().getColor(R.color.textColor))
                .setLineSpacing(2.5f)
                .setDividerColor(this.getResources().getColor(R.color.divider_color))
                .setSelectedOption(heightIndex)
                .build();
        heightPicker.setOptions(this.heightList);
    }

    public final void initWeightPicker() {
        weightPicker = new OptionsPicker(this, new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int option2, int option3, View v) {
                String content = weightList.get(index);
                weight = content;

                String dbGender = getDbGender();
                // Height comes from the field as it stands, so editing weight re-sends the last
                // chosen or loaded height unchanged.
                int height = TextUtils.isEmpty(PersonInformationActivity.this.height) ? 0 : Integer.parseInt(PersonInformationActivity.this.height.replace("cm", "").trim());
                int weight = TextUtils.isEmpty(PersonInformationActivity.this.weight) ? 0 : Integer.parseInt(PersonInformationActivity.this.weight.replace("kg", "").trim());
                mPresenter.updateUserInfo(
                        AppContext.getToken3(),
                        dbGender,
                        birthday,
                        height,
                        weight
                );
                // The row is redrawn from the field, and weightIndex below follows the choice only
                // if the row text matches the picked entry.
                refreshWeightItem();

                if( weightItem.getDetailText().equals(weightList.get(index)) ){
                    weightIndex = index;
                }
            }
        })
                .setDecorView((QMUIWindowInsetLayout) this.findViewById(R.id.activity_rootview))
                .setBackgroundColor(this.getResources().getColor(R.color.white))
                .setCancelText(this.getString(R.string.cancel))
                .setCancelColor(this.getResources().getColor(R.color.textAssistColor))
                .setSubmitText(this.getString(R.string.ok))
                .setSubmitColor(this.getResources().getColor(R.color.textColor))
                .setContentTextSize(this.getResources().getInteger(R.integer.pick_text_size))
                .setCenterTextColor(this.getResources().getColor(R.color.textColor))
                .setLineSpacing(2.5f)
                .setDividerColor(this.getResources().getColor(R.color.divider_color))
                .setSelectedOption(weightIndex)
                .build();
        weightPicker.setOptions(this.weightList);
    }

    public void loadUserInfo() {
        // When logged in, a loading state is shown and the profile request is sent, while the
        // phone text and cached avatar are filled in at once. When logged out, only the
        // placeholder avatar is set and no request is made here.
        if (AccountManager.isLoggedIn()) {
            showLoading();
            mPresenter.loadUserInfo(AppContext.getToken3());

            phoneTv.setText(AppContext.getUserId());

            if (AppContext.getAccount().getAvatar() != null) {
                showAvatar(AppContext.getAccount().getAvatar());
            }

        } else {
            // log out avatar
            avatarIv.setImageResource(R.drawable.avatar_log_out);
        }
    }

    public void showAvatar(String avatar) {
        // The logged-out drawable also serves as the placeholder while the image loads or if it
        // fails.
        ImageLoader.displayImage(this,
                avatar,
                this.avatarIv,
                R.drawable.avatar_log_out);
    }

    /**
     * Receives the profile load result. A null response shows the network-failure view over the
     * top bar's parent and returns before any picker is built.
     */
    public void onProfileLoaded(ApiResponse response) {
        hideLoading();
        if (response == null) {
            this.showNetworkFail((ViewGroup) this.topBar.getParent());
            return;
        }

        this.hideNetworkFail();

        // The locals start from the current fields, so a response without data keeps what is
        // already shown.
        String gender = this.gender, birthday = this.birthday, height = this.height, weight = this.weight;
        UserDeviceInfo userInfo = response.getData();
        if( userInfo != null ){
            String dbGender = userInfo.getGender();
            String dbBirthday = userInfo.getBirthday();
            String dbHeight = userInfo.getHeight();
            String dbWeight = userInfo.getWeight();

            // Server gender "w" maps to the man label and any other non-empty value to the woman
            // label; for example, "m" maps to woman.
            gender = TextUtils.isEmpty(dbGender) ? "" :
                    (dbGender.equals("w") ? this.getString(R.string.man) : this.getString(R.string.woman));
            // "0000-00-00" for birthday and "0" for height or weight count as unset and become "".
            birthday = TextUtils.isEmpty(dbBirthday) || dbBirthday.equals("0000-00-00") ? "" : dbBirthday;
            height = TextUtils.isEmpty(dbHeight) || dbHeight.equals("0") ? "" : dbHeight + "cm";
            weight = TextUtils.isEmpty(dbWeight) || dbWeight.equals("0") ? "" : dbWeight + "kg";

        }

        // The fields take the display values, which may be "". Only the locals then receive
        // defaults (2000-01-01, 170cm, 70kg), so an unset row stays blank while its picker opens
        // on the default.
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;

        if (TextUtils.isEmpty(birthday)) {
            birthday = "2000-01-01";
        }

        try {
            // A parse failure is ignored and leaves the calendar at its previous value, which is
            // the current time on the first load.
            calendar.setTime(DateUtil.parseDate(birthday));
        } catch (ParseException e) {
        }

        // With no gender, genderIndex keeps its previous value (0 at first).
        if( !TextUtils.isEmpty(gender) ){
            for (int x = 0; x < genderList.size(); x++) {
                String option = genderList.get(x);
                if (gender.equals(option)) {
                    genderIndex = x;
                }
            }
        }

        if( TextUtils.isEmpty(height) ){
            height = "170cm";
        }

        // A value outside the list, such as "350cm", leaves heightIndex unchanged (-1 at first).
        for( int x = 0; x < heightList.size(); x++ ){
            String option = heightList.get(x);
            if( height.equals(option) ){
                heightIndex = x;
            }
        }

        if( TextUtils.isEmpty(weight) ){
            weight = "70kg";
        }

        for( int x = 0; x < weightList.size(); x++ ){
            String option = weightList.get(x);
            if( weight.equals(option) ){
                weightIndex = x;
            }
        }

        // The pickers are built only now, because setSelectedOption and setDate read the indexes
        // and calendar computed above. Each successful load builds new pickers.
        this.initGenderPicker();
        this.initBirthdayPicker();
        this.initHeightPicker();
        this.initWeightPicker();
        this.refreshGenderItem();
        this.refreshBirthdayItem();
        this.refreshHeightItem();
        this.refreshWeightItem();
    }

    /**
     * Each row's detail text comes from its display field, so an unset value shows as blank.
     */
    public final void refreshGenderItem() {
        this.genderItem.setDetailText(this.gender);
    }

    public final void refreshBirthdayItem() {
        this.birthdayItem.setDetailText(this.birthday);
    }

    public final void refreshHeightItem() {
        this.heightItem.setDetailText(this.height);
    }

    public final void refreshWeightItem() {
        this.weightItem.setDetailText(this.weight);
    }

    public boolean isAddressEnabled() {
        // Always true here, so initListItems always adds the address row.
        return true;
    }

    /** The gender as the profile stores it: "w" for the man label, "m" otherwise, "" while unset. */
    private String getDbGender() {
        return TextUtils.isEmpty(gender) ? "" : (gender.equals(getString(R.string.man)) ? "w" : "m");
    }

    private void onWeightClick(View v){
        // Taps before a successful profile load are ignored, because the pickers are still null.
        if (weightPicker != null) weightPicker.show();
    }

    private void onHeightClick(View v) {
        if (heightPicker != null) heightPicker.show();
    }

    private void onBirthdayClick(View v) {
        if (birthdayPicker != null) birthdayPicker.show();
    }

    private void onGenderClick(View v) {
        if (genderPicker != null) genderPicker.show();
    }

    private void onAddressClick(View v) {
        // The address screen needs a session, so a logged-out user is sent to login instead.
        if (!AccountManager.isLoggedIn()) {
            // if not loged-in, redirect to logon page
            AppContext.openLogin(this);
            return;
        }

        BannerHelper.getInstance().openAddress(this);
    }

    public void handleResult(ApiResponse result) {
        result.getData();
    }
}
