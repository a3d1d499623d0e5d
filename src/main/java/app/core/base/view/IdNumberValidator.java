/*
 * Validates an identity-number string of 15 or 18 characters and reports the outcome as a decoded
 * message string rather than a boolean. validateIdNumber runs its checks in a fixed order: length,
 * a whole-string pattern on the first seventeen characters, a birth-date pattern, a plausibility
 * window on the birth date, month and day ranges, a region-prefix lookup in the table from
 * buildRegionCodeMap, and finally a weighted check character. The first failing check returns its
 * own message. Passing every check, or any exception along the way, reaches the final return.
 * Nothing is stored between calls.
 */
package app.core.base.view;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdNumberValidator {

    /**
     * Builds a fresh table on every call, so each validation decodes and inserts thirty-five
     * key/value pairs. Hashtable.put replaces the value when a key is already present, so a later
     * entry with the same key wins. A null key or value would throw NullPointerException.
     */
    public static Hashtable buildRegionCodeMap() {
        Hashtable map = new Hashtable<>();
        map.put(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 118));
        map.put(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 230));
        map.put(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 203));
        map.put(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 24));
        map.put(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 39));
        map.put(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 130));
        map.put(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 221));
        map.put(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 249));
        map.put(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 3));
        map.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 70));
        map.put(StringDecoder.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 74));
        map.put(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 23));
        map.put(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 210));
        map.put(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 69));
        map.put(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 71));
        map.put(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 217));
        map.put(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 15));
        map.put(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 229));
        map.put(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 240));
        map.put(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 136));
        map.put(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 215));
        map.put(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 56));
        map.put(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 119));
        map.put(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 7));
        map.put(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 82));
        map.put(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 9));
        map.put(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 30));
        map.put(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 139));
        map.put(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 228));
        map.put(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 125));
        map.put(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 251));
        map.put(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 82));
        map.put(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 10));
        map.put(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 65));
        map.put(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 91));
        return map;
    }

    /**
     * matches() requires the pattern to cover the whole string, not just part of it. The pattern
     * is compiled again on every call.
     */
    public static boolean matchesBirthDate(String date) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 169));
        Matcher matcher = pattern.matcher(date);
        boolean matches = matcher.matches();
        if (matches) {
            return true;
        }
        return false;
    }

    public static String validateIdNumber(String idNumber) {
        // Eleven check characters indexed by the weighted sum modulo 11, so every remainder from 0
        // to 10 has an entry.
        String[] checkChars = new String[]{StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 101)};
        // Seventeen weights, one per position of first17, stored as strings and parsed again for
        // each digit.
        String[] weights = new String[]{StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 119)};
        try {
            String first17;
            String fullNumber;
            // Any other length fails at once. A null idNumber throws here, inside the try, so it
            // is caught and reaches the final return.
            if (idNumber.length() != 15 && idNumber.length() != 18) {
                return StringDecoder2.decode(new byte[]{}, 120);
            }
            if (idNumber.length() == 18) {
                first17 = idNumber.substring(0, 17);
            } else if (idNumber.length() == 15) {
                // A 15-character number has no check character of its own. It is widened by
                // inserting a decoded segment after the sixth character, ahead of the remaining
                // nine, so it goes through the same checks as the longer form.
                first17 = idNumber.substring(0, 6) + StringDecoder.decode(new byte[]{}, 50) + idNumber.substring(6, 15);
            } else {
                first17 = "";
            }
            if (!IdNumberValidator.matchesIdPattern(first17)) {
                return StringDecoder2.decode(new byte[]{}, 209);
            }
            // Birth fields are read at fixed offsets: year from 6 to 10, month from 10 to 12, day
            // from 12 to 14. They are then rejoined with separators for the pattern test.
            String year = first17.substring(6, 10);
            String month = first17.substring(10, 12);
            String day = first17.substring(12, 14);
            String birthDate = year + StringDecoder2.decode(new byte[]{}, 203) + month + StringDecoder2.decode(new byte[]{}, 32) + day;
            if (!IdNumberValidator.matchesBirthDate(birthDate)) {
                return StringDecoder.decode(new byte[]{}, 199);
            }
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 138));
            // Rejects a birth year more than 150 below the current year, and a birth date later
            // than the present moment, where the millisecond difference goes negative. For
            // example, a year 151 below the current one gives 151 > 150. A ParseException from
            // parse is caught below.
            if (gregorianCalendar.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || gregorianCalendar.getTime().getTime() - simpleDateFormat.parse(year + StringDecoder.decode(new byte[]{}, 83) + month + StringDecoder.decode(new byte[]{}, 112) + day).getTime() < 0L) {
                return StringDecoder.decode(new byte[]{}, 180);
            }
            // Month and day ranges are checked only after the pattern and parse steps. The day
            // limit of 31 applies to every month.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoder.decode(new byte[]{}, 40);
            }
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringDecoder2.decode(new byte[]{}, 100);
            }
            // Only the first two characters are looked up. A prefix absent from the table yields
            // null and this message.
            if (null == IdNumberValidator.buildRegionCodeMap().get(first17.substring(0, 2))) {
                return StringDecoder2.decode(new byte[]{}, 250);
            }
            // weighted sum of the first 17 digits selects the check character
            int sum = 0;
            for (int i = 0; i < 17; ++i) {
                // Multiplies digit i by weight i. A non-digit character throws
                // NumberFormatException, which is caught below. For example, a sum of 123 gives
                // 123 % 11 = 2, which picks checkChars[2].
                sum += Integer.parseInt(String.valueOf(first17.charAt(i))) * Integer.parseInt(weights[i]);
            }
            fullNumber = first17 + checkChars[sum % 11];
            // Only 18-character input carries a check character to compare, and equals is
            // case-sensitive. 15-character input skips this comparison.
            if (idNumber.length() == 18 && !fullNumber.equals(idNumber)) {
                return StringDecoder2.decode(new byte[]{}, 190);
            }
        }
        catch (Exception exception) {
            // The exception is printed and not rethrown, so control falls through to the final
            // return.
            exception.printStackTrace();
        }
        // Reached when every check passes or after a caught exception.
        return StringDecoder.decode(new byte[]{}, 16);
    }

    public static boolean matchesIdPattern(String digits) {
        // Whole-string match of first17 against a decoded pattern, compiled again on every call.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 76));
        Matcher matcher = pattern.matcher(digits);
        boolean matches = matcher.matches();
        if (matches) {
            return true;
        }
        return false;
    }
}
