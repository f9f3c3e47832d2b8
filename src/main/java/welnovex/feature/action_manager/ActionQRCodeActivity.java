/*
 * Shows the current user's QR code on a full-brightness screen. onCreate finishes at once if no
 * user is loaded. Otherwise it wires the back button, has GetText build and encrypt an account,
 * name and date string, and has CreateQRCode render that text into the image view. If encryption
 * or encoding fails, the image is left unset.
 */
package welnovex.feature.action_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import lorsalin.util.HBGBarcodeUtil;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.image.HBGImageView;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.data.detail.UserDetail;
import welnovex.manager.StmApiManager;
import welnovex.util.StmUtils;

public class ActionQRCodeActivity extends StmActivity {


    UserDetail user;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, ActionQRCodeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets full brightness for this window only, for as long as it is shown.
        layoutParams.screenBrightness = 1.0F;
        window.setAttributes(layoutParams);

        user = StmApplication.instance().getStmManager().getResourceManager().getUser();

        // Finishing before the layout is set means GetText, which dereferences user, is never
        // reached without a user.
        if(user == null){
            finish();
            return;
        }

        Intent intent = this.getIntent();
        setContentView(R.layout.activity_action_qrcode);
        HBGButton btnClose = findViewById(R.id.button_back);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        HBGImageView qrCodeView = findViewById(R.id.QrCode);
        String myCode = GetText();
        if(myCode != ""){
            Bitmap myBitmap = CreateQRCode(myCode);

            // CreateQRCode returns null when encoding fails, and in that case the view keeps no
            // image.
            if(myBitmap != null) {

                qrCodeView.setImageBitmap(myBitmap);

            }
        }

    }

    private String GetText(){

        StmApiManager stmApiManager = StmApplication.instance().getStmManager().getStmApiManager();


        // Builds comma-separated account, user name and the date from StmUtils.getROCDateString,
        // then encrypts the whole string through the API manager.
        String txt = (  user.getAccount() + "," + user.getUserName() + "," + StmUtils.getROCDateString());

        try {
            return stmApiManager.encryptApi(txt);
        }catch ( Exception e) {

            // Any exception from encryptApi is turned into an empty string, which the caller's
            // check treats as no code.
            return "";
        }


    }


    private Bitmap CreateQRCode(String str)
    {
        try
        {
            // Used as the bitmap's width and height, so the code is rendered as a 250 by 250
            // square.
            int x = 250;
            int y = 250;
            return HBGBarcodeUtil.createBarcodeBitmap(str, BarcodeFormat.QR_CODE, x, y);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
