/*
 * Subtype of AdHost that adds no members of its own.
 */
package ads.mediation.base;

public interface NativeAdHost extends AdHost {
}
