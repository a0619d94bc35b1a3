/*
 * Creates six ColorItem slots keyed 0 to 5 in the constructor, and one LiveData that carries that
 * same map after every setColor. Setters change the shared items in place, so observers and
 * getColorItems callers all hold one map instance.
 */
package app.palette;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import event.ColorItem;

/**
 * Palette state shared by the palette tab and its zone pages: six colour slots (0 for
 * single-colour mode, 1..5 for the zones) and the last frame the device sent.
 */
public class PaletteViewModel extends ViewModel {
    private final Map<Integer, ColorItem> colorItems = new HashMap<>();
    private final MutableLiveData<Map<Integer, ColorItem>> colorsLiveData = new MutableLiveData<>();
    /**
     * Empty until setData is called; the array is stored as given, not copied.
     */
    private int[] data = new int[0];

    public PaletteViewModel() {
        for (int i = 0; i < 6; i++) {
            colorItems.put(i, new ColorItem());
        }
    }

    public Map<Integer, ColorItem> getColorItems() {
        return colorItems;
    }

    public LiveData<Map<Integer, ColorItem>> getColorsLiveData() {
        return colorsLiveData;
    }

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public void setColor(int color, int slot) {
        colorItems.get(slot).setColor(color);
        // postValue may be called from any thread, and posts made before delivery collapse into
        // the last one.
        colorsLiveData.postValue(colorItems);
    }
}
