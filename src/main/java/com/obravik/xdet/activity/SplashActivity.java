/*
 * Splash screen that starts the network-state service, makes sure a device token exists, loads the
 * app key and system time, then waits two seconds before routing. A logged-in user goes to the
 * main screen unless the stored "outLogin" flag is true, in which case they go to login. Without a
 * login, an empty "firststart" value sends the user to the guide; otherwise login opens after the
 * school id and name are saved. Each route finishes the splash so Back does not return to it.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.obravik.common.service.NetworkStateService;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.datamanager.CommonManager;

/**
 * 闪屏
 */
public class SplashActivity extends BaseActivity {

    private static final int delayMillis = 2000;
    /**
     * Tied to the main thread; the delayed runnable is removed while the activity is paused and
     * posted again when it resumes.
     */
    private              Handler      handler  = new Handler();
    private              Runnable     routeRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent startNetworkIntent = new Intent(SplashActivity.this, NetworkStateService.class);
        startService(startNetworkIntent);

        getSupportActionBar().hide();
        // Turns off swipe handling, which the base class provides, on this screen.
        enableSwipe(false);

        // The token has to exist before any later code reads "DeviceToken".
        initUUID();
        // 初始化数据
        initAppkeySystime();

        handler.postDelayed(routeRunnable = new Runnable() {
            @Override
            public void run() {
                if (hadLogin()) {
                    String outLog = PerferencesUtils.getConfigInfo(SplashActivity.this,
                            "CommonConfigFileName","outLogin");
                    // parseBoolean gives false for a missing or non-"true" value, so an unset flag
                    // leads to the main screen.
                    boolean outBool = Boolean.parseBoolean(outLog);
                    if (outBool) {
                        moveToLoginActivity();
                    } else {
                        moveToMainActivity();
                    }
                } else {
                    // 首次启动判断
                    String firststartDate = PerferencesUtils.readSecureString(
                            SplashActivity.this, "firststart", "");
                    // Only an empty stored value counts as a first launch; any non-empty value
                    // skips the guide.
                    if (firststartDate.length() == 0) {
                        // 第一次进入
                        moveToGuideActivity();
                    } else {
                        moveToNextActivity();
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * 初始化 AppKey 和 系统时间
     */
    private void initAppkeySystime() {
        CommonManager.loadAppKeySysTime();
    }

    /**
     * 初始化UUID
     */
    private void initUUID() {
        String deviceToken = PerferencesUtils.readSecureString(SplashActivity.this, "DeviceToken", "");
        // A token is created only once: a random UUID with its hyphens removed, e.g. 32 hex
        // characters, saved securely and reused on later launches.
        if (deviceToken.length() == 0) {
            PerferencesUtils.saveSecure(SplashActivity.this, "DeviceToken",
                    java.util.UUID.randomUUID().toString().replace("-", ""));
        }
    }

    /**
     * 跳转到下一个界面
     */
    private void moveToNextActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
        // The school id and name are written before login opens, on every non-first launch without
        // a login.
        PerferencesUtils.saveSecure(SplashActivity.this, "SCHOOLID", Constant.VALUE_SCHOOL_ID);
        PerferencesUtils.saveSecure(SplashActivity.this, "SCHOOLNAME", "Example School");
        startActivity(mainIntent);
        finish();
    }

    /**
     * 跳转到引导界面
     */
    private void moveToGuideActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * 跳转到登录界面
     */
    private void moveToLoginActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * 跳转到首页界面
     */
    private void moveToMainActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

        // Extras that launched the splash, such as push payloads, are forwarded to the main
        // screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            LogUtils.e("SplashActivity", "推送的过来了");
            mainIntent.putExtras(extras);
        }

        // Always set on this route, alongside any forwarded extras.
        mainIntent.putExtra("needtologin", true);
        startActivity(mainIntent);
        finish();
    }

    private boolean hadLogin() {
        return loadBaseData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // JPushInterface.onResume and onPause are called in pairs with the activity's own
        // lifecycle calls.
        JPushInterface.onResume(this);
        if (routeRunnable != null) {
            handler.removeCallbacks(routeRunnable);
            handler.postDelayed(routeRunnable, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (routeRunnable != null) {
            handler.removeCallbacks(routeRunnable);
        }
    }
}
