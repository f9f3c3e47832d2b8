/*
 * Shows a splash screen that fades its root layout in, then after a delay decides how to enter
 * MainActivity. When no user is stored it opens MainActivity at once; otherwise it builds a login
 * request from the stored user and runs GetLoginAsyncTask. That task calls mOnCallApiStart to show
 * loading and hands its result to mOnLoginResultGet, which replaces the stored user on success or
 * shows an error message on failure, and then opens MainActivity either way. The delayed entry is
 * posted in onResume and cancelled in onPause, so leaving the screen early stops navigation and
 * returning restarts the full wait.
 */
package welnovex.feature.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGBuilderUtils;

import jaldaria.bin.layout.HBGFrameLayout;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.ref.WeakReference;

import xpert.stm.R;

import welnovex.async_task.GetLoginAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.get_login.GetLoginResponse;
import welnovex.data.detail.UserDetail;
import welnovex.feature.main.MainActivity;
import welnovex.manager.ResourceManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class WelcomeActivity extends StmActivity {
    // Function
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }
    // Widget
    private HBGFrameLayout mParentLayout;
    // Variable
    private Handler mMainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mParentLayout = findViewById(R.id.layout_parent);
        // Bound to the main looper so mEnterRunnable runs on the UI thread, where it starts
        // activities and finishes this one.
        mMainHandler = new Handler(getMainLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fade runs from fully transparent to opaque over 1000 ms, and entry is posted at 3000
        // ms, leaving about two seconds with the layout fully shown; each resume reposts the full
        // 3000 ms, so pausing at 2 s and resuming later waits 3 s again.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        Animation animation = HBGBuilderUtils
                .getBuilder(alphaAnimation)
                .setDuration(1000)
                .build();
        mParentLayout.startAnimation(animation);
        mMainHandler.postDelayed(mEnterRunnable, 3000);
    }

    @Override
    protected void onPause() {
        // Clearing the animation and removing the pending runnable keeps a paused screen from
        // navigating or finishing itself in the background.
        mParentLayout.setAnimation(null);
        mMainHandler.removeCallbacks(mEnterRunnable);
        super.onPause();
    }

    /**
     * Chooses the entry path: a null stored user skips the login call entirely.
     */
    private Runnable mEnterRunnable = new Runnable() {
        @Override
        public void run() {
            StmApplication stmApp = StmApplication.instance();
            StmManager stmManager = stmApp.getStmManager();
            ResourceManager resourceManager = stmManager.getResourceManager();
            UserDetail user = resourceManager.getUser();
            if (user == null) {
                MainActivity.startActivity(getActivity());
                WelcomeActivity.this.finish();
            } else {
                GetLoginRequest request = StmToApiUtils.GetLoginRequestUtils.toRequest(user);
                // The callbacks are wrapped in WeakReference, so the task itself does not keep
                // them, or this activity through them, from being collected; they stay reachable
                // through this activity's fields.
                new GetLoginAsyncTask(
                        new WeakReference<Runnable>(mOnCallApiStart),
                        new WeakReference<HBGOnOptionListener<HBGExecuteResponse<GetLoginRequest, GetLoginResponse>>>(mOnLoginResultGet)
                ).execute(request);
            }
        }
    };
    private Runnable mOnCallApiStart = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };
    private HBGOnOptionListener<HBGExecuteResponse<GetLoginRequest, GetLoginResponse>> mOnLoginResultGet = new HBGOnOptionListener<HBGExecuteResponse<GetLoginRequest, GetLoginResponse>>() {
        @Override
        public void onExecute(HBGExecuteResponse<GetLoginRequest, GetLoginResponse> response, int requestCode) {
            // Turned off before branching, matching the setLoading(true) from mOnCallApiStart on
            // both success and failure.
            setLoading(false);
            if (response.getSuccess()){
                GetLoginRequest request = response.getRequest();
                GetLoginResponse result = response.getResult();
                StmApplication stmApp = StmApplication.instance();
                StmManager stmManager = stmApp.getStmManager();
                ResourceManager resourceManager = stmManager.getResourceManager();
                // The new user is built from both the request sent and the response;
                // autoClearUserData is given it while the previous user is still stored, since
                // setUser below replaces that user.
                UserDetail lastUser = StmToDetailUtils.UserUtils.toItem(request, result);
                StmUtils.autoClearUserData(stmManager, lastUser);
                resourceManager.setUser(lastUser);
            } else {
                Throwable exception = response.getException();
                // Falls back to a fixed text when the failure carries no exception.
                showMessage(exception != null ? exception.getMessage() : "login failed & login exception is null");
            }

            // Reached on both branches, so a failed login still enters MainActivity with the
            // previously stored user left unchanged.
            MainActivity.startActivity(getActivity());
            WelcomeActivity.this.finish();
        }
    };

}
