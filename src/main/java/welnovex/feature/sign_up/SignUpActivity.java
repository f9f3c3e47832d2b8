/*
 * Hosts the sign-up screen: a Controller built in onCreate wires the view holder and model
 * together, and the activity shows the holder's inflated view as its content.
 */
package welnovex.feature.sign_up;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import welnovex.custom.activity.StmActivity;
import welnovex.feature.sign_up.controller.Controller;

public class SignUpActivity extends StmActivity {
    /**
     * Launches the screen from any Context, with no extras put on the Intent.
     */
    public static void startSignUpActivity(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }


    private Controller mController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mController = new Controller(this);
        setContentView(mController.getViewHolderImpl().getContentView());
    }
}
