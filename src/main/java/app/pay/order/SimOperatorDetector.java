package app.pay.order;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SimOperatorDetector {

    // Returns 1, 2 or 3 for a recognised carrier, 0 otherwise. The SIM serial
    // prefix is only consulted when no operator code is reported at all.
    public static int detectOperator(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(StringDecoder.decode(new byte[] {}, 10));
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.startsWith(StringDecoder.decode(new byte[] {}, 14))
                    || operator.startsWith(StringDecoder.decode(new byte[] {}, 217))
                    || operator.startsWith(StringDecoder.decode(new byte[] {}, 151))) {
                return 1;
            }
            if (operator.startsWith(StringDecoder.decode(new byte[] {}, 78))
                    || operator.startsWith(StringDecoder.decode(new byte[] {}, 248))
                    || operator.startsWith(StringDecoder.decode(new byte[] {}, 252))) {
                return 2;
            }
            if (operator.startsWith(StringDecoder2.decode(new byte[] {}, 177))
                    || operator.startsWith(StringDecoder2.decode(new byte[] {}, 73))
                    || operator.startsWith(StringDecoder2.decode(new byte[] {}, 139))) {
                return 3;
            }
        } else {
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            if (simSerialNumber != null && simSerialNumber.trim().length() > 6) {
                String first6 = simSerialNumber.trim().substring(0, 6);
                if (first6.equals(StringDecoder.decode(new byte[] {}, 39))) {
                    return 1;
                }
                if (first6.equals(StringDecoder2.decode(new byte[] {}, 35))) {
                    return 2;
                }
                if (first6.equals(StringDecoder2.decode(new byte[] {}, 58))) {
                    return 3;
                }
            }
        }
        return 0;
    }
}
