/*
 * Immutable value-name pair: both strings are final, set once by the constructor and only read
 * back through getters.
 */
package welnovex.data.option;

public class CalendarImportanceOption {
    private final String mValue;

    private final String mName;

    public CalendarImportanceOption(String value, String name) {
        super();
        mValue = value;
        mName = name;
    }

    public String getValue() {
        return mValue;
    }

    public String getName() {
        return mName;
    }
}
