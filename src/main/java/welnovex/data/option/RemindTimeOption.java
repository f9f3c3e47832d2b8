/*
 * Immutable pairing of a display name with a time amount in milliseconds, both final and readable
 * only through getters.
 */
package welnovex.data.option;

public class RemindTimeOption {

    private final String mName;

    private final long mTimeInMillis;

    public RemindTimeOption(String name, long timeInMillis) {
        super();
        mName = name;
        mTimeInMillis = timeInMillis;
    }

    public String getName() {
        return mName;
    }

    public long getTimeInMillis() {
        return mTimeInMillis;
    }
}
