/*
 * Shared constants: two config keys and three preference strings are decoded when the class loads,
 * UNSET is null, the timeout is thirty times Sizes.UNIT and the default size is taken from
 * Sizes.DEFAULT.
 */
package com.xiaomi.ad.mediation.sdk;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Constants {

    public static final String UNSET = null;

    public static final ConfigKey KEY_PRIMARY = new ConfigKey(StringDecoder.decode(new byte[]{}, 42));
    public static final ConfigKey KEY_SECONDARY = new ConfigKey(StringDecoder2.firstClassRef(new byte[]{}, 195));

    public static final int DEFAULT_TIMEOUT = Sizes.UNIT * 30;
    public static final int DEFAULT_SIZE = Sizes.DEFAULT;

    public static final String PREF_NAME = StringDecoder2.firstClassRef(new byte[]{}, 138);
    public static final String PREF_KEY_ID = StringDecoder2.firstClassRef(new byte[]{}, 177);
    public static final String PREF_KEY_TIME = StringDecoder2.firstClassRef(new byte[]{}, 212);
}
