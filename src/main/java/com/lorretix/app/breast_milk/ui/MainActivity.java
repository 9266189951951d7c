/*
 * Home screen that sends each of six tiles to another screen, uploads queued usage statistics and
 * keeps a login cookie fresh in the background, and offers a screen-brightness control. onCreate
 * reads the saved login string, starts the statistics upload and adds an ad banner. onResume
 * rereads the login string and fetches a cookie while the "isLoginStr" flag is false. Both
 * background jobs run on plain threads that build a DataResult (status 0 on success, -1 without
 * network, -2 on an exception) and post it to a Handler, whose handleMessage then runs on the main
 * thread. Each time the window gains focus a brightness icon is shown at the bottom right; tapping
 * it opens a dialog that previews values on this window and, on confirm, writes the system setting
 * and restarts the activity.
 */
package com.lorretix.app.breast_milk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.config.EventContants;
import com.lorretix.app.breast_milk.ctr.LorretixController;
import com.lorretix.app.breast_milk.model.ClickInfo;
import com.lorretix.app.breast_milk.ui.activity.LorreTixWebviewActivity;
import com.lorretix.app.breast_milk.ui.ad.AdBannerView;
import com.lorretix.app.breast_milk.util.BBStatisticsUtil;
import com.lorretix.app.breast_milk.util.LorretixUtil;
import com.lorretix.app.breast_milk.util.DataResult;
import com.lorretix.app.breast_milk.util.ExceptionUtil;
import com.lorretix.app.breast_milk.util.Md5Util;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private RelativeLayout mRlDisscuss; // 讨论圈子
    private RelativeLayout mRlJinghua; // 精华圈子
    private RelativeLayout mRlHuoDong; // 热门活动
    private RelativeLayout mRlWeibo; // 微博
    private RelativeLayout mRlPeopleCenter; // 用户信息
    private RelativeLayout mRlSetting; // 设置
    private LinearLayout layoutAds;// 广告
    /**
     * Created on first focus in showBrightnessPopWindow and reused after that; onDestroy dismisses
     * it and resets it to null.
     */
    private PopupWindow popBrightness = null;

    /**
     * Saved "login_string"; a null or empty value means no user is logged in. It is reloaded in
     * onResume so a login done on another screen is seen on return.
     */
    private String loginStr = "";
    /**
     * Pending statistics record from BBStatisticsUtil, set by logUserAction and read by logHandler
     * to clear the uploaded data by its id.
     */
    private ClickInfo info = null;
    /**
     * Created with the activity on the main thread, so results posted from the upload thread are
     * handled there. Status 0 means the upload succeeded and the stored data is cleared; any other
     * status keeps the data and passes the error to ExceptionUtil.
     */
    private Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataResult ret = (DataResult) msg.obj;
            switch (ret.status) {
            case 0:
                BBStatisticsUtil.clearUploadData(MainActivity.this, info.getmId());
                info = null;
                break;
            default:
                ExceptionUtil.catchException(ret.error, MainActivity.this);
                break;
            }
        }
    };
    /**
     * Receives the checkLoginCookie result. On success the cookie is stored and "isLoginStr" set
     * to true, which stops onResume from asking again; on failure the flag is set to false so the
     * next onResume retries.
     */
    private Handler myCookieHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataResult ret = (DataResult) msg.obj;
            switch (ret.status) {
            case 0:
                SharedPreferencesUtil.setValue(MainActivity.this, "cookie", (String) ret.data);
                SharedPreferencesUtil.setValue(MainActivity.this, "isLoginStr", true);
                break;
            default:
                SharedPreferencesUtil.setValue(MainActivity.this, "isLoginStr", false);
                ExceptionUtil.catchException(ret.error, MainActivity.this);
                break;
            }
        }
    };
    /**
     * Value chosen in the brightness dialog, from 0 to 255, written to the system setting when the
     * dialog is confirmed.
     */
    private int brightness = 0;
    /**
     * Whether the dialog asks for automatic brightness; read from the system when the dialog opens
     * and changed by its checkbox.
     */
    private boolean isAutoBrightness = false;
    /**
     * Root layout, kept as the anchor view for the brightness popup.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        UmengUpdateAgent.update(this);
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.NotificationBar);
        // 友盟在线参数更新
        MobclickAgent.updateOnlineConfig(this);
        view = View.inflate(this, R.layout.activity_main, null);
        setContentView(view);
        loginStr = SharedPreferencesUtil.getStringValue(getApplicationContext(), "login_string");
        init();
        // Uses the login string just read, which may be empty; the upload runs either way.
        logUserAction(loginStr);
        // Timestamp 180 days before now in milliseconds: 30 * 6 * 24 * 3600 = 15,552,000 still
        // fits in an int, and the 1000L factor makes the last product a long, 15,552,000,000 ms.
        // It is passed below in seconds.
        long babyts = System.currentTimeMillis() - (30 * 6) * 24 * 3600 * 1000L;
        layoutAds = (LinearLayout) findViewById(R.id.layout_ads);
        AdBannerView adView = new AdBannerView(this, String.valueOf(babyts / 1000));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        layoutAds.addView(adView);
    }

    /**
     * Finds the six tiles in the inflated layout and routes their clicks to onClick; it must run
     * after setContentView.
     */
    private void init() {
        mRlDisscuss = (RelativeLayout) findViewById(R.id.rl_disscus);
        mRlDisscuss.setOnClickListener(this);
        mRlJinghua = (RelativeLayout) findViewById(R.id.rl_jinghua);
        mRlJinghua.setOnClickListener(this);
        mRlHuoDong = (RelativeLayout) findViewById(R.id.rl_huodong);
        mRlHuoDong.setOnClickListener(this);
        mRlWeibo = (RelativeLayout) findViewById(R.id.rl_weibo);
        mRlWeibo.setOnClickListener(this);
        mRlPeopleCenter = (RelativeLayout) findViewById(R.id.rl_people_center);
        mRlPeopleCenter.setOnClickListener(this);
        mRlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        mRlSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_disscus:
            MobclickAgent.onEvent(getBaseContext(), EventContants.index, EventContants.index_quanzi);
            BBStatisticsUtil.setEvent(this, EventContants.b_index_quanzi);
            intent.setClass(this, ForumActivity.class);
            // Fixed group id and display name that the forum screen receives as extras.
            intent.putExtra("group_id", 21668);
            intent.putExtra("name", "母乳大本营");
            startActivity(intent);
            break;
        case R.id.rl_jinghua:
            MobclickAgent.onEvent(getBaseContext(), EventContants.index, EventContants.index_jingpin);
            BBStatisticsUtil.setEvent(this, EventContants.b_index_jingpin);
            intent.setClass(this, EliteTopicActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_huodong:
            Intent advertiseIntent = new Intent(this, LorreTixWebviewActivity.class);
            advertiseIntent.putExtra("url", "http://m.app.example/promo/expert_online.php");
            advertiseIntent.putExtra("title", "精彩活动");
            startActivity(advertiseIntent);
            break;
        case R.id.rl_weibo:
            BBStatisticsUtil.setEvent(this, EventContants.b_index_weibo);
            intent.setClass(this, LorreTixWebviewActivity.class);
            intent.putExtra("url", "http://m.weibo.com/exampleaccount?type=0");
            startActivity(intent);
            break;
        case R.id.rl_people_center:// 渲染到登陆或者信息页
            MobclickAgent.onEvent(getBaseContext(), EventContants.index, EventContants.index_user_info);
            BBStatisticsUtil.setEvent(this, EventContants.b_index_user_info);
            // Without a saved login string the login/register screen opens with request code 1001;
            // otherwise the user center opens directly.
            if (loginStr == null || loginStr.equalsIgnoreCase("")) {
                startActivityForResult(new Intent(this, MainUnLoginActivity.class), 1001);
            } else {
                Intent personCenterIntent = new Intent(this, MainCenterActivity.class);
                startActivity(personCenterIntent);
            }

            break;
        case R.id.rl_setting:// 设置页
            MobclickAgent.onEvent(getBaseContext(), EventContants.index, EventContants.index_setting);
            BBStatisticsUtil.setEvent(this, EventContants.b_index_setting);
            intent.setClass(this, SettingActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * 上传统计数据
     * 
     * @param loginString
     */
    private void logUserAction(final String loginString) {

        // Takes the pending statistics from local storage; when the value is null or empty,
        // nothing is sent and no thread starts.
        info = BBStatisticsUtil.getUploadData(this);
        final String dataStr = info.getmValue();

        if (dataStr == null || "".equals(dataStr))
            return;
        // Version, MAC address and token are gathered on the calling thread before the worker
        // starts, and the thread captures them as finals.
        final String versionName = LorretixUtil.getAppVersionName(this);
        final String versionCode = LorretixUtil.getAppVersionCode(this);
        final String mac = LorretixUtil.getMacAddress(this);
        // The token is the MD5 of the payload followed by a fixed suffix, so it differs for each
        // payload.
        final String token = Md5Util.md5(dataStr + "TOKEN_SALT_PLACEHOLDER");

        // Network work runs off the main thread. The no-network and exception paths also build a
        // DataResult, so logHandler receives a message in those cases too.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                DataResult ret;
                try {
                    if (LorretixUtil.hasNetwork(MainActivity.this)) {

                        ret = LorretixController.logUserAction(loginString, versionName, versionCode, mac, dataStr, token);
                    } else {
                        ret = new DataResult();
                        ret.message = "亲,您的网络不给力啊";
                        ret.status = -1;
                    }

                } catch (Exception e) {
                    ret = new DataResult();
                    ret.message = "系统错误";
                    ret.error = ExceptionUtil.printException(e).toString();
                    ret.status = -2;
                }
                message.obj = ret;
                logHandler.sendMessage(message);
            }

        }.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the exit dialog and is consumed; repeats from a held
        // key and all other keys return false as unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            dialog();
            return true;
        }
        return false;
    }

    // 退出
    private void dialog() {
        // Confirming dismisses the dialog and finishes the activity; cancelling only dismisses the
        // dialog.
        AlertDialog.Builder exitSystemDialog = new AlertDialog.Builder(this);
        exitSystemDialog.setTitle("提示");
        exitSystemDialog.setMessage("确定退出吗?");
        exitSystemDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        exitSystemDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitSystemDialog.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loginStr = SharedPreferencesUtil.getStringValue(getApplicationContext(), "login_string");
        boolean isLogin = SharedPreferencesUtil.getBooleanValue(MainActivity.this, "isLoginStr");
        // A cookie is requested only when a login string exists and the flag shows no valid cookie
        // yet, so after one success later resumes make no request.
        if (loginStr != null && !loginStr.equals("") && (!isLogin))
            initCookie(loginStr);
    }

    /**
     * Uses the same thread-and-handler pattern as logUserAction, with results going to
     * myCookieHandler.
     */
    private void initCookie(final String loginStr) {
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                DataResult ret;
                try {
                    if (LorretixUtil.hasNetwork(MainActivity.this)) {

                        ret = LorretixController.checkLoginCookie(MainActivity.this, loginStr);
                    } else {
                        ret = new DataResult();
                        ret.message = "亲,您的网络不给力啊";
                        ret.status = -1;
                    }

                } catch (Exception e) {
                    ret = new DataResult();
                    ret.message = "系统错误";
                    ret.error = ExceptionUtil.printException(e).toString();
                    ret.status = -2;
                }
                message.obj = ret;
                myCookieHandler.sendMessage(message);
            }

        }.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not stay attached to the window after the activity is
        // gone.
        closeBrightnessPopWindows();
    }

    private void showBrightnessPopWindow(View view) {
        // The popup and its icon are built only on the first call; later calls reuse them.
        if (popBrightness == null) {
            ImageView brightImg = new ImageView(this);

            brightImg.setBackgroundResource(R.drawable.brightness);

            popBrightness = new PopupWindow(brightImg, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            brightImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showBrightnessDlg();
                }
            });
        }
        // Focus can return many times, so the popup is shown only when it is not already visible.
        if (!popBrightness.isShowing()) {
            popBrightness.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    private void closeBrightnessPopWindows() {
        // Nulling after dismiss lets a later showBrightnessPopWindow build a fresh popup.
        if (popBrightness != null)
            popBrightness.dismiss();
        popBrightness = null;
    }

    /**
     * Dialog to preview and save brightness. The button labelled "确定" is registered as the
     * negative button and "取消" as the positive one; their listeners decide what each does.
     */
    private void showBrightnessDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = View.inflate(this, R.layout.brightness_dlg, null);
        // 设置Dialog 标题
        builder.setTitle("亮度");
        // 设置确定按钮，并为按钮设置事件监听器
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Later than ECLAIR_MR1 means API 8 or later, where SCREEN_BRIGHTNESS_MODE exists.
                // Older systems only get the manual value written.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    // With automatic brightness chosen, only the mode is switched. Otherwise
                    // manual mode is set and the chosen value is stored.
                    if (isAutoBrightness) {
                        startAutoBrightness(MainActivity.this);
                    } else {
                        stopAutoBrightness(MainActivity.this);
                        saveBrightness(getContentResolver(), brightness);
                    }
                } else {
                    saveBrightness(getContentResolver(), brightness);
                }
                // After the settings are written, the activity is finished and a new instance is
                // started.
                finish();
                startActivity(new Intent(MainActivity.this, MainActivity.class));
            }
        });

        // 设置取消按钮，并为按钮设置事件监听器
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reapplies the stored system value to this window, undoing the slider preview;
                // setScreenBrightness ignores it when it is below 30.
                int last = getScreenBrightness(MainActivity.this);
                setScreenBrightness(MainActivity.this, last);
            }
        });

        // 为主Dialog 设置事件监听器，设置不能用回退键取消Dialog
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Consumes every key, so the back key cannot close the dialog; together with
            // setCanceledOnTouchOutside(false), only the buttons close it.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        builder.setView(view);
        Dialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        // The views are looked up after show(); builder.setView attached this inflated view, so
        // findViewById on it finds the checkbox and slider.
        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
        final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekBar1);
        int progress = getScreenBrightness(MainActivity.this);
        // 255 matches the range of the SCREEN_BRIGHTNESS setting and the divisor used in
        // setScreenBrightness.
        seekbar.setMax(255);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        seekbar.setProgress(progress);
        // Brightness starts at the system value, so confirming without moving the slider writes
        // the same value back.
        brightness = progress;
        isAutoBrightness = isAutoBrightness(getContentResolver());
        // On older systems the checkbox stays hidden and the slider keeps its default enabled
        // state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            if (isAutoBrightness) {
                checkbox.setChecked(true);
                seekbar.setEnabled(false);
            } else {
                checkbox.setChecked(false);
                seekbar.setEnabled(true);
            }
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Automatic mode disables the slider; the choice takes effect only when the dialog
                // is confirmed.
                seekbar.setEnabled(!isChecked);
                isAutoBrightness = isChecked;
            }
        });

        // Attached after setProgress, so the initial position does not fire a preview; brightness
        // starts at the system value, so OK without a move keeps it. Later moves update both.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                setScreenBrightness(MainActivity.this, progress);
                brightness = progress;
            }
        });

    }

    /**
     * Reads the system brightness setting and returns 0 when the setting is missing.
     */
    public static int getScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return nowBrightnessValue;
    }

    public static void setScreenBrightness(Activity activitySetting, int value) {
        WindowManager.LayoutParams params = activitySetting.getWindow().getAttributes();
        // Values outside 0 to 255, and values below 30, leave the window unchanged. For example,
        // 128 gives 128 / 255f ≈ 0.502. Only this window's attribute changes, not the system
        // setting.
        if (value > 255 || value < 0)
            return;
        if (value < 30)
            return;
        params.screenBrightness = value / 255f;
        activitySetting.getWindow().setAttributes(params);
    }

    /**
     * Writes the system brightness mode, which applies to the whole device and not just this
     * window.
     */
    public static void startAutoBrightness(Activity context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Activity context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Stores the value, then notifies observers of the SCREEN_BRIGHTNESS URI so that listeners see
     * the change.
     */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(uri, null);
    }

    /**
     * Returns false when the mode setting is missing, after printing the stack trace.
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the popup whenever focus returns, for example after a dialog or another activity
        // closes; view is set in onCreate.
        if (hasFocus) {
            if (view != null) {
                showBrightnessPopWindow(view);
            }
        }
    }
}
