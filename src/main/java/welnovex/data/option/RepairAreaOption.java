/*
 * Immutable value-name pair of strings, each final, set once by the constructor and returned
 * unchanged by its getter.
 */
package welnovex.data.option;

public class RepairAreaOption {
    private final String mValue;

    private final String mName;

    public RepairAreaOption(String value, String name) {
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
