/*
 * A mutable width and height pair; the constructor takes width first, and the getters return the
 * public fields.
 */
package app.config.loader;

public class Size {
    public int height;
    public int width;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
