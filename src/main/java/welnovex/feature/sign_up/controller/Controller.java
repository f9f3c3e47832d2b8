/*
 * Drives sign-up. The view holder's sign-up button runs mOnSignUp, which copies the form into the
 * shared mUser, checks privacy consent, non-empty fields and the account format, then hands mUser
 * to the model. Every outcome, whether a local rejection or a server result, goes through the
 * single mCallback. That callback clears the loading state, then either shows success and closes
 * the activity or shows the error message. The activity must be a StmActivity because loading,
 * messages and finish are called on it.
 */
package welnovex.feature.sign_up.controller;

import tordevia.util.HBGVerifyUtils;

import welranex.bin.HBGStringUtils;

import jaldaria.listener.HBGOnExecuteListener;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.data.detail.UserDetail;
import welnovex.feature.sign_up.model.Model;
import welnovex.feature.sign_up.model.ModelImpl;
import welnovex.feature.sign_up.view.ViewHolder;
import welnovex.feature.sign_up.view.ViewHolderImpl;

public class Controller {
    private StmActivity mActivity;
    private ModelImpl mModelImpl;
    private ViewHolderImpl mViewHolderImpl;

    /**
     * One UserDetail is reused for every attempt; writeUser overwrites its account and password on
     * each run, so earlier input for those fields does not linger.
     */
    private UserDetail mUser = new UserDetail();

    private Runnable mOnSignUp = new Runnable() {
        private HBGOnExecuteListener<UserDetail, UserDetail> mCallback = new HBGOnExecuteListener<UserDetail, UserDetail>() {
            @Override
            public void onExecute(UserDetail inputParam, UserDetail outputParam, boolean isSuccess, Throwable exception) {
                mActivity.setLoading(false);
                if (isSuccess) {
                    mActivity.showMessage(mActivity.getString(R.string.msg_sign_up_success));
                    mActivity.finish();
                } else {
                    mActivity.showMessage(exception != null ? exception.getMessage() : "signUp exception is null");
                }
            }
        };


        @Override
        public void run() {
            // Loading is switched on before validation because every early return below reports
            // through mCallback, which switches it back off.
            mActivity.setLoading(true);
            mViewHolderImpl.writeUser(mUser);
            String account = mUser.getAccount();
            String password = mUser.getPassword();

            if (!mViewHolderImpl.getPrivacyAgree()) {
                mCallback.onExecute(mUser, mUser, false, new RuntimeException(mActivity.getString(R.string.msg_input_privacy_unchecked)));
                return;
            }

            if (HBGStringUtils.isEmpty(account) || HBGStringUtils.isEmpty(password)) {
                mCallback.onExecute(mUser, mUser, false, new RuntimeException(mActivity.getString(R.string.msg_input_account_password)));
                return;
            }
            // The account is rejected only when both HBGVerifyUtils checks fail; passing either
            // one is enough.
            if (!HBGVerifyUtils.getIsRocLocalId(account) && !HBGVerifyUtils.getIsRocOtherId(account)) {
                mCallback.onExecute(mUser, mUser, false, new RuntimeException(mActivity.getString(R.string.msg_input_account_error)));
                return;
            }

            getModelImpl().callSignUp(mUser, mCallback);
        }
    };


    public Controller(StmActivity activity) {
        mActivity = activity;

        mModelImpl = new Model(mActivity);

        mViewHolderImpl = new ViewHolder(mActivity);
        mViewHolderImpl.setOnSignUpListener(mOnSignUp);
    }

    public ModelImpl getModelImpl() {
        return mModelImpl;
    }

    public ViewHolderImpl getViewHolderImpl() {
        return mViewHolderImpl;
    }
}
