/*
 * Reuses the inherited calendar edit screen to copy an existing entry, changing only how it is
 * started and the bar title.
 */
package welnovex.feature.calendar;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import xpert.stm.R;

import welnovex.data.detail.CalendarDetail;

public class CalendarCopyActivity extends CalendarEditActivity{

    /**
     * Serialises the entry with Gson and passes it in the extra_json extra.
     */
    public static void startActivity(Context context, CalendarDetail detail) {
        Intent starter = new Intent(context, CalendarCopyActivity.class);
        starter.putExtra("extra_json", new Gson().toJson(detail) );
        context.startActivity(starter);
    }

    @Override
    public String getBarTitle() {
        return getString(R.string.n_calendar_copy);
    }
}
