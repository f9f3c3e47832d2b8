/*
 * An option with a display name and an int value; toString is what views that print objects, such
 * as an ArrayAdapter, show.
 */
package welnovex.data.option;

/**
 * Immutable name and value pair; shown by its name.
 */
public class AccountTypeOption {

    private final String mName;

    /**
     * Boxed from an int in the constructor, so getValue never returns null.
     */
    private final Integer mValue;

    public AccountTypeOption(String name, int value) {
        super();
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Integer getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName;
    }
}
