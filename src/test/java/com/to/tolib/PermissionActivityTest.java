package com.to.tolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;


import com.caldator.osmonster.UnityActivity;
import com.qw.soul.permission.SoulPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String[] SEVEN = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    private final Application app = RuntimeEnvironment.getApplication();

    private PermissionActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, launcher).setup().get();
    }

    private static void assertRequestedAndGone(PermissionActivity activity) {
        assertEquals(Arrays.asList(SEVEN), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(UnityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applicationInitialisesSoulPermissionWithTheAppsRealState() {
        assertTrue(app instanceof com.caldator.osmonster.Application);
        assertFalse(SoulPermission.getInstance().checkSinglePermission(Manifest.permission.VIBRATE).isGranted());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertTrue(SoulPermission.getInstance().checkSinglePermission(Manifest.permission.VIBRATE).isGranted());
    }

    @Test
    public void grantedPermissionsSkipTheConsentScreen() {
        shadowOf(app).grantPermissions(Arrays.copyOf(SEVEN, 5));
        PermissionActivity activity = launch();
        assertNull(activity.findViewById(R.id.button2));
        assertRequestedAndGone(activity);
    }

    @Test
    public void consentScreenOpensBothAgreements() {
        PermissionActivity activity = launch();
        activity.findViewById(R.id.button4).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().endsWith("/Agreement.txt"));
        activity.findViewById(R.id.button3).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/Agreement1.txt"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeRequestsAndMovesOn() {
        PermissionActivity activity = launch();
        activity.findViewById(R.id.button2).performClick();
        assertRequestedAndGone(activity);
    }

    @Test
    public void declineShowsTheWarningWithItsRedTail() {
        PermissionActivity activity = launch();
        activity.findViewById(R.id.button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        ForegroundColorSpan red = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("取消授权并退出游戏", message.subSequence(message.getSpanStart(red), message.getSpanEnd(red)).toString());
        assertEquals("取消授权", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
