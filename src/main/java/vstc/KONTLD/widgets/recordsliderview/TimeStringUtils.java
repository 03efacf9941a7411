/*
 * Formats a duration as minutes and seconds.
 */
package vstc.KONTLD.widgets.recordsliderview;

import java.util.Locale;

public class TimeStringUtils {

    /** milliseconds as "mm:ss": 899000 gives "14:59". */
    public static String getLastSecond(long millis) {
        // Integer division drops the spare milliseconds; minutes are not capped at 59, so 3600000
        // gives "60:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
