/*
 * Concatenates decoded literal pieces, six values looked up in a parameter map, and the current
 * time formatted with a decoded pattern. All keys, separators and the pattern come from
 * StringDecoder and StringDecoder2 calls. init has an empty body, so no call order between it and
 * buildSign matters.
 */
package app.core.config.remote.sign;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.toolkit.CommonUtils;

import java.util.HashMap;

public class SignBuilder {
    public static void init(){

    }

    // Joins selected parameter values with the formatted current time; the result is not kept.
    public static void buildSign(HashMap params) {
        // The order is a prefix, then each key's map value followed by a separator piece, then the
        // formatted time last. What a missing key contributes depends on CommonUtils.getMapValue.
        String sign = StringDecoder.decode(
                new byte[]{},
                0x81
        )
                + CommonUtils.getMapValue(params,
                StringDecoder.decode(
                        new byte[]{},
                        0xE3
                ))
                + StringDecoder2.decode(new byte[]{}, 0xBA)
                + CommonUtils.getMapValue(params,
                StringDecoder.decode(
                        new byte[]{},
                        0xA0
                ))
                + StringDecoder2.decode(
                        new byte[]{},
                        0xC2
                )
                + CommonUtils.getMapValue(params,
                StringDecoder.decode(new byte[]{}, 0x2F))
                + StringDecoder2.decode(new byte[]{}, 0xEA)
                + CommonUtils.getMapValue(params,
                StringDecoder.decode(new byte[]{}, 0xAC))
                + StringDecoder2.decode(new byte[]{},0x34)
                + CommonUtils.getMapValue(params,
                StringDecoder.decode(new byte[]{}, 0xF4))
                + StringDecoder.decode(new byte[]{}, 0xB9)
                + CommonUtils.getMapValue(params,
                StringDecoder2.decode(new byte[]{}, 0x1D))
                + StringDecoder2.decode(new byte[]{}, 0xC3)
                + CommonUtils.formatDate(System.currentTimeMillis(),
                StringDecoder.decode(new byte[]{}, 0x39));
    }
}
