/*
 * Holds a message title and content as public fields and renders them in a bracketed text form.
 */
package app.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Message2 {
    public String title;
    public String content;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes after a decoded label, and null fields print as
        // null.
        return StringDecoder2.firstClassRef(new byte[]{}, 193) + title + '\'' +
                StringDecoder.timer(new byte[]{}, 224) + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
