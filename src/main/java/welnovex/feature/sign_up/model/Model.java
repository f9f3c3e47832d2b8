/*
 * Performs the sign-up request: callSignUp validates the user's account and password locally, then
 * builds a SignUpRequest and enqueues it on the app-wide API client. Each path ends in one call to
 * the listener, with the same UserDetail as input and output, a success flag, and the error when
 * it failed.
 */
package welnovex.feature.sign_up.model;

import android.content.Context;

import welranex.bin.HBGStringUtils;

import jaldaria.listener.HBGOnExecuteListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.sign_up.SignUpRequest;
import welnovex.data.api_stm.member.sign_up.SignUpResponse;
import welnovex.data.detail.UserDetail;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class Model implements ModelImpl {
    private Context mContext;

    public Model(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public void callSignUp(final UserDetail user, final HBGOnExecuteListener<UserDetail, UserDetail> callback) {
        final String account = user.getAccount();
        final String password = user.getPassword();
        try {
            // Checks run in order, so the first failing rule sets the message; a 10-character
            // account with a 5-character password passes the first two checks and fails the third,
            // since 5 is not above 5.
            if (HBGStringUtils.isEmpty(account) || HBGStringUtils.isEmpty(password)) {
                throw new RuntimeException(getContext().getString(R.string.msg_input_account_password));
            }
            if (account.length() != 10) {
                throw new RuntimeException(getContext().getString(R.string.msg_input_account_error));
            }
            if (password.length() <= 5) {
                throw new RuntimeException(getContext().getString(R.string.msg_input_password_error));
            }
        } catch (Exception e) {
            callback.onExecute(user, user, false, e);
            return;
        }

        SignUpRequest sendApiRequest = StmToApiUtils.SignUpRequestUtils.toRequest(user);
        Call<SignUpResponse> call = StmApplication.instance().getStmManager().getStmApiManager().getApi().callSignUp(sendApiRequest);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // Success is decided only by StmUtils.getApiErrorMessage returning null; any
                // non-null text becomes the failure exception's message.
                String errorMessage = StmUtils.getApiErrorMessage(response);
                if (errorMessage == null) {
                    callback.onExecute(user, user, true, null);
                } else {
                    callback.onExecute(user, user, false, new RuntimeException(errorMessage));
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // Transport failures pass Retrofit's Throwable through unchanged.
                callback.onExecute(user, user, false, t);
            }
        });
    }
}
