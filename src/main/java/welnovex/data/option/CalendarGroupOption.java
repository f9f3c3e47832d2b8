/*
 * Immutable holder pairing a display name with an attribute code plus an int and a string value,
 * all fixed at construction since every field is final and only getters exist.
 */
package welnovex.data.option;

public class CalendarGroupOption {

    private final int mAttr;

    private final int mIntValue;

    private final String mStrValue;

    private final String mName;

    public CalendarGroupOption(int attr, int intValue, String strValue, String name) {
        super();
        mAttr = attr;
        mIntValue = intValue;
        mStrValue = strValue;
        mName = name;
    }

    public int getAttr() {
        return mAttr;
    }

    public int getIntValue() {
        return mIntValue;
    }

    public String getStrValue() {
        return mStrValue;
    }

    public String getName() {
        return mName;
    }
}
