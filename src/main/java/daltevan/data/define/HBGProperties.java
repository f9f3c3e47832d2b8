/*
 * Holds notification constants: the single channel's id and name, and distinct notification ids so
 * that posts do not replace each other.
 */
package daltevan.data.define;

public class HBGProperties {
    public static final class NOTIFY {
        public static final class CHANNEL {
            public static final String OTHER[] = {"Other", "Other"};
        }

        public static final class ID {
            public static final int SCREENSHOT = 1;
            public static final int FCM = 2;
        }
    }
}
