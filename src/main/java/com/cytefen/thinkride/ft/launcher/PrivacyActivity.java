/*
 * Shows the privacy consent screen and the follow-up dialog shown when the user refuses. initView
 * fills the text with clickable policy links built by buildLinkText. The agree button records
 * consent and moves on to the guide screen. The refuse button opens a dialog offering to confirm,
 * exit the app, or continue in basic mode. buildLinkText keeps its search positions in
 * firstSpanOffset and secondSpanOffset between calls. setupPolicyText relies on this by calling it
 * twice to mark a second copy of each label. showPrivacyDialog sets both offsets back to zero
 * before its own call.
 */
package com.cytefen.thinkride.ft.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.business.BusinessUtil;
import com.pelnorex.thinkride.base.BaseProActivity;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.util.LocaleUtils;
import com.cytefen.thinkride.R;
import com.cytefen.thinkride.manager.PreferencesManager;
import com.cytefen.thinkride.sdk.SQSdk;
import com.cytefen.thinkride.util.AppUtil;

import unnamed.DialogBuilder;
import unnamed.EventTracker;
import unnamed.GlobalData;
import unnamed.TaskCallbacks;

public class PrivacyActivity extends BaseProActivity {

    /**
     * Holds the refusal dialog so the dialog's click handlers can dismiss it and onStop can close
     * it if it is still showing.
     */
    public Dialog dialog;
    public TextView contentView;

    public Button refuseButton;
    public Button agreeButton;
    /**
     * Position in the template where buildLinkText starts searching for the left label. Each call
     * moves it past the label it found, so the next call finds a later copy.
     */
    public int firstSpanOffset = 0;
    public int secondSpanOffset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    @Override
    public Intent onLastActivityFinish() {
        return null;
    }

    @Override
    public boolean needLeftBar() {
        return false;
    }

    @Override
    public IBasePresenter setPresenter() {
        return null;
    }

    @Override
    public void doOnBackPressed() {
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.declaration_and_terms);

        contentView = findViewById(R.id.tv_content);
        agreeButton = findViewById(R.id.btn_agree);
        refuseButton = findViewById(R.id.btn_refuse);

        // Must come after contentView is looked up, because setupPolicyText writes straight into
        // it.
        setupPolicyText();

        agreeButton.setOnClickListener(this::onAgreeClicked);
        // Refusing does not leave the screen. It opens a dialog that gives the user a second
        // choice.
        refuseButton.setOnClickListener(this::showPrivacyDialog);
    }

    @Override
    public void onStop() {
        // Closes the dialog when the activity stops, so its window is not left attached to an
        // activity that is no longer visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    private void showPrivacyDialog(View v) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
        dialog = DialogBuilder.with(this)
                .setView(inflate)
                .create();
        dialog.show();
        // Starts the label search from the beginning of the dialog's template, not from where
        // setupPolicyText's two calls left the offsets.
        firstSpanOffset = 0;
        secondSpanOffset = 0;
        // Passing a non-null left listener makes buildLinkText use the protocol_kind_tip template
        // and keep the right label unformatted. The left link only closes the dialog. The right
        // link opens BasicFunctionalActivity.
        SpannableString basicText = buildLinkText(null, getString(R.string.declaration_and_terms), getString(R.string.understand_basic_functional_modes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.startActivity(PrivacyActivity.this, BasicFunctionalActivity.class);
                dialog.dismiss();
            }
        });
        TextView tv = dialog.findViewById(R.id.tv_content);
        tv.setText(basicText);
        // 必须要加否则点击产品隐私协议失效
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // Confirming repeats the agree path (record, notify SQSdk), but it opens the boot page
        // class instead of the guide activity.
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordPrivacyAgreement();
                SQSdk.agreeToPrivacy();
                AppUtil.startActivity(PrivacyActivity.this, GlobalData.getBootPageClass());
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Stores the refusal, finishes every activity in the task, and then ends the
                // process.
                PreferencesManager.savePrivacyAgreed(false);
                finishAffinity();
                System.exit(0);
            }
        });
        Button btnBasic = dialog.findViewById(R.id.btn_use_basic);
        btnBasic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Basic mode saves its flag and opens the home screen without calling
                // recordPrivacyAgreement or SQSdk.agreeToPrivacy.
                PreferencesManager.saveBasicFunctionalStatus(true);
                GlobalData.openHome(PrivacyActivity.this, 0, "", null);
                PrivacyActivity.this.finish();
            }
        });
        if (!GlobalData.getDiffBusiness().supportBasicMode()) {
            btnBasic.setVisibility(View.GONE);
        }
    }

    public final void recordPrivacyAgreement() {
        // The tracking event is sent only after the upload reports completion.
        GlobalData.uploadAppEvents(new TaskCallbacks.CompletionListener() {
            @Override
            public void onCompleted() {
                EventTracker.track("PrivacyActivity");
            }
        });
    }

    private void onAgreeClicked(View view) {
        recordPrivacyAgreement();
        SQSdk.agreeToPrivacy();
        AppUtil.startActivity(this, BusinessUtil.getGuideActivity());
        finish();
    }

    // 在模板文字中标出两段链接文字并设置点击；偏移量在多次调用之间保留，再次调用时标出下一处
    public final SpannableString buildLinkText(SpannableString oldSpanStr, final String leftStr, final String rightStr, final View.OnClickListener leftClick, final View.OnClickListener rightClick) {
        boolean isEnglish = LocaleUtils.isEnglishLocale(getContext());
        // Outside English locales, each label is looked for inside full-width title brackets
        // first.
        String format = isEnglish ? "%s" : "《%s》";
        SpannableString spanStr;
        String content;
        // Chooses the template by whether a left listener was passed. The dialog passes one;
        // setupPolicyText does not.
        if (leftClick != null) {
            content = getString(R.string.protocol_kind_tip);
        } else {
            content = getString(R.string.dialog_privacy);
        }
        String left = String.format(format, leftStr);
        String right;
        if (leftClick != null) {
            right = rightStr;
        } else {
            right = String.format(format, rightStr);
        }
        // If the bracketed label is missing, the search falls back to the bare label. For example,
        // if the label is found at 10 and is 6 characters long, end is 16 and firstSpanOffset
        // becomes 16.
        int index = content.indexOf(left, firstSpanOffset);
        if (index < 0) {
            left = leftStr;
            index = content.indexOf(left, firstSpanOffset);
        }
        int end = index + left.length();
        firstSpanOffset = end;
        int rightIndex = content.indexOf(right, secondSpanOffset);
        if (rightIndex < 0) {
            right = rightStr;
            rightIndex = content.indexOf(right, secondSpanOffset);
        }
        int rightEnd = rightIndex + right.length();
        secondSpanOffset = rightEnd;
        // Both index and rightIndex are tested here, so a missing label on either side returns null.
        if (index < 0 || rightIndex < 0) {
            return null;
        }
        // On the second call the spans are added to the string from the first call, so links from
        // both calls stay. The new indices still point into the same template text.
        if (oldSpanStr == null) {
            spanStr = new SpannableString(content);
        } else {
            spanStr = oldSpanStr;
        }
        spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.link_color)), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no left listener, the left link opens the privacy URL through
                // GlobalData.openProtocol.
                if (leftClick != null) {
                    leftClick.onClick(widget);
                } else {
                    GlobalData.openProtocol(PrivacyActivity.this, -1, GlobalData.getPrivacyUrl(PrivacyActivity.this), false, null);
                }
            }
        }, index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Paints the range in the link color and turns the underline off.
        spanStr.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        }, index, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.link_color)), rightIndex, rightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (rightClick != null) {
                    rightClick.onClick(widget);
                } else {
                    // With no right listener, the right link opens the user protocol URL.
                    GlobalData.openProtocol(PrivacyActivity.this, -1, GlobalData.getUserProtocolUrl(PrivacyActivity.this), false, null);
                }
            }
        }, rightIndex, rightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        }, rightIndex, rightEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanStr;
    }

    /**
     * Both calls use the same two labels. The first marks their first copies, and the second marks
     * the next copies in the same string.
     */
    public final void setupPolicyText() {
        String privacyPolicy = getString(R.string.privacy_policy);
        String userProtocol = getString(R.string.user_protocol);
        SpannableString spannableString = buildLinkText(null, privacyPolicy, userProtocol, null, null);
        SpannableString spannableString2 = buildLinkText(spannableString, privacyPolicy, userProtocol, null, null);
        // Without second occurrences the second call gives null, and the first call's text stays.
        contentView.setText(spannableString2 != null ? spannableString2 : spannableString);
        // 必须要加否则点击产品隐私协议失效
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
