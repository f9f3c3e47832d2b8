/*
 * Collects an account type, an account string and a birthday string, checks each one on the
 * device, then sends a forget-password request and reports the outcome. onCreate fills the
 * account-type option button from StmProperties.ACCOUNT_TYPE values and routes the submit button
 * to onSubmitClick. onSubmitClick stops with a message at the first failed check. Otherwise it
 * builds the request through StmToApiUtils and enqueues it on the API held by StmApplication.
 */
package welnovex.feature.forget_pass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tordevia.util.HBGVerifyUtils;

import jaldaria.bin.button.HBGOptionButton;
import jaldaria.bin.text.HBGEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.forget.ForgetPasswordRequest;
import welnovex.data.api_stm.member.forget.ForgetPasswordResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.option.AccountTypeOption;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class ForgetPassActivity extends StmActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetPassActivity.class);
        context.startActivity(intent);
    }

    private HBGOptionButton mAccountTypeView;
    private HBGEditText mAccountView;
    private HBGEditText mBirthdayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pass);

        mAccountTypeView = findViewById(R.id.option_account_type);
        mAccountView = findViewById(R.id.edit_account);
        mBirthdayView = findViewById(R.id.edit_birthday);

        mAccountTypeView.setItems(StmProperties.ACCOUNT_TYPE.values());

        findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick(v);
            }
        });
    }

    protected void onSubmitClick(View v) {
        // 取得登入類型
        Object selectItem = mAccountTypeView.getSelectItem();
        // A null selection also fails here, since instanceof is false for null.
        if (!(selectItem instanceof AccountTypeOption)) {
            showMessage(getString(R.string.msg_account_type_null));
            return;
        }
        Integer accountType = ((AccountTypeOption) selectItem).getValue();

        // 取得帳號
        String account = mAccountView.getText().toString().toUpperCase();
        // The account is uppercased before the check, so lowercase letters the user types pass the
        // same way, and the uppercased form is what gets sent.
        if (!HBGVerifyUtils.getIsRocLocalId(account)) {
            showMessage(getString(R.string.msg_input_account_error));
            return;
        }

        // 取得生日
        String birthday = mBirthdayView.getText().toString();
        // Only the length is checked: a five-character entry is rejected, and any six or more
        // characters pass without format parsing.
        if (birthday.length() < 6) {
            showMessage(getString(R.string.msg_birthday_too_short));
            return;
        }

        // 忘記密碼
        ForgetPasswordRequest request = StmToApiUtils.ForgetPasswordUtils.toRequest(accountType, account, birthday);

        Call<ForgetPasswordResponse> call = StmApplication.instance().getStmManager().getStmApiManager().getApi().callForgetPassword(request);
        // Loading is shown before enqueue, and each callback turns it off first, so the indicator
        // clears on both outcomes.
        setLoading(true);
        call.enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, Response<ForgetPasswordResponse> response) {
                setLoading(false);
                // A null message means success. Any other text is shown as is, and the screen
                // stays open for another try.
                String errorMessage = StmUtils.getApiErrorMessage(response);
                if (errorMessage == null) {
                    showMessage(getString(R.string.msg_send_reset_pass_mail));
                    finish();
                } else {
                    showMessage(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                setLoading(false);
                // Shows the throwable's message, or a fixed fallback text when no throwable is
                // given.
                showMessage(t != null ? t.getMessage() : "送出錯誤");
            }
        });
    }
}
