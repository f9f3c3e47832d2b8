/*
 * Builds the sign-up form from activity_sign_up and exposes it to the controller: the content
 * view, the privacy checkbox state, and the typed account and password, which are copied into a
 * UserDetail on request. A click on the sign-up button runs whatever Runnable was last set with
 * setOnSignUpListener.
 */
package welnovex.feature.sign_up.view;

import android.content.Context;
import android.view.View;

import jaldaria.bin.button.HBGCheckButton;
import jaldaria.bin.text.HBGEditText;

import xpert.stm.R;

import welnovex.data.detail.UserDetail;

public class ViewHolder implements ViewHolderImpl {
    private View mContentView;

    private HBGEditText mAccountView;
    private HBGEditText mPasswordView;
    private HBGCheckButton mPrivacyButton;

    private Runnable mOnLoginListener;


    public ViewHolder(Context context) {
        mContentView = View.inflate(context, R.layout.activity_sign_up, null);
        mAccountView = mContentView.findViewById(R.id.edit_account);
        mPasswordView = mContentView.findViewById(R.id.edit_password);
        mPrivacyButton = mContentView.findViewById(R.id.button_privacy);

        // The null check makes clicks that arrive before a listener is set do nothing instead of
        // failing.
        mContentView.findViewById(R.id.button_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoginListener != null) {
                    mOnLoginListener.run();
                }
            }
        });
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean getPrivacyAgree() {
        return mPrivacyButton.isChecked();
    }

    @Override
    public void setOnSignUpListener(Runnable onLoginListener) {
        mOnLoginListener = onLoginListener;
    }

    @Override
    public void writeUser(UserDetail user) {
        // Both fields are trimmed, so input of only spaces becomes empty and fails the emptiness
        // checks later.
        user.setAccount(mAccountView.getText().toString().trim());
        user.setPassword(mPasswordView.getText().toString().trim());
    }
}
