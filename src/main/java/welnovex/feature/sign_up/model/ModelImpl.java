/*
 * Contract for running sign-up asynchronously and reporting the outcome through the listener.
 */
package welnovex.feature.sign_up.model;

import jaldaria.listener.HBGOnExecuteListener;

import welnovex.data.detail.UserDetail;

public interface ModelImpl {
    void callSignUp(UserDetail user, HBGOnExecuteListener<UserDetail, UserDetail> callback);
}
