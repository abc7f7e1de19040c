/*
 * Gates the game's launch on a set of runtime permissions and links to two agreement documents.
 * onCreate builds a confirm dialog that exits the process if the player refuses, then calls
 * checkPermission. When all five checked permissions are granted, it goes straight to
 * reqPermissions. Otherwise it shows a layout whose buttons open the documents in a browser, call
 * reqPermissions, or show the dialog. reqPermissions submits the request, starts UnityActivity and
 * finishes this activity, so both paths to the game pass through it.
 */
package com.to.tolib;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.caldator.osmonster.UnityActivity;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

public class PermissionActivity extends AppCompatActivity {

    private static final String Tag = PermissionActivity.class.getSimpleName();
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoulPermission.setDebug(true);
        // The builder is kept in a field because the button listener shows it later, possibly more
        // than once.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        SpannableString ss = new SpannableString("不同意授权将无法正常进行游戏，是否确认取消授权并退出游戏");
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // The span runs from index 19 to the end of the 28-character message, so the trailing part
        // "取消授权并退出游戏" is red and the start keeps the default color.
        ss.setSpan(fcs, 19, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ss);
        builder.setPositiveButton("取消授权", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
        });
        // The empty listener means this button only dismisses the dialog and leaves the player on
        // the permission screen.
        builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // When checkPermission returns true, the layout is never inflated and the activity moves
        // on at once.
        if(checkPermission())
        {
            reqPermissions();
        }
        else {
            setContentView(R.layout.activity_permission1);
            findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri address = Uri.parse("http://docs.example/Agreement.txt");
                    Intent intent = new Intent(Intent.ACTION_VIEW,address);
                    startActivity(intent);
                }
            });
            findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri address = Uri.parse("http://docs.example/Agreement1.txt");
                    Intent intent = new Intent(Intent.ACTION_VIEW,address);
                    startActivity(intent);
                }
            });
            findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reqPermissions();
                }
            });
            findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.show();
                }
            });
        }
    }

    private boolean checkPermission() {

        Permission permission0 = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Permission permission1 = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.INTERNET);
        Permission permission2 = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.ACCESS_NETWORK_STATE);
        Permission permission3 = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.READ_PHONE_STATE);
        Permission permission4 = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.VIBRATE);
        SoulPermission.getInstance().checkSinglePermission(Manifest.permission.ACCESS_WIFI_STATE);
        SoulPermission.getInstance().checkSinglePermission(Manifest.permission.CHANGE_WIFI_STATE);
        // Only the first five results decide the return value; the two Wi-Fi checks are not part
        // of it.
        return permission0.isGranted() && permission1.isGranted() && permission2.isGranted()
                && permission3.isGranted() && permission4.isGranted();
    }

    private void reqPermissions() {
        // requestPermissions returns before the user answers the system prompt, and the launch
        // below runs right away.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                }, 1);


        Log.d(Tag, "====> onAllPermissionOk <====");

        Intent intent = new Intent();
        intent.setClass(PermissionActivity.this,UnityActivity.class);
        startActivity(intent);
        // finish removes this activity, so backing out of UnityActivity does not return to the
        // permission screen.
        finish();
    }
}
