/*
 * Decides cutout support by asking the package manager whether the device declares a particular
 * system feature, replacing the base checker's answer.
 */
package app.ads.mediation;

import android.content.Context;

import AdConfigProvider.probes.mediation.ProbeHelper;
import app.strings.StringDecoder;

public final class FeatureCutoutChecker extends IDisplayCutout {
    @Override
    public boolean isSupported(Context context) {
        ProbeHelper.checkName(context, StringDecoder.decode(new byte[]{}, 142));
        return context.getPackageManager().hasSystemFeature(StringDecoder.decode(new byte[]{}, 250));
    }
}
