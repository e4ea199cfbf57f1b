/*
 * Lenient number parsing that returns 1 on bad input, plus a coarse duration formatter.
 */
package me.Demon.DemonLevels.util;

public abstract class ConvertUtil {

    public static int convertInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return 1;
        }
    }
    public static double convertDouble(String string) {
        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return 1;
        }
    }

    /**
     * Shows only the two largest units. For example, 90061000 ms (1 day, 1 hour, 1 minute) prints
     * days and hours, and anything under a minute prints 0 minutes.
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;

        long days = seconds / (3600 * 24);
        long hours = (seconds % (3600 * 24)) / 3600;
        long minutes = (seconds % 3600) / 60;

        if (days > 0) {
            return String.format("%d天%d小时", days, hours);
        } else if (hours > 0) {
            return String.format("%d小时%d分钟", hours, minutes);
        } else {
            return String.format("%d分钟", minutes);
        }
    }
}
