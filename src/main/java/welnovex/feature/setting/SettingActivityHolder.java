/*
 * Builds the settings screen as a holder inside an StmActivity: onCreate inflates the layout,
 * wires the buttons and shows the installed version. updateLoginState shows either the logout and
 * update-user buttons or the login button, and fills the latest-version text from the stored user.
 * It runs once in onCreate and again on each local "BROADCAST_ACTION_LOGIN" broadcast; the
 * receiver is registered in onCreate and unregistered in onDestroy. Logout runs on a background
 * task that clears the user's data, drops the stored user and uploads the push token, then returns
 * to MainActivity. Another button deletes every file in the camera cache directory.
 */
package welnovex.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import welranex.bin.HBGAndroidUtils;
import welranex.bin.HBGFileUtils;

import java.io.File;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.StmActivityHolder;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.UserDetail;
import welnovex.feature.api_record.RegisterPushTokenRecordActivity;
import welnovex.feature.login.LoginActivity;
import welnovex.feature.main.MainActivity;
import welnovex.feature.update_user_info.UpdateUserInfoActivity;
import welnovex.manager.ResourceManager;
import welnovex.manager.StmManager;
import welnovex.util.StmUtils;

public class SettingActivityHolder extends StmActivityHolder {
    public SettingActivityHolder(StmActivity activity) {
        super(activity);
    }

    /* control */
    private TextView mAppVerTextView, mAppLastVerTextView;
    /**
     * These views stay null until onCreate assigns them, and updateLoginState relies on them.
     */
    private View mContentView, mLogoutButton, mLogInButton, mUpdateUserButton;

    /* private listener & callback */
    private View.OnClickListener mOnLogoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new task is made per click because an AsyncTask instance can be executed only
            // once.
            LogoutAsyncTask task = new LogoutAsyncTask();

            task.execute();
        }
    };

    private View.OnClickListener mOnRegisterPushTokenRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RegisterPushTokenRecordActivity.startActivity(getActivity());
        }
    };

    private View.OnClickListener mOnClearCameraClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            File cacheCameraDir = new File(StmProperties.APP_CONFIG.CACHE_CAMERA_DIR);

            if (cacheCameraDir.exists()) {
                File[] files = cacheCameraDir.listFiles();
                // listFiles returns null when the path is not a readable directory; an empty
                // directory also skips the rescan.
                if (files != null && files.length != 0) {
                    for (File file : files) {
                        // The result of delete is ignored, so files that cannot be deleted stay in
                        // place without any message.
                        file.delete();
                    }

                    // The directory is rescanned only when there was at least one file to delete.
                    HBGFileUtils.scanDir(getContentView().getContext(), cacheCameraDir);
                }
            }
        }
    };

    private BroadcastReceiver mLoginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any login broadcast re-reads the stored user and toggles the buttons to match.
            updateLoginState();
        }
    };

    /* class */
    private class LogoutAsyncTask extends AsyncTask<Void, Void, Exception> {
        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected Exception doInBackground(Void... voids) {
            StmManager stmManager = StmApplication.instance().getStmManager();
            UserDetail user = stmManager.getResourceManager().getUser();

            if (user != null) {
                // The order is to clear user data, then drop the stored user, and only then upload
                // the push token.
                stmManager = StmApplication.instance().getStmManager();

                StmUtils.autoClearUserData(stmManager, null);

                stmManager.getResourceManager().setUser(null);

                StmApplication.instance().getStmManager().getFcmManager().uploadToken();

                return null;
            } else {
                // The error is returned instead of thrown, so onPostExecute can show its message
                // on the main thread.
                return new RuntimeException(getActivity().getString(R.string.msg_not_login_not_logout));
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            setLoading(false);

            if (e == null) {
                // On success the activity stack is unwound to MainActivity; if the current
                // activity is MainActivity it is finished and started again.
                StmActivity.backActivity(MainActivity.class);
                if (getActivity() instanceof MainActivity) {
                    getActivity().finish();
                    MainActivity.startActivity(getActivity());
                } else if (getActivity() instanceof MainActivity) {
                    getActivity().finish();
                    MainActivity.startActivity(getActivity());
                }
            } else {
                // This shows the not-logged-in message produced in doInBackground.
                showMessage(e.getMessage());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The layout is inflated without a parent; the owning activity receives it through
        // getContentView.
        mContentView = View.inflate(getActivity(), R.layout.activity_setting, null);

        mAppVerTextView = mContentView.findViewById(R.id.text_version_app);
        mAppLastVerTextView = mContentView.findViewById(R.id.text_lastversion_app);
        mLogoutButton = mContentView.findViewById(R.id.button_logout);
        mLogInButton = mContentView.findViewById(R.id.button_login);
        mUpdateUserButton = mContentView.findViewById(R.id.button_update_user);


        // The installed version name is shown here; getLogoutVisible compares the user's latest
        // version against the same value.
        mAppVerTextView.setText(HBGAndroidUtils.getAppVersionName(getActivity()));
        mLogoutButton.setOnClickListener(mOnLogoutClick);
        mContentView.findViewById(R.id.button_register_push_token_record).setOnClickListener(mOnRegisterPushTokenRecordClick);
        mContentView.findViewById(R.id.button_clear_camera).setOnClickListener(mOnClearCameraClick);
        mUpdateUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateUserClick(v);
            }
        });
        mLogInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startActivity(getActivity(), 11);
            }
        });
        mAppLastVerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store page through goWeb.
                goWeb("更新APP","https://play.google.com/store/apps/details?id=xpert.stm","open");
            }
        });
        // The initial state is set before the receiver is registered, so the screen is correct
        // even if no broadcast ever arrives.
        updateLoginState();

        getActivity().registerLocalReceiver(mLoginStateReceiver, "BROADCAST_ACTION_LOGIN");
    }


    @Override
    public void onDestroy() {
        // The receiver is removed before the superclass teardown runs.
        getActivity().unregisterLocalReceiver(mLoginStateReceiver);
        super.onDestroy();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public boolean back() {
        return false;
    }

    /**
     * Besides returning whether a user is stored, this fills the latest-version text. For example,
     * if the stored latest version equals the installed version, the text is shown alone;
     * otherwise an update prompt is added after it. With no user, a login-or-update prompt is
     * shown.
     */
    private boolean getLogoutVisible() {
        StmManager stmManager = StmApplication.instance().getStmManager();
        ResourceManager resourceManager = stmManager.getResourceManager();

        UserDetail user = resourceManager.getUser();
        if(user != null){
            if(user.getLastVer().equals(HBGAndroidUtils.getAppVersionName(getActivity()))){
                mAppLastVerTextView.setText(user.getLastVer());
            }else{
                mAppLastVerTextView.setText(user.getLastVer() + " 立即更新");
            }
        }else{
            mAppLastVerTextView.setText("請先登入或點擊更新!!");
        }

        return user != null;
    }

    protected void onUpdateUserClick(View view) {
        UpdateUserInfoActivity.startActivity(getActivity());
    }

    public void updateLoginState() {
        boolean logoutVisible = getLogoutVisible();
        // When logged in, logout and update-user become VISIBLE and login becomes GONE; when
        // logged out, it is the reverse.
        int visible = logoutVisible ? View.VISIBLE : View.GONE;

        mLogoutButton.setVisibility(visible);
        mUpdateUserButton.setVisibility(visible);
        visible = visible == View.VISIBLE ? View.GONE : View.VISIBLE;
        mLogInButton.setVisibility(visible);
    }
    private boolean goWeb(String title, String url, String cookies){
        // The URL is opened with ACTION_VIEW in whatever app handles it, and the method always
        // returns true.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getActivity().startActivity(intent);
        return true;
    }

}
