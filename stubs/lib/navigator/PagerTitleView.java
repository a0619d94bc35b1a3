// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package navigator;

/** One title of the row; implementations are views. */
public interface PagerTitleView {
    void onSelected(int index);

    void onDeselected(int index);
}
