/*
 * Splits a count of seconds into hours, minutes and seconds and joins the three numbers with
 * decoded separators.
 */
package app.exit;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TimeFormat {
    public static String formatDuration(int seconds) {
        // For example, 3725 leaves remainder 125, giving hour 1, minute 2, second 5, while an
        // exact 7200 takes the zero-remainder branch and yields 2, 0, 0.
        int second = seconds % 3600;
        int hour = 0;
        int minute;
        if (seconds >= 3600) {
            hour = (seconds / 3600);
            if (second != 0) {
                if (second >= 60) {
                    minute = (second / 60);
                    //更新秒
                    second %= 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    minute = 0;
                }
            } else {
                second = 0;
                minute = 0;
            }
        } else {
            // Below one hour no hour part is counted, and negative input truncates toward zero, so
            // -65 gives minute -1 and second -5.
            minute = (seconds / 60);
            //更新秒
            second = seconds % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return hour + StringDecoder.timer(new byte[]{}, 231)
                + minute + StringDecoder2.firstClassRef(new byte[]{}, 114)
                + second + StringDecoder2.firstClassRef(new byte[]{}, 68);
    }
}
