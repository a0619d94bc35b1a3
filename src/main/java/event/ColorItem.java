/*
 * A mutable holder for one int colour, which is zero until set.
 */
package event;

/**
 * One palette slot: the colour held for single-colour mode (slot 0) or for one zone (slots 1..5).
 */
public class ColorItem {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
