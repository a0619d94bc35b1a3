/*
 * Drives a settings tab that trades fixed 20-value commands with a Bluetooth device and shows two
 * lamp levels and a device text. onStart sends three queries, told apart by the value at index 4.
 * Replies come back as BrightnessMessage events from ColorEventHub. 0xDA and 0xEA replies go to
 * the view model, whose status data is observed into updateStatusViews, and 0xAA replies set
 * controlsEnabled. Releasing a seek bar sends both current levels. EventBus tab changes set
 * tabInactive, which mutes replies and view updates while another tab is shown.
 */
package com.rensarix.ailight.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import base.BaseFragment;

import app.bluetooth2.BluetoothHelper;

import com.google.android.material.card.MaterialCardView;
import com.rensarix.ailight.R;

import app.dialog.AgreementDialog;

import app.message.BrightnessMessage;
import event.TabChangedEvent;

import org.greenrobot.eventbus.EventBus;

import app.event.ColorEventHub;

import io.reactivex.disposables.Disposable;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.text.StringsKt;

import app.util.DataCodec;

import kotlin.collections.ArraysKt;

import viewmodel.MineViewModel;

public final class MineFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public MineViewModel mineFragmentViewModel;
    /**
     * Counts quick taps on the version card; it goes back to 0 after the hidden panel opens, when
     * the panel is closed, or after a pause longer than 500 ms.
     */
    public int clickCount;
    /**
     * Time of the previous version-card tap in milliseconds, compared with the next tap to decide
     * whether the count goes on.
     */
    public long lastClickTime;
    public AgreementDialog promiseDialog;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set only by 0xAA replies and checked only in onClick, so the seek bars keep working while it
     * is false.
     */
    public boolean controlsEnabled = true;
    /**
     * Created in initViews and disposed in onDestroyView, so each view hierarchy has its own
     * subscription.
     */
    public Disposable hubSubscription;

    // 标记是否在后台
    public boolean tabInactive = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check makes this harmless when onDestroyView has already unregistered.
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so they are dropped before a new
        // view can be cached.
        clearViewCache();
        // onCreateView and initViews register and subscribe again for the next view.
        unregisterEventBus();
        hubSubscription.dispose();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void initViews() {
        ((MaterialCardView) findViewCached(ViewIds.cardView1)).setOnClickListener(this);
        ((MaterialCardView) findViewCached(ViewIds.cardView2)).setOnClickListener(this);
        ((AppCompatImageView) findViewCached(ViewIds.closeButton)).setOnClickListener(this);
        ((AppCompatSeekBar) findViewCached(ViewIds.seekBarMiddleLamps)).setOnSeekBarChangeListener(this);
        ((AppCompatSeekBar) findViewCached(ViewIds.seekBarCarDoor)).setOnSeekBarChangeListener(this);
        // Called for every BrightnessMessage; data[4] selects the reply kind and later indexes
        // carry its payload.
        hubSubscription = ColorEventHub.INSTANCE.toObservable(BrightnessMessage.class).subscribe(event -> {
            if (!tabInactive) {
                Log.i("xyz", "我的收到消息处理");
                int[] data = event.getData();
                // Only these two kinds go through the view model; it sends them back through the
                // observer in onCreateView.
                if (data[4] == 0xDA || data[4] == 0xEA) {
                    mineFragmentViewModel.updateStatus(data);
                }
                if (data[4] == 0xAA) {
                    // 第 5、6、7 位为 "RGB" 时 controlsEnabled 为 false
                    controlsEnabled = !(data[5] == 0x52 && data[6] == 0x47 && data[7] == 0x42);
                }
            }
        });
    }

    @Override
    public void initData() {
        Log.e("ww", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        tabInactive = false;
        // The 0xDA and 0xAA queries go out at once; the 0xEA query is posted on a view so it runs
        // on the main thread 200 ms later.
        BluetoothHelper.INSTANCE.sendCommand(new int[]{0x48, 0x59, 0x58, 0, 0xDA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        ((TextView) findViewCached(ViewIds.tvDeviceInfo)).postDelayed(() -> queryLampStatus(), 200L);
        BluetoothHelper.INSTANCE.sendCommand(new int[]{0x48, 0x59, 0x58, 0, 0xAA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * Static because it sends a constant command and uses no fragment state.
     */
    private static void queryLampStatus() {
        BluetoothHelper.INSTANCE.sendCommand(new int[]{0x48, 0x59, 0x58, 0, 0xEA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * A 0xDA reply fills the device text, and a 0xEA reply sets both seek bars from data[5] and
     * data[6].
     */
    private void updateStatusViews(int[] data) {
        if (tabInactive) {
            return;
        }
        if (data[4] == 0xDA) {
            // Everything from index 5 to the end is decoded; a 20-value reply gives 15 values.
            String text = DataCodec.toText(ArraysKt.copyOfRange(data, 5, data.length));
            TextView view = (TextView) findViewCached(ViewIds.tvDeviceInfo);
            if (text != null) {
                text = StringsKt.trim(text).toString();
            }
            view.setText(text);
        } else if (data[4] == 0xEA) {
            ((AppCompatSeekBar) findViewCached(ViewIds.seekBarMiddleLamps)).setProgress(data[5]);
            ((AppCompatTextView) findViewCached(ViewIds.tvMiddleLampsValue)).setText(String.valueOf(data[5]));
            ((AppCompatSeekBar) findViewCached(ViewIds.seekBarCarDoor)).setProgress(data[6]);
            ((AppCompatTextView) findViewCached(ViewIds.tvCarDoorValue)).setText(String.valueOf(data[6]));
        }
    }

    // 辅助函数，用于查找并缓存视图
    public View findViewCached(int viewId) {
        // A null from the cache means the view was not looked up yet or was not found before.
        View view = viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    viewCache.put(viewId, view);
                    return view;
                }
            }
            // If there is no root view or the id is absent, null is returned and nothing is
            // cached, so a later call tries again.
            view = null;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (!controlsEnabled) {
            return;
        }
        Integer id = view == null ? null : view.getId();
        if (id != null && id == R.id.mVersionCardView) {
            long currentTime = System.currentTimeMillis();
            // The count only resets when it is already non-zero. For example, taps at 0, 300, 600,
            // 900 and 1200 ms count 1 to 5 and open the panel. A 700 ms pause after the third tap
            // resets the count to 0, so that tap is not counted.
            if (currentTime - lastClickTime > 500L && clickCount != 0) {
                clickCount = 0;
            } else {
                clickCount++;
            }
            if (clickCount >= 5) {
                // 显示隐藏界面
                ConstraintLayout hiddenUi = (ConstraintLayout) findViewCached(ViewIds.hiddenUi);
                hiddenUi.setVisibility(View.VISIBLE);
                clickCount = 0;
            }
            // Stored on every version-card tap, including a tap that reset the count.
            lastClickTime = currentTime;
        } else if (id != null && id == R.id.iv_chacha) {
            ConstraintLayout hiddenUi = (ConstraintLayout) findViewCached(ViewIds.hiddenUi);
            hiddenUi.setVisibility(View.GONE);
            clickCount = 0;
        } else if (id != null && id == R.id.promise_) {
            // The dialog is created on first use and reused, so repeated taps never stack dialogs.
            if (promiseDialog == null) {
                promiseDialog = new AgreementDialog(requireContext());
            }
            if (promiseDialog != null && promiseDialog.isShowing()) {
                return;
            }
            AgreementDialog dialog = promiseDialog;
            if (dialog != null) {
                dialog.setStartHome(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also runs when updateStatusViews calls setProgress, with fromUser false. It only
        // updates the label and sends nothing.
        Integer id = seekBar == null ? null : seekBar.getId();
        if (id != null && id == R.id.seekBar_middle_lamps) {
            ((AppCompatTextView) findViewCached(ViewIds.tvMiddleLampsValue)).setText(String.valueOf(progress));
        } else if (id != null && id == R.id.seekBar_car_door) {
            ((AppCompatTextView) findViewCached(ViewIds.tvCarDoorValue)).setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent only when a touch ends, not while dragging. Index 5 holds the middle-lamp level and
        // index 6 the car-door level, the same order as in a 0xEA reply.
        int[] cmd = {0x48, 0x59, 0x58, 0, 0xEB, ((AppCompatSeekBar) findViewCached(ViewIds.seekBarMiddleLamps)).getProgress(),
                ((AppCompatSeekBar) findViewCached(ViewIds.seekBarCarDoor)).getProgress(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        BluetoothHelper.INSTANCE.sendCommand(cmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTabChanged(TabChangedEvent event) {
        // Any position other than 4 hides the panel and mutes replies. Position 4 runs onStart
        // again, which marks the tab active and repeats the three queries.
        if (event.getPosition() != 4) {
            ConstraintLayout hiddenUi = (ConstraintLayout) findViewCached(ViewIds.hiddenUi);
            hiddenUi.setVisibility(View.GONE);
            tabInactive = true;
        } else {
            onStart();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status observer is tied to the view lifecycle, so it is dropped with each view.
        // EventBus registration is guarded because this method can run again for the same
        // instance; unregistering happens in onDestroyView.
        mineFragmentViewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        // Bound to the view lifecycle owner, so updates stop when the view is destroyed and a new
        // observer is added for each new view.
        mineFragmentViewModel.getStatusData().observe(getViewLifecycleOwner(), data -> updateStatusViews(data));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }
}
