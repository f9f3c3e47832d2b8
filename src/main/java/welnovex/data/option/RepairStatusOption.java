/*
 * Immutable pair of a value string and a name string, fixed by the constructor and exposed only
 * through getters.
 */
package welnovex.data.option;

public class RepairStatusOption {

    private final String mValue;

    private final String mName;

    public RepairStatusOption(String value, String name) {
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
