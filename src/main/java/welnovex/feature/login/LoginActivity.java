/*
 * Runs the sign-in screen: it checks the typed account and password, sends a login request on a
 * background task, and on success stores the user and closes itself. The caller's request code
 * travels in the launching intent, is read in onCreate, and is handed back in the login-change
 * broadcast. Missing permissions are requested at start, and the screen closes if they are still
 * not granted after the answer. The task reports through two listener fields, one for start and
 * one for result, and these toggle the loading state around the call.
 */
package welnovex.feature.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import tordevia.bin.HBGExecuteResponse;
import tordevia.util.HBGVerifyUtils;

import welranex.bin.HBGPermissionUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.text.HBGEditText;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import xpert.stm.R;

import welnovex.async_task.GetLoginAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.get_login.GetLoginResponse;
import welnovex.data.define.StmProperties.REQUEST_CODE;
import welnovex.data.detail.UserDetail;
import welnovex.feature.forget_pass.ForgetPassActivity;
import welnovex.feature.sign_up.SignUpActivity;
import welnovex.manager.ResourceManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class LoginActivity extends StmActivity {

    /**
     * Code given by the caller of startActivity, or 0 when none was passed; it is echoed in the
     * login-change broadcast so listeners can tell which launch it came from.
     */
    private int mParamsRequestCode = 0;

    private HBGEditText mAccountEditView;
    private HBGEditText mPasswordEditView;

    //==============================================================================================
    public static void startActivity(Context context) {
        // A plain launch uses request code 0, the same value onCreate falls back to when the extra
        // is absent.
        startActivity(context, 0);
    }

    public static void startActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The "extra_id" key must match the one read in onCreate, or the code is lost and read
        // back as 0.
        intent.putExtra("extra_id", requestCode);
        context.startActivity(intent);
    }

    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAccountEditView = findViewById(R.id.edit_account);
        mPasswordEditView = findViewById(R.id.edit_password);

        mParamsRequestCode = getIntent().getIntExtra("extra_id", 0);

        findViewById(R.id.button_login).setOnClickListener(mOnLoginClick);
        findViewById(R.id.button_sign_up).setOnClickListener(mOnSignUpClick);
        findViewById(R.id.button_forget).setOnClickListener(this::onForgetPasswordClick);

        // Only permissions not yet granted are requested; onRequestPermissionsResult checks
        // the answer under the same LOGIN_PERMISSION code.
        HBGPermissionUtils.requestPermissions(this, HBGPermissionUtils.getDenied(this, mRequestPermissionArray), REQUEST_CODE.LOGIN_PERMISSION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE.LOGIN_PERMISSION == requestCode) {
            // The check runs over the full mRequestPermissionArray, not only the permissions this
            // call reports, so the screen finishes whenever any required permission is still not
            // granted.
            if (!HBGPermissionUtils.checkSelfPermission(this, mRequestPermissionArray)) {
                finish();
            }
        }
    }

    /* -------------------------------------------------------------------------------------------------------------- */
    private String[] mRequestPermissionArray = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The checks run in order: blank fields, then the account format, then the password length;
     * only input that passes all three reaches the network task.
     */
    private View.OnClickListener mOnLoginClick = view -> {
        // The account is upper-cased and then trimmed, so " a123 " becomes "A123" before the ID
        // checks; the password is only trimmed and keeps its case.
        String accountParam = mAccountEditView.getText().toString().toUpperCase().trim();
        String passwordParam = mPasswordEditView.getText().toString().trim();
        if (HBGStringUtils.isEmpty(accountParam) || HBGStringUtils.isEmpty(passwordParam)) {
            showMessage(getString(R.string.msg_input_account_password));
        } else if (!HBGVerifyUtils.getIsRocLocalId(accountParam) && !HBGVerifyUtils.getIsRocOtherId(accountParam)) {
            showMessage(getString(R.string.msg_input_account_error));
        } else {
            // Length is counted after trimming, so "  12345  " counts as 5 characters and is
            // rejected, while "123456" passes.
            if (passwordParam.length() < 6) {
                showMessage(getString(R.string.msg_input_password_error));
            } else {
                GetLoginRequest getLoginRequest = StmToApiUtils.GetLoginRequestUtils.toRequest(accountParam, passwordParam);
                // Both callbacks are activity fields that live as long as the activity; the task
                // holds them only through weak references.
                new GetLoginAsyncTask(
                        new WeakReference<>(LoginActivity.this.mOnCallApiStart),
                        new WeakReference<>(LoginActivity.this.mOnLoginResultGet)
                ).execute(getLoginRequest);
            }
        }
    };

    private View.OnClickListener mOnSignUpClick = view -> SignUpActivity.startSignUpActivity(getActivity());

    protected void onForgetPasswordClick(View view) {
        ForgetPassActivity.startActivity(this);
    }

    /* -------------------------------------------------------------------------------------------------------------- */
    private Runnable mOnCallApiStart = () -> setLoading(true);

    /**
     * On success, the order is build the user detail, clear data against it, store it, upload the
     * messaging token, broadcast with mParamsRequestCode, then finish; autoClearUserData receives
     * the new detail before setUser stores it.
     */
    private HBGOnOptionListener<HBGExecuteResponse<GetLoginRequest, GetLoginResponse>> mOnLoginResultGet = (params, requestType) -> {
        // Loading is cleared first on both paths, so a failed login also removes the spinner.
        setLoading(false);
        if (params.getSuccess()) {
            GetLoginRequest requestParams = params.getRequest();
            GetLoginResponse responseParams = params.getResult();

            StmManager stmManager = StmApplication.instance().getStmManager();
            ResourceManager resourceManager = stmManager.getResourceManager();
            UserDetail userDetail = StmToDetailUtils.UserUtils.toItem(requestParams, responseParams);
            StmUtils.autoClearUserData(stmManager, userDetail);
            resourceManager.setUser(userDetail);
            stmManager.getFcmManager().uploadToken();
            StmApplication.instance().sendLocalBroadcastLoginChange(mParamsRequestCode);
            LoginActivity.this.finish();
        } else {
            Throwable exception = params.getException();
            // A failure with no exception still shows a fixed fallback text instead of an empty or
            // null message.
            LoginActivity.this.showMessage(exception != null ? exception.getMessage() : "login failed & login exception is null");
        }
    };
}
