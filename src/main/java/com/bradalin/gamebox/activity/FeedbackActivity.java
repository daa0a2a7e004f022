/*
 * Collects a feedback report and posts it: one type chosen from ten check boxes, a problem text
 * and an optional contact, plus device, OS and app version details and the game ID and title
 * passed in by the launching Intent. onCreate reads the Intent extras, the Build fields and the
 * installed version name, then wires the click and check listeners. onCheckedChanged keeps
 * checkContent as the single chosen label, and onClick validates it and the question before
 * getDeviceId and feedback send the request. The other buttons close the screen, open the download
 * list, or hand a group-join link to an external app.
 */
package com.bradalin.gamebox.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.bradalin.gamebox.NetAddress;
import com.bradalin.gamebox.R;
import com.bradalin.gamebox.bean.FeedbackBean;
import com.bradalin.gamebox.load.DownListingActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    /**
     * Passed to requestPermissions in getDeviceId and matched in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;// 权限申请自定义码

    private ImageView mIvFinish;// 关闭按钮
    private LinearLayout mLlOnlineFeedback;// 意见反馈群
    private LinearLayout mLlStep;// 提交按钮
    private EditText mEtFeedback;// 反馈问题
    private EditText mEtContact;// 联系方式
    private ImageView mIvDownLoad;// 下载
    /**
     * Filled by initCheckBox; onCheckedChanged loops over all ten slots, so every slot must hold a
     * view before any box can be toggled.
     */
    private CheckBox[] checkBoxes=new CheckBox[10];//多选框
    /**
     * Set when a box becomes checked and cleared when it is unchecked. Submission is refused while
     * it is null or empty.
     */
    private String checkContent;//多选框结果
    private String release;
    private String brand;
    private String model;
    /**
     * Stays null if the package lookup in onCreate fails, and is then passed to app_verson
     * unchanged.
     */
    private String versionName;
    private String gameId;
    private String gameTitle;
    /**
     * Set by feedback: when gameId is null both become empty strings, otherwise they copy the two
     * extras unchanged.
     */
    private String gameIds;
    private String gameTitles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can't be requested once content
        // has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_feedback);

        mIvFinish = findViewById(R.id.iv_finish);
        mLlOnlineFeedback = findViewById(R.id.ll_online_feedback);
        mLlStep = findViewById(R.id.ll_exit_login);
        mEtFeedback = findViewById(R.id.et_feedback);
        mEtContact = findViewById(R.id.et_contact);
        mIvDownLoad=findViewById(R.id.iv_down_load);
        mIvDownLoad.setOnClickListener(this);
        mLlOnlineFeedback.setOnClickListener(this);
        mLlStep.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);
        Intent intent=getIntent();
        // Both extras are null when the screen is opened without them; feedback then sends empty
        // game fields.
        gameTitle=intent.getStringExtra("gameTitle");
        gameId=intent.getStringExtra("gameId");
        Log.e("查看此时","此时"+gameId);
        Log.e("查看此时","此时"+gameTitle);
        // Read once here and sent with every report as andrion_verson, brand and model.
        release = android.os.Build.VERSION.RELEASE;
        brand = android.os.Build.BRAND;
        model = android.os.Build.MODEL;
        //获取本地软件的版本号
        try {
            PackageManager pm = getPackageManager();
            // Flags of 0 ask only for basic package info, which is enough to read versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("查看自己手机当前版本","查看"+brand+release+model+versionName);
        // Must run before the user can toggle anything, because onCheckedChanged indexes all ten
        // array slots.
        initCheckBox();//实例化checkBox
        initRcvFeedBack();
  }

    private void initCheckBox() {
        //获取多选框的key
        checkBoxes[0] = findViewById(R.id.cb_one);
        checkBoxes[1] = findViewById(R.id.cb_two);
        checkBoxes[2] = findViewById(R.id.cb_three);
        checkBoxes[3] = findViewById(R.id.cb_four);
        checkBoxes[4] = findViewById(R.id.cb_five);
        checkBoxes[5] = findViewById(R.id.cb_six);
        checkBoxes[6] = findViewById(R.id.cb_eleven);
        checkBoxes[7] = findViewById(R.id.cb_eight);
        checkBoxes[8] = findViewById(R.id.cb_nine);
        checkBoxes[9] = findViewById(R.id.cb_ten);
        // All ten boxes share this activity as their listener, so a change on any of them lands in
        // onCheckedChanged.
        checkBoxes[0].setOnCheckedChangeListener(this);
        checkBoxes[1].setOnCheckedChangeListener(this);
        checkBoxes[2].setOnCheckedChangeListener(this);
        checkBoxes[3].setOnCheckedChangeListener(this);
        checkBoxes[4].setOnCheckedChangeListener(this);
        checkBoxes[5].setOnCheckedChangeListener(this);
        checkBoxes[6].setOnCheckedChangeListener(this);
        checkBoxes[7].setOnCheckedChangeListener(this);
        checkBoxes[8].setOnCheckedChangeListener(this);
        checkBoxes[9].setOnCheckedChangeListener(this);

    }

    private void initRcvFeedBack() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can time each visit to
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_down_load:
                // Opens the download list with custom enter and exit animations;
                // overridePendingTransition must follow startActivity to apply to that transition.
                Intent intent3 = new Intent(FeedbackActivity.this, DownListingActivity.class);
                startActivity(intent3);
                overridePendingTransition(R.anim.instanim, R.anim.outanim);
                break;
            case R.id.ll_online_feedback:
                // The key is appended verbatim to the join link built in joinQQGroup.
                joinQQGroup("YOUR_QQ_GROUP_KEY");
                break;
            case R.id.ll_exit_login:
                String feedbackQuestion = mEtFeedback.getText().toString().trim();//反馈的问题
                String feedbackContact = mEtContact.getText().toString().trim();//反馈的联系人
                //判断是否选择了标签以及是否填写了问题
                if (TextUtils.isEmpty(checkContent)) {
                    Toast.makeText(FeedbackActivity.this,"请选择反馈的类型",Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(feedbackQuestion)) {
                        Toast.makeText(FeedbackActivity.this, "请填写反馈的问题", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without the permission the prompt appears and the ANDROID_ID is sent.
                        String deviceId= getDeviceId(this);
                        // Empty when getDeviceId finds no telephony service or the fallback yields
                        // nothing; the report is then dropped without any message.
                        if (!TextUtils.isEmpty(deviceId)) {
                            feedback(feedbackQuestion, feedbackContact, deviceId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param feedbackQuestion 反馈的问题
     * @param feedbackContact 联系人
     * @param deviceId 设备id
     */

    private void feedback(String feedbackQuestion, String feedbackContact, String deviceId) {
        // Whether the game fields are filled depends only on gameId; gameTitle is copied as is,
        // even when it is null.
        if (gameId!=null){
            gameIds=gameId;
            gameTitles=gameTitle;
        }else {
            gameIds="";
            gameTitles="";
        }
        // Sends form fields: type is the chosen label text, content carries the contact, and
        // user_id is always sent empty.
        OkHttpUtils.post()
                .url(NetAddress.FEEDBACK_URL)
                .addHeader("token", "YOUR_TOKEN")
                .addHeader("sign", "YOUR_SIGN")
                .addParams("type", checkContent)
                .addParams("question", feedbackQuestion)
                .addParams("content", feedbackContact)
                .addParams("user_id", "")
                .addParams("app", "YOUR_APP_ID")
                .addParams("only", deviceId) //设备id
                .addParams("game_id",gameIds)
                .addParams("titile",gameTitles)
                .addParams("app_verson",versionName)
                .addParams("andrion_verson",release)
                .addParams("brand",brand)
                .addParams("model",model)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Covers network or transport failure. The form keeps its input, so the user can
                // submit again.
                Log.e("查看设备标识", "我执行了" + call + e);
                Toast.makeText(FeedbackActivity.this, "反馈失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("查看设备标识", "我执行了" + response);
                // Only codes 200 and 400 produce a message, and for 400 the server's own msg is
                // shown; any other code is logged above and otherwise ignored.
                FeedbackBean feedbackBean = new Gson().fromJson(response, FeedbackBean.class);
                int code = feedbackBean.getCode();
                String msg = feedbackBean.getMsg();
                // Success neither clears the fields nor closes the screen, so tapping submit again
                // sends another report.
                if (code == 200) {
                    Toast.makeText(FeedbackActivity.this, "问题已反馈,会尽快联系解决", Toast.LENGTH_SHORT).show();
                }
                if (code == 400) {
                    Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /****************
     *
     * 发起添加群流程，通过手Q客户端申请加群
     *
     * @param key 群的key
     ******************/
    public void joinQQGroup(String key) {
        // An implicit Intent carrying only data; startActivity throws when no installed app
        // handles the scheme, and the catch turns that into a toast.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);

        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(this, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
        }
    }
    /* 选择反馈标签
     * @param compoundButton
     * @param b
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Boxes are matched by their label text, so the label is also the value sent as type; two
        // boxes with the same label would both end up checked.
        String text = compoundButton.getText().toString();
        // Unchecking the chosen box leaves no type chosen.
        if (b){// 判断选择的哪一个看下字符串相同不相同
            // Gives radio-like behaviour: the matching box stays checked and every other box is
            // unchecked. setChecked only calls back on a real change, so unchecking the previous
            // box re-enters this method with b false. Example: B was chosen and A is ticked. If A
            // comes first in the array, checkContent becomes A and B's callback leaves it alone.
            // If B comes first, its callback clears checkContent and A then sets it. Either way it
            // ends as A.
            for (int i = 0; i < checkBoxes.length; i++) {
                if (checkBoxes[i].getText().toString().equals(text)){
                    checkBoxes[i].setChecked(true);// 选择你则为true
                    checkContent = checkBoxes[i].getText().toString();
                }else {
                    checkBoxes[i].setChecked(false);// 不选择则为false
                }
            }
        } else if (text.equals(checkContent)) {
            checkContent = null;
        }
    }/*
     *<p>获取设备标识</p>
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // Static, so it works from the Context it is given; the permission request casts that
        // Context to Activity, so callers must pass an Activity.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Starts as the empty string, which is what a missing telephony service returns, since the
        // ANDROID_ID fallback sits inside the null check.
        String deviceId = "";
        if (tm != null) {
            // 检查是否已经授予权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                // 已经授予权限，调用API获取设备标识; Android 10 and later refuse it to ordinary apps
                try {
                    // Runs only when the permission is already held; requestPermissions above
                    // returns at once and its answer arrives later in onRequestPermissionsResult.
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    // A refused call maps to null so the empty check below moves on to ANDROID_ID.
                    deviceId = null;
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Falls back to ANDROID_ID, which needs no permission, when the telephony ID is missing or refused.
                deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
            Log.d("deviceId--->", deviceId);
        }
        // Returns the telephony ID, ANDROID_ID or the empty string; onClick treats empty as "don't
        // send".
        return deviceId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant only reads the ID again. Nothing resubmits.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // 检查权限请求结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDeviceId(this);
            } else {
                Toast.makeText(this, "权限已被用户拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
