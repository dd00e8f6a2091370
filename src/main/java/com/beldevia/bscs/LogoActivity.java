/*
 * Splash activity that shows the splash layout, makes sure the phone-state and external-storage
 * permissions have been asked for, then hands over to MainActivity. On API 23 and later,
 * getPermission collects the missing permissions and either starts the game at once or requests
 * them. onRequestPermissionsResult then either asks again or calls startGame. Below API 23
 * permissions are granted at install, so startGame runs directly.
 */
package com.beldevia.bscs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.beldevia.bscs.mi.R;

import java.util.ArrayList;
import java.util.List;

public class LogoActivity extends Activity {

    final static String TAG = "MainActivity";

    /**
     * Permissions checked on every pass through getPermission; their order here is the order they
     * are requested in.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds the permissions still missing; it is cleared on each getPermission call so a retry
     * does not request the same permission twice.
     */
    List<String> mPermissionList = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        }else{
            startGame();
        }
    }
    
    private void getPermission() {
        mPermissionList.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.isEmpty()) {
            startGame();
        } else {
            // Request code 101 ties this request to the check in onRequestPermissionsResult; the
            // result arrives later, so startGame is not called here.
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]),
                    101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denied permission triggers a fresh request only while the system still
                    // allows a rationale; once the user has chosen not to be asked again this is
                    // false and the loop moves on.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        getPermission();
                        return;
                    }
                }
            }
            // Reached when every permission was granted or no denial can be asked again, so the
            // game starts either way.
            startGame();
        }
    }

    public void startGame() {
        Intent intent = new Intent(LogoActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack so Back from MainActivity does not return
        // here.
        finish();
    }

}
