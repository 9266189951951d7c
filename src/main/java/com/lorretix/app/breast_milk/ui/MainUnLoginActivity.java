/*
 * Login/register landing screen built on LorretixTitleAcitivty; this class supplies the title, the
 * body layout and the two title-bar buttons. The login button, the register button and the
 * settings button each open a screen with request code 1001. When any of these returns, the saved
 * login string decides whether to close this screen and open the user center.
 */
package com.lorretix.app.breast_milk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.config.EventContants;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;
import com.lorretix.app.breast_milk.util.BBStatisticsUtil;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;

public class MainUnLoginActivity extends LorretixTitleAcitivty {
    private String loginStr = "";
    private Button mbtn_login;// 登陆按钮
    private Button mbtn_reg;// 注册按钮
    private ImageView guideImg;// 引导图

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate runs; viewBody is read only after super.onCreate returns.
        this.titleListener = this;// 导航条设置

        super.onCreate(savedInstanceState);
        mbtn_login = (Button) viewBody.findViewById(R.id.btn_login);
        mbtn_login.setOnClickListener(this);
        mbtn_reg = (Button) viewBody.findViewById(R.id.btn_reg);
        mbtn_reg.setOnClickListener(this);
        guideImg = (ImageView) viewBody.findViewById(R.id.img_main_center_unlogin);
    }

    // 导航条左边按钮
    @Override
    public void setLeftButton(Button btnLeft) {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainUnLoginActivity.this.finish();

            }
        });
    }

    // 导航条右边按钮
    @Override
    public void setRightButton(Button btnRight) {
        btnRight.setBackgroundResource(R.drawable.btn_setting);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBStatisticsUtil.setEvent(MainUnLoginActivity.this, EventContants.index_setting);
                Intent intent = new Intent(MainUnLoginActivity.this, SettingActivity.class);
                // Request code 1001 makes a return from settings recheck the login in
                // onActivityResult as well.
                MainUnLoginActivity.this.startActivityForResult(intent, 1001);
            }
        });
    }

    // 导航条标题
    @Override
    public String getTitleString() {
        return "登录/注册";
    }

    // 对主布局内容的填充
    @Override
    public int getBodyView() {
        return R.layout.main_center_login;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the two body buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_login:
            startActivityForResult(new Intent(MainUnLoginActivity.this, LoginActivity.class), 1001);
            break;
        case R.id.btn_reg:
            startActivityForResult(new Intent(MainUnLoginActivity.this, RegisterActivity.class), 1001);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; only the saved login string matters. A null or empty value
        // leaves this screen open; otherwise it finishes and opens the user center.
        switch (requestCode) {
        case 1001:
            loginStr = SharedPreferencesUtil.getStringValue(MainUnLoginActivity.this, "login_string");
            if (loginStr == null || loginStr.equalsIgnoreCase("")) {
                break;
            }
            finish();
            startActivity(new Intent(getApplicationContext(), MainCenterActivity.class));
            break;
        default:
            break;
        }
    }
}
