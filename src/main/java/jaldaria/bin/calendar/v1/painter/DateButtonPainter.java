/*
 * A radio-button painter that adds one extra date state to its drawable state set. setDateState
 * accepts only the day, today, holiday or unable-day values and then rebuilds the state.
 */
package jaldaria.bin.calendar.v1.painter;

import jaldaria.bin.paint.painter.button.HBGRadioButtonPainter;

import liten.hbg_widget.R;

public class DateButtonPainter extends HBGRadioButtonPainter {
    private int mDateState;

    public DateButtonPainter() {
        mDateState = R.attr.state_none;
    }

    public void setDateState(int stateValue) {
        if (mDateState == stateValue) {
            return;
        }
        if (stateValue == R.attr.state_day ||
            stateValue == R.attr.state_today ||
            stateValue == R.attr.state_holiday ||
            stateValue == R.attr.state_unable_day
        ) {
            mDateState = stateValue;
            setState(createState());
        }
    }

    @Override
    protected int mergeState(int[] state) {
        // The date state is written into the slot just after the parent's entries, which
        // getStateLength reserves.
        int index = super.mergeState(state);
        state[index] = mDateState;
        return index + 1;
    }

    @Override
    protected int getStateLength() {
        return super.getStateLength() + 1;
    }
}
