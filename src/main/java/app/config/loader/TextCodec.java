package app.config.loader;

public final class TextCodec {

    public static String decode(String data) {
        byte[] decoded = HexEncoder.decode(data);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encode(String data) {
        return HexEncoder.encode(data.getBytes());
    }
}
