/*
 * Covers the privacy dialog that the login screen opens until the user agrees. Its link opens the
 * privacy page in a web view. Agreeing stores Key.agree, so the dialog is not shown again, while
 * cancelling closes both login and the dialog without storing agreement.
 */
package com.company.haiyunapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.company.haiyunapp.ui.activity.LoginActivity;
import com.company.haiyunapp.ui.dialog.PrivacyDialog;
import com.megvii.common.prefrence.Key;
import com.megvii.common.prefrence.Preferences;

import org.junit.Test;

public class PrivacyTest extends AppTest {

    /**
     * An unset flag reads as false, so a fresh run counts as not agreed.
     */
    private boolean agreed() {
        return Preferences.getInstance(MyApp.app).getBooleanDefaultFalse(Key.agree);
    }

    @Test
    public void linkOpensPrivacyPageAndAgreeIsStored() throws Exception {
        open(LoginActivity.class);
        PrivacyDialog dialog = (PrivacyDialog) next();
        TextView content = dialog.findViewById(R.id.contentTv);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the dialog text is the link under test.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Activity page = next();
        assertEquals("隐私说明", page.getTitle());
        // The page URL is built from the server's base URL plus html/privacy.html.
        assertEquals(server.baseUrl() + "html/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(dialog, R.id.btn_ok);
        assertTrue(agreed());
        assertTrue(dialog.isFinishing());
        open(LoginActivity.class);
        // With agreement stored, opening login again starts nothing, so the dialog no longer
        // appears.
        assertNull(started());
    }

    @Test
    public void cancelClosesEveryScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        Activity dialog = next();
        click(dialog, R.id.cancel);
        assertTrue(login.isFinishing());
        assertTrue(dialog.isFinishing());
        assertFalse(agreed());
    }
}
