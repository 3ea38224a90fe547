/*
 * Exercises Baobob's static calls that drive views and device state: the notice and agreement web
 * views, the KakaoTalk hand-off, the progress layer and dialogs, calls that depend on the network,
 * the expiry check, small utility calls and the data directories. Many calls post their work to
 * the main looper, so the tests idle it before checking.
 */
package com.norsalor.baobob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ToggleButton;

import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ViewsTest extends AppCase {
    /**
     * Removes the active network and marks wifi and mobile as disconnected, so every connectivity
     * check sees no network.
     */
    void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) baobob.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Removes and returns the next started activity, or null when none is left.
     */
    Intent started() {
        return shadowOf(baobob).getNextStartedActivity();
    }

    @Test
    public void noticeWebViewShowsChangesOpensTheStoreAndHides() {
        Baobob.ShowWebView(300, 200, "<p>first</p>");
        idle();
        // The notice web view lives in a dialog, so it is found through the latest dialog.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview_notice);
        assertEquals("<p>first</p>", shadowOf(web).getLastLoadData().data);
        Baobob.ChangeWebContent("<p>second</p>");
        // runOneTask runs only the posted content change, which is enough for the second loadData.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("<p>second</p>", shadowOf(web).getLastLoadData().data);
        // market links are taken over and started as an activity. After checkActivities(true),
        // starting an unresolvable intent fails, and the link must still be consumed without an
        // exception escaping.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        assertEquals("market://details?id=x", started().getDataString());
        shadowOf(baobob.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x"));
        Baobob.HideWebView();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Hiding dismisses the dialog and clears the static controller.
        assertNull(Baobob.mWebViewController);
    }

    @Test
    public void agreementViewTogglesHoldsBackAndHides() {
        // false shows the agreement with both toggles unchecked. true, below, shows the first
        // toggle checked and not clickable.
        assertTrue(Baobob.ShowWebViewAgreeHadler(false));
        idle();
        ToggleButton agree1 = baobob.findViewById(R.id.btnAgree1);
        agree1.performClick();
        // Agreement needs both toggles, so the first one alone is not enough.
        assertFalse(Baobob.IsAgreeChecked());
        ((ToggleButton) baobob.findViewById(R.id.btnAgree2)).performClick();
        assertTrue(Baobob.IsAgreeChecked());
        // Back is consumed while the agreement is shown.
        assertTrue(baobob.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Baobob.HideWebViewAgreeHadler();
        idle();
        assertNull(baobob.findViewById(R.id.btnAgree1));

        Baobob.ShowWebViewAgreeHadler(true);
        idle();
        agree1 = baobob.findViewById(R.id.btnAgree1);
        assertTrue(agree1.isChecked());
        assertFalse(agree1.isClickable());
    }

    @Test
    public void kakaoLinkStartsKakaoTalkOnlyWhenItIsThere() {
        // With no app for the kakaolink scheme, nothing is started and no exception escapes.
        Baobob.KakaoLinkHadler("details?id=com.norsalor.baobob", "Play with me");
        idle();
        assertNull(started());

        // Registers an activity with a VIEW filter for the kakaolink scheme and CATEGORY_DEFAULT,
        // which MATCH_DEFAULT_ONLY requires, so isAvailable becomes true.
        ComponentName kakao = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kakaolink");
        shadowOf(baobob.getPackageManager()).addActivityIfNotPresent(kakao);
        shadowOf(baobob.getPackageManager()).addIntentFilterForActivity(kakao, filter);
        Baobob.KakaoLinkHadler("details?id=com.norsalor.baobob", "Play with me");
        idle();
        String link = started().getDataString();
        assertTrue(link.startsWith("kakaolink://sendurl?msg=Play+with+me&url=market%3A%2F%2Fdetails"));
    }

    @Test
    public void progressLayerStartsHiddenAndDialogsShow() {
        // The progress layer is the first child of the content view and starts as GONE.
        View layer = ((ViewGroup) baobob.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, layer.getVisibility());
        Baobob.ShowProgressBar(true);
        assertEquals(View.VISIBLE, layer.getVisibility());
        Baobob.ShowProgressBar(false);
        assertEquals(View.GONE, layer.getVisibility());

        // A null message shows "Undefined error".
        baobob.showDialog("Title", null);
        assertEquals("Undefined error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        baobob.dismissProgressDialog();
    }

    @Test
    public void connectionCallsFollowTheNetwork() {
        // Robolectric's default network counts as connected, so both checks pass and goQnA and
        // goReview both open the help desk page.
        assertTrue(Baobob.IsInternetConnection());
        assertTrue(Baobob.IsNetworkConnection());
        assertTrue(Baobob.goQnA());
        assertEquals("https://helpdesk.example/home", started().getDataString());
        assertTrue(Baobob.goReview());
        assertEquals("https://helpdesk.example/home", started().getDataString());
        ConnectivityManager cm = (ConnectivityManager) baobob.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi connected with mobile info null must still count as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(Baobob.goQnA());
        assertTrue(Baobob.goReview());
        assertTrue(Baobob.ShowWebViewAgreeHadler(false));
        idle();
        // Cleared so the final assertNull(started()) sees only what happens offline.
        shadowOf(baobob).clearNextStartedActivities();

        // Offline, every call returns false and starts nothing.
        disconnect();
        assertFalse(Baobob.IsInternetConnection());
        assertFalse(Baobob.IsNetworkConnection());
        assertFalse(Baobob.goQnA());
        assertFalse(Baobob.goReview());
        assertFalse(Baobob.ShowWebViewAgreeHadler(false));
        assertNull(started());
    }

    @Test
    public void expiryCountsWholeDaysFromItsStartDate() {
        // Whole days elapsed from the fixed start date to today. IsExpired must be true for that
        // count and false for the count plus two.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2013, 7, 18), LocalDate.now());
        assertTrue(Baobob.IsExpired((int) days));
        assertFalse(Baobob.IsExpired((int) days + 2));
    }

    @Test
    public void smallCallsAnswer() {
        String user = Baobob.GetGamePlatformUser();
        // The user is JSON with one uuid of 36 hex digits and dashes. Relaunching must give the
        // same uuid, since it is kept in preferences.
        assertTrue(user.matches("\\{\"uuid\":\"[0-9a-f-]{36}\"\\}"));
        relaunch();
        assertEquals(user, Baobob.GetGamePlatformUser());
        assertEquals("ver : 1.0", Baobob.GetVersionInfo());
        assertTrue(Baobob.ClipboardCopy("uuid-1"));
        ClipboardManager clipboard = (ClipboardManager) baobob.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("uuid-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(baobob, Baobob.getContext());
    }

    @Test
    public void dataDirectoriesFollowTheStorage() {
        assertEquals(baobob.getFilesDir().getAbsolutePath(), Baobob.GetInternalPrivateGameDataDirectory());
        // Mounted storage gives the public folder under the package name and a private one under
        // Android/data, which is created. Unmounted storage falls back to the cache and files
        // directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root + "/com.norsalor.baobob/files", Baobob.GetExternalPublicGameDataDirectory());
        String external = Baobob.GetExternalPrivateGameDataDirectory();
        assertEquals(root + "/Android/data/com.norsalor.baobob/files", external);
        assertTrue(new File(external).isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(baobob.getCacheDir().getAbsolutePath(), Baobob.GetExternalPublicGameDataDirectory());
        assertEquals(baobob.getFilesDir().getAbsolutePath(), Baobob.GetExternalPrivateGameDataDirectory());
    }
}
