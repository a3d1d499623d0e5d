/*
 * Holds the result of one HTTP call: status code, status message, and the response as text or as
 * raw bytes, filled in through the setters by the request helpers in HttpClientManager.
 */
package app.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApiResponse {
    /**
     * Starts at 500, so a request that throws before any setter runs returns an object that still
     * reports this error code.
     */
    public int code = 500;
    public String message = "";
    public String body = "";
    public byte[] bytes;
    public long timestamp = 0L;

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Joins body, code, timestamp and message with text fragments from the decoders, closing
        // body and message with a single quote.
        return StringDecoder2.decode(new byte[]{}, 74) + body + "'"
                + StringDecoder.decode(new byte[]{}, 237) + code
                + StringDecoder2.decode(new byte[]{}, 49) + timestamp
                + StringDecoder2.decode(new byte[]{}, 23) + message + "'}";
    }
}
