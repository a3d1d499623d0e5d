package app.core.base.view;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdNumberValidator {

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

    public static boolean matchesBirthDate(String string) {
        Pattern pattern2 = Pattern.compile(StringDecoder2.decode(new byte[]{}, 169));
        Matcher matcher2 = pattern2.matcher(string);
        boolean bl2 = matcher2.matches();
        if (bl2) {
            return true;
        }
        return false;
    }

    public static String validateIdNumber(String string) {
        String[] arrstring = new String[]{StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 101)};
        String[] arrstring2 = new String[]{StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 119)};
        try {
            String string2;
            String string3;
            if (string.length() != 15 && string.length() != 18) {
                return StringDecoder2.decode(new byte[]{}, 120);
            }
            if (string.length() == 18) {
                string2 = string.substring(0, 17);
            } else if (string.length() == 15) {
                string2 = string.substring(0, 6) + StringDecoder.decode(new byte[]{}, 50) + string.substring(6, 15);
            } else {
                string2 = "";
            }
            if (!IdNumberValidator.matchesIdPattern(string2)) {
                return StringDecoder2.decode(new byte[]{}, 209);
            }
            String string4 = string2.substring(6, 10);
            String string5 = string2.substring(10, 12);
            String string6 = string2.substring(12, 14);
            String string7 = string4 + StringDecoder2.decode(new byte[]{}, 203) + string5 + StringDecoder2.decode(new byte[]{}, 32) + string6;
            if (!IdNumberValidator.matchesBirthDate(string7)) {
                return StringDecoder.decode(new byte[]{}, 199);
            }
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 138));
            if (gregorianCalendar.get(1) - Integer.parseInt(string4) > 150 || gregorianCalendar.getTime().getTime() - simpleDateFormat.parse(string4 + StringDecoder.decode(new byte[]{}, 83) + string5 + StringDecoder.decode(new byte[]{}, 112) + string6).getTime() < 0L) {
                return StringDecoder.decode(new byte[]{}, 180);
            }
            if (Integer.parseInt(string5) > 12 || Integer.parseInt(string5) == 0) {
                return StringDecoder.decode(new byte[]{}, 40);
            }
            if (Integer.parseInt(string6) > 31 || Integer.parseInt(string6) == 0) {
                return StringDecoder2.decode(new byte[]{}, 100);
            }
            if (null == IdNumberValidator.buildRegionCodeMap().get(string2.substring(0, 2))) {
                return StringDecoder2.decode(new byte[]{}, 250);
            }
            // weighted sum of the first 17 digits selects the check character
            int n2 = 0;
            for (int i2 = 0; i2 < 17; ++i2) {
                n2 += Integer.parseInt(String.valueOf(string2.charAt(i2))) * Integer.parseInt(arrstring2[i2]);
            }
            string3 = string2 + arrstring[n2 % 11];
            if (string.length() == 18 && !string3.equals(string)) {
                return StringDecoder2.decode(new byte[]{}, 190);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return StringDecoder.decode(new byte[]{}, 16);
    }

    public static boolean matchesIdPattern(String string) {
        Pattern pattern2 = Pattern.compile(StringDecoder.decode(new byte[]{}, 76));
        Matcher matcher2 = pattern2.matcher(string);
        boolean bl2 = matcher2.matches();
        if (bl2) {
            return true;
        }
        return false;
    }
}
