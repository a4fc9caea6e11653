/*
 * Exercises the invite screens (the fragment, the page activity and the records activity) under
 * Robolectric against the stub API server. setUp registers this device's user and derives its
 * invite code. invite posts an init request from another device id that carries that code, so the
 * server counts one more invitee. Each test's expected counts assume its user starts with no
 * invitees. Views are read through data binding and polled with waitFor because loading is
 * asynchronous, and the QR bitmap is decoded with ZXing to check its payload.
 */
package com.welnetra.common.ui.fxfission;

import static cn.www.jiguang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welnetra.common.databinding.ActivityMyFissionPageBinding;
import com.welnetra.common.databinding.ActivityMyFissionRecordPageBinding;
import com.welnetra.common.databinding.FragmentMyFissionBinding;
import com.welnetra.common.ui.fxfission.activity.MyFissionPageActivity;
import com.welnetra.common.ui.fxfission.activity.record.MyFissionRecordPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.core.lib.config.AppConfig;
import cn.www.jiguang.AppTestSupport;
import com.welnetra.common.utils.init.ApiBasisUtil;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import stubs.server.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFissionTest {
    private StubApiServer server;
    /**
     * Upper-case base-36 user id; for example, user id 100 is 2·36+28, which gives "2S".
     */
    private String code;

    /** This device's user, as the app's device init makes it; its invite code is the user id in base 36. */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        ApiBasisUtil.Companion.getInitDevice("");
        // Init runs asynchronously; waiting for a non-empty token makes sure the user id read next
        // belongs to the finished init.
        assertTrue(waitFor(() -> !AppConfig.getToken().isEmpty()));
        code = Integer.toString(AppConfig.getUserId(), 36).toUpperCase();
    }

    /** Another phone installs the app with this user's invite code. */
    private void invite(String device) throws Exception {
        // baseUrl is concatenated directly with the path, so it must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/public/init").openConnection();
        // Turning on output makes HttpURLConnection send a POST with the form body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("device_id=" + device + "&invited_by=" + code).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and the test fails here if the server
        // rejects the invitation.
        assertEquals(200, c.getResponseCode());
        // Closing the body releases the connection.
        c.getInputStream().close();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Works only when the ImageView holds a BitmapDrawable. ZXing throws NotFoundException when no
     * QR code is found, which fails the calling test.
     */
    private static String decodeQr(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the whole bitmap row by row, using the width as stride, into packed ARGB ints,
        // which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes the
        // code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void promotionTabShowsTheInviteDataTheQrCodeAndSharesTheInviteText() throws Exception {
        // Two invitations are made before the fragment exists, so its first load already reports
        // 2.
        invite("fission-a-" + code);
        invite("fission-b-" + code);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyFissionFragment fragment = new MyFissionFragment();
        // commitNow attaches the fragment synchronously, so requireView below has a view to bind.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FragmentMyFissionBinding binding = (FragmentMyFissionBinding) androidx.databinding.DataBindingUtil.getBinding(fragment.requireView());
        // The invite code label is the signal that loading has finished; the remaining views are
        // then checked without waiting, so they must be filled in the same pass.
        assertTrue(waitFor(() -> text(binding.inviteCodeView).equals("我的邀请码：" + code)));
        assertEquals("已推广：2人", text(binding.promotedView));
        assertEquals("人，送3天免广告", text(binding.rewardView));
        assertEquals(View.GONE, binding.loadingImage.getVisibility());
        LinearLayout rows = binding.extensionContainer;
        // One row for each reward rule, checked in order.
        assertEquals(3, rows.getChildCount());
        assertEquals("每成功推广1人，送3天免广告，可无限叠加~", text(rows.getChildAt(0)));
        assertEquals("累计推广5人，额外送30天免广告~", text(rows.getChildAt(1)));
        assertEquals("累计推广20人，送终身免广告特权~", text(rows.getChildAt(2)));
        // The generated QR bitmap is 180 px wide.
        assertEquals(180, ((BitmapDrawable) binding.qrCodeImage.getDrawable()).getBitmap().getWidth());
        assertEquals("https://share.invalid/app?code=" + code, decodeQr(binding.qrCodeImage));

        // The share tap opens a dialog; its copy button puts the invite text on the system
        // clipboard.
        binding.shareView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.www.jiguang.R.id.fission_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, where the copy action put its text.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains("#invited#" + code + "#@#"));
        assertTrue(copied.contains("https://share.invalid/app?code=" + code));
    }

    @Test
    public void promotionPageFromMineShowsTheSameDataAndOpensTheRecords() throws Exception {
        MyFissionPageActivity page = Robolectric.buildActivity(MyFissionPageActivity.class).setup().get();
        ActivityMyFissionPageBinding binding = (ActivityMyFissionPageBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        // A fresh user has no invitees, so a count of 0 marks the finished load.
        assertTrue(waitFor(() -> text(binding.invitedCountView).equals("已推广：0人")));
        assertEquals("推广分享", text(binding.titleView));
        assertEquals("我的邀请码：" + code, text(binding.inviteCodeView));
        assertEquals(3, binding.extensionContainer.getChildCount());
        assertEquals("https://share.invalid/app?code=" + code, decodeQr(binding.qrImage));
        binding.rightView.performClick();
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // read only once.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyFissionRecordPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAnswerOtherThanOkEndsTheLoading() throws Exception {
        AppConfig.setToken("");
        AppConfig.setDeviceId("fission-unknown"); // the server answers 401: no such user
        MyFissionPageActivity page = Robolectric.buildActivity(MyFissionPageActivity.class).setup().get();
        // loadingEvent turns false even though the request failed, so the spinner cannot stay up.
        assertTrue(waitFor(() -> Boolean.FALSE.equals(page.viewModel.loadingEvent.getValue())));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyFissionFragment fragment = new MyFissionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FragmentMyFissionBinding binding = (FragmentMyFissionBinding) androidx.databinding.DataBindingUtil.getBinding(fragment.requireView());
        // After the same failure, the fragment shows its empty view rather than its data.
        assertTrue(waitFor(() -> binding.emptyView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, binding.loadingImage.getVisibility());
    }

    /**
     * Binds the records page through the first child of its content frame, as with the page
     * activity.
     */
    private static ActivityMyFissionRecordPageBinding records(MyFissionRecordPageActivity activity) {
        return (ActivityMyFissionRecordPageBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void recordsListTheInvitedUsersOrTheEmptyStateOrTheFailedStateWithRetry() throws Exception {
        ActivityMyFissionRecordPageBinding empty = records(Robolectric.buildActivity(MyFissionRecordPageActivity.class).setup().get());
        // With no invitees yet, the records page shows its empty view.
        assertTrue(waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE));
        assertEquals("推广记录", text(empty.titleView));

        invite("fission-c-" + code);
        invite("fission-d-" + code);
        // A new activity is needed because the first one already loaded the empty list.
        ActivityMyFissionRecordPageBinding listed = records(Robolectric.buildActivity(MyFissionRecordPageActivity.class).setup().get());
        RecyclerView list = listed.recyclerView;
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, listed.emptyView.getVisibility());
        // RecyclerView creates no child views until it has been measured and laid out, and
        // getChildAt would return null without this step.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(text(((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).startsWith("ID:"));

        int closed;
        // Binding to port 0 gets a free port. Closing the socket leaves nothing listening there,
        // so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The global domain redirects every Retrofit request, so the next page's load fails.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:" + closed + "/");
        try {
            ActivityMyFissionRecordPageBinding failed = records(Robolectric.buildActivity(MyFissionRecordPageActivity.class).setup().get());
            assertTrue(waitFor(() -> failed.failedView.getVisibility() == View.VISIBLE));
            // The address is restored before the retry tap, so the retry reaches the stub server.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
            failed.failedView.performClick();
            assertTrue(waitFor(() -> failed.failedView.getVisibility() == View.GONE
                    && failed.emptyView.getVisibility() == View.GONE));
            assertEquals(2, failed.recyclerView.getAdapter().getItemCount());
        } finally {
            // Restored again here so that a failed assertion does not leave later tests pointing
            // at the closed port.
            RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        }
    }
}
