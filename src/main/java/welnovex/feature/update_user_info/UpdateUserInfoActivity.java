/*
 * Lets the signed-in user change password and email. onCreate loads the cached user from
 * ResourceManager, fills the account and email fields, and wires the submit button. onSubmitClick
 * checks both passwords and the new email locally, stores the built request in mSendApiRequest and
 * enqueues it. On a response with no API error, the new password and email are read back from that
 * stored request body and written into the cached user before the screen closes.
 */
package welnovex.feature.update_user_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jaldaria.bin.text.HBGEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.update.UpdateUserRequest;
import welnovex.data.api_stm.member.update.UpdateUserResponse;
import welnovex.data.detail.UserDetail;
import welnovex.manager.ResourceManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class UpdateUserInfoActivity extends StmActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UpdateUserInfoActivity.class);
        context.startActivity(intent);
    }


    private UserDetail mUserDetail;
    /**
     * Kept as a field so the asynchronous response handler can read the values that were actually
     * sent.
     */
    private UpdateUserRequest mSendApiRequest;

    private HBGEditText mAccountView;
    private HBGEditText mOldPasswordView;
    private HBGEditText mNewPasswordView;
    private HBGEditText mEmailView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserDetail = StmApplication.instance().getStmManager().getResourceManager().getUser();
        // Without a cached user there is nothing to edit, so the screen closes before any view is
        // inflated or looked up.
        if (mUserDetail == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_update_user_info);
        mAccountView = findViewById(R.id.edit_account);
        mOldPasswordView = findViewById(R.id.edit_password_old);
        mNewPasswordView = findViewById(R.id.edit_password_new);
        mEmailView = findViewById(R.id.edit_mail);

        mAccountView.setText(mUserDetail.getAccount());
        mEmailView.setText(mUserDetail.getEmail());

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(v);
            }
        });
    }

    protected void onSubmitClick(View view) {
        String oldPassword = mOldPasswordView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();
        // Both passwords need at least 6 characters; lengths are taken without trimming, so spaces
        // count.
        if (oldPassword.length() < 6 || newPassword.length() < 6) {
            showMessage("請確認密碼6碼以上");
            return;
        }

        {
            boolean hasAlphabet = false;
            final int len = newPassword.length();
            // Scans for the first ASCII letter and stops there; 123456 fails and 12345a passes,
            // while non-ASCII letters do not count.
            for (int i = 0; i < len; i++) {
                char c = newPassword.charAt(i);
                if ('a' <= c && c <= 'z' || 'A' <= c && c <= 'Z') {
                    hasAlphabet = true;
                    break;
                }
            }
            if (!hasAlphabet) {
                showMessage("新密碼需要包含至少1英文字");
                return;
            }
        }

        String mail = mEmailView.getText().toString().trim();

        // The email needs an @ that is neither first nor last: for a@b, at is 1 and length-1 is 2,
        // so it passes; @b gives 0 and a@ gives 1 equal to 1, both rejected, and no @ gives -1.
        int at = mail.indexOf('@');
        if (at < 1 || at == mail.length() - 1) {
            showMessage("請輸入正確信箱");
            return;
        }

        mSendApiRequest = StmToApiUtils.UpdateUserUtils.toRequest(mUserDetail, oldPassword, newPassword, mail);
        Call<UpdateUserResponse> call = StmApplication.instance().getStmManager().getStmApiManager().getApi().callUpdateUser(mSendApiRequest);
        // Loading is enabled only after every local check has passed, and both callbacks turn it
        // off first.
        setLoading(true);
        call.enqueue(new Callback<UpdateUserResponse>() {
            @Override
            public void onResponse(Call<UpdateUserResponse> call, Response<UpdateUserResponse> response) {
                setLoading(false);

                String errorMessage = StmUtils.getApiErrorMessage(response);
                if (errorMessage == null) {
                    UpdateUserRequest.Body body = mSendApiRequest.getBody();

                    ResourceManager resourceManager = StmApplication.instance().getStmManager().getResourceManager();

                    // Only the password and email are changed on the cached user before setUser
                    // stores it back.
                    UserDetail user = resourceManager.getUser();
                    user.setPassword(body.getNewPassword());
                    user.setEmail(body.getEmail());

                    resourceManager.setUser(user);

                    showMessage(getString(R.string.msg_update_success));
                    finish();
                } else {
                    showMessage(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<UpdateUserResponse> call, Throwable t) {
                setLoading(false);
                showMessage(t != null ? t.getMessage() : "送出錯誤");
            }
        });
    }
}
