package app.deeplink.shared.constants;

/**
 * Item types of {@link app.deeplink.MediaItem}.
 */
public class ItemTypes {
    public static final int TYPE_SPECIAL = 1;
}
