/*
 * Interface the controller uses to read the sign-up form and register the sign-up action.
 */
package welnovex.feature.sign_up.view;

import android.view.View;

import welnovex.data.detail.UserDetail;

public interface ViewHolderImpl {
    View getContentView();

    void setLoading(boolean isLoading);

    boolean getPrivacyAgree();

    void setOnSignUpListener(Runnable onLoginListener);

    void writeUser(UserDetail user);
}
