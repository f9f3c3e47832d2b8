package welranex.bin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HBGKeyboardUtils {

    /**
     * Hides the soft keyboard of the window that holds the view.
     *
     * @return true when the keyboard was shown and is now hidden
     */
    public static boolean hide(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
