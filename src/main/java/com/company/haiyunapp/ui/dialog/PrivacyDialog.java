/*
 * Shows the privacy-consent screen as a titleless activity that an outside touch or the back key
 * cannot close. The agreement phrase in the layout text becomes a colored link that opens the
 * privacy page in a web view. Agreeing saves the agree flag in preferences and closes the screen,
 * and refusing finishes every activity tracked by ActivityList.
 */
package com.company.haiyunapp.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;
import com.company.haiyunapp.ui.activity.WebViewActivity;
import com.company.haiyunapp.utils.ActivityList;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.http.HttpUrls;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

public class PrivacyDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_privacy);
        TextView contentTv = findViewById(R.id.contentTv);
        // The text comes from the layout, so the link phrase must appear in it exactly as written
        // for setTextClick to find it.
        String content = contentTv.getText().toString().trim();
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        setTextClick(style,content,"《隐私协议》", new IBaseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The page address is the server URL with its prod-api/ segment removed, followed
                // by html/privacy.html.
                WebViewActivity.go(PrivacyDialog.this,"隐私说明", HttpUrls.SERVER_URL.replace("prod-api/","")+"html/privacy.html");
            }
        });
        // Without LinkMovementMethod the clickable span would not respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(style);



        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

    }

    private void setTextClick(SpannableStringBuilder style, String content, String theString, final IBaseCallback click) {
        // If the phrase is absent, indexOf returns -1 and setSpan throws for the negative start.
        final int startTag = content.indexOf(theString);
        final int endTag = startTag + theString.length();

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                click.onSuccess(null);
            }
        };
        // Both spans cover the same range. For example, a phrase starting at 10 with length 6
        // spans 10 to 16, and text inserted at either edge stays outside the span.
        style.setSpan(clickSpan, startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1873d1"));
        style.setSpan(foregroundColorSpan, startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                ActivityList.getInstance().popFinishAll();
                break;
            case R.id.btn_ok:
                Preferences.getInstance(mContext).saveBoolean(Key.agree, true);
                finish();
                break;
        }
    }
}
