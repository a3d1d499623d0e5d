package ads.mediation.core.nativead;

import ads.mediation.base.AdRequest;
import ads.mediation.base.config.SlotConfig;

/** A request for an ad embedded in the game's own view. */
public class EmbeddedAdRequest extends AdRequest {
    public EmbeddedAdRequest(SlotConfig slot) {
        super(slot);
    }
}
