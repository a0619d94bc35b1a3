/*
 * Runs the subclass's initViews and then initData once the view exists, so data setup can rely on
 * views already found; clearViewCache is an empty hook.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments: once the view exists, initViews() then initData() run.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initViews();

    public abstract void initData();

    public void clearViewCache() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }
}
