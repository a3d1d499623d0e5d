package sdk.core.ads.mediation;

/** The ad events the controller counts for the game's ad strategy. */
public enum AdEvent {
    CLICK, SHOW
}
