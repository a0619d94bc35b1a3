/*
 * Inflates fragment_color_page, finds the activity-scoped PaletteViewModel, and repaints its card
 * with its slot's colour whenever the colour map is posted. Until the first setColor nothing is
 * posted, so the card keeps the colour from its layout.
 */
package app.palette;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.rensarix.ailight.R;

/**
 * One zone page of the palette: shows the colour of its slot (1..5) from the activity's
 * PaletteViewModel.
 */
public class ColorPageFragment extends Fragment {
    private final int slot;

    public ColorPageFragment(int slot) {
        super(R.layout.fragment_color_page);
        this.slot = slot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CardView card = view.findViewById(R.id.cardPageColor);
        PaletteViewModel viewModel = ViewModelProviders.of(requireActivity()).get(PaletteViewModel.class);
        // Observing with the view's lifecycle drops the observer when the view is destroyed. slot
        // must be one of the keys 0 to 5 that the model fills.
        viewModel.getColorsLiveData().observe(getViewLifecycleOwner(),
                colors -> card.setCardBackgroundColor(colors.get(slot).getColor()));
    }
}
