/*
 * Runs a brightness settings screen whose seek bars and multi-control switch send brightness
 * commands through BluetoothHelper, and which shows brightness data that comes back. onCreateView
 * gets the view model and observes its brightness LiveData, which drives updateBrightnessUi.
 * initViews registers with EventBus, attaches this fragment as listener to the switch and seek
 * bars, and subscribes to BrightnessMessage on ColorEventHub, which feeds onBrightnessMessage and
 * then the view model. The isPaused flag gates both incoming paths and is set by resume and
 * tab-change events. viewCache holds looked-up views for one view hierarchy and is cleared when
 * that view is destroyed.
 */
package com.rensarix.ailight.ui.brightsetting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import ids.ViewIds;

import com.rensarix.ailight.R;

import base.BaseFragment;

import app.message.BrightnessMessage;
import event.TabChangedEvent;

import app.bluetooth2.BluetoothHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.event.ColorEventHub;

import io.reactivex.disposables.Disposable;

import viewmodel.BrightSettingViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.collections.ArraysKt;

public final class BrightSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Starts true, so nothing is handled until onResume or a tab change to position 3 clears it.
	 */
	public boolean isPaused = true;
	public BrightSettingViewModel viewModel;
	public List<? extends AppCompatSeekBar> seekBarList;
	/**
	 * Maps a view id to its found view, so each id costs one findViewById per view hierarchy.
	 */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();
	/**
	 * Set in initViews and disposed in onDestroyView, so hub messages reach the fragment only
	 * while its view exists.
	 */
	public Disposable hubSubscription;

	/**
	 * Passes the array to the view model only when not paused and index 4 holds 202 or 203; screen
	 * changes arrive separately through the LiveData observed in onCreateView.
	 */
	public static final void onBrightnessMessage(BrightSettingFragment brightSettingFragment, BrightnessMessage brightnessMessage) {
		if (!brightSettingFragment.isPaused) {
			Log.i("jdoe", "亮度设置收到消息处理");
			int[] values = brightnessMessage.getData();
			// Reading index 4 needs at least five elements, and updateBrightnessUi later reads up
			// to index 10.
			if (values[4] == 202
					|| values[4] == 203) {
				brightSettingFragment.viewModel.applyValues(values);
			}
		}
	}

	/**
	 * Chooses the mode from indices 5 to 9: all equal, as in 80,80,80,80,80, turns the switch off
	 * and shows the single panel; any difference, as in 80,60,80,80,80, turns it on. Index 5 fills
	 * both combined bars, 6 to 9 the four separate bars, and 10 the global bar.
	 */
	public static final void updateBrightnessUi(BrightSettingFragment brightSettingFragment, int[] values) {
		if (!brightSettingFragment.isPaused) {
			//更新UI
			if (values[4] == 202
					|| values[4] == 203) {
				//更新切换控制方式
				if (values[5] == values[6] && values[6] == values[7] && values[7] == values[8] && values[8] == values[9]) {
					((Switch) brightSettingFragment.findCachedView(ViewIds.sw_multi_control)).setChecked(false);
					((LinearLayoutCompat) brightSettingFragment.findCachedView(ViewIds.ll_single_back)).setVisibility(View.GONE);
					((ConstraintLayout) brightSettingFragment.findCachedView(ViewIds.cl_single_control)).setVisibility(View.VISIBLE);
				} else {
					((Switch) brightSettingFragment.findCachedView(ViewIds.sw_multi_control)).setChecked(true);
					((LinearLayoutCompat) brightSettingFragment.findCachedView(ViewIds.ll_single_back)).setVisibility(View.VISIBLE);
					((ConstraintLayout) brightSettingFragment.findCachedView(ViewIds.cl_single_control)).setVisibility(View.GONE);
				}
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_all)).setProgress(values[5]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_single_all)).setProgress(values[5]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_king)).setProgress(values[6]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_vice_driver)).setProgress(values[7]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_left_back)).setProgress(values[8]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_right_back)).setProgress(values[9]);
				((AppCompatSeekBar) brightSettingFragment.findCachedView(ViewIds.seekBar_global)).setProgress(values[10]);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
		// initViews registers and subscribes again for the next view.
		EventBus.getDefault().unregister(this);
		// Stops ColorEventHub callbacks from reaching a fragment with no view; a null subscription
		// here would throw.
		hubSubscription.dispose();
	}

	@Override
	public void clearViewCache() {
		viewCache.clear();
	}

	@Override
	public void initViews() {
		// EventBus throws if the same subscriber registers twice, and initViews may run again for
		// each new view.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Lists all seven bars so that one loop can attach this fragment as listener; its order
		// differs from the value indices.
		seekBarList = ArraysKt.asList(new AppCompatSeekBar[]{(AppCompatSeekBar) findCachedView(ViewIds.seekBar_global),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_all),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_single_all),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_king),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_vice_driver),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_left_back),
				(AppCompatSeekBar) findCachedView(ViewIds.seekBar_right_back)});
		((Switch) findCachedView(ViewIds.sw_multi_control)).setOnCheckedChangeListener(this);
		for (AppCompatSeekBar element : seekBarList) {
			element.setOnSeekBarChangeListener(this);
		}
		hubSubscription = ColorEventHub.INSTANCE.toObservable(BrightnessMessage.class)
				.subscribe((brightnessMessage) -> onBrightnessMessage(this, brightnessMessage));
	}

	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
		// Sends a fixed 20-value command with 202 at index 4 whenever the screen becomes active,
		// including after a switch back to tab 3.
		BluetoothHelper.INSTANCE.sendCommand(new int[]{72, 89, 88, 0, 202, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
	}

	/**
	 * Returns null if there is no view yet or the id is absent; only found views are cached, so a
	 * failed lookup is retried next time.
	 */
	public View findCachedView(int viewResId) {
		View view = viewCache.get(viewResId);
		if (view == null) {
			view = getView();
			if (view != null) {
				view = view.findViewById(viewResId);
				if (view != null) {
					viewCache.put(viewResId, view);
				}
			}
		}
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// A programmatic setChecked from updateBrightnessUi leaves the switch unpressed and is
		// ignored, so incoming data never echoes a command back.
		boolean isPressed = (compoundButton == null || compoundButton.isPressed());
		if (isPressed) {
			if (isChecked) {
				//多点控制
				((ConstraintLayout) findCachedView(ViewIds.cl_single_control)).setVisibility(View.GONE);
				((LinearLayoutCompat) findCachedView(ViewIds.ll_single_back)).setVisibility(View.VISIBLE);
			} else {
				//单点控制
				((ConstraintLayout) findCachedView(ViewIds.cl_single_control)).setVisibility(View.VISIBLE);
				((LinearLayoutCompat) findCachedView(ViewIds.ll_single_back)).setVisibility(View.GONE);
				// Only switching to single control sends anything; it copies the combined bar into
				// all five door slots, so progress 70 writes 70 to indices 5 through 9.
				int[] values = viewModel.getCurrentValues();
				// Index 4 is set to 203 on every command sent from user input in this class.
				values[4] = 203;
				values[5] = ((AppCompatSeekBar) findCachedView(ViewIds.seekBar_all)).getProgress();
				values[6] = ((AppCompatSeekBar) findCachedView(ViewIds.seekBar_all)).getProgress();
				values[7] = ((AppCompatSeekBar) findCachedView(ViewIds.seekBar_all)).getProgress();
				values[8] = ((AppCompatSeekBar) findCachedView(ViewIds.seekBar_all)).getProgress();
				values[9] = ((AppCompatSeekBar) findCachedView(ViewIds.seekBar_all)).getProgress();
				BluetoothHelper.INSTANCE.sendCommand(values);
			}

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps each bar id to its label; an id that matches no branch leaves every label
		// unchanged.
		Integer viewId = (seekBar == null ? null : seekBar.getId());
		if (viewId != null && viewId == R.id.seekBar_global_rate) {
			View view = findCachedView(ViewIds.tv_progress_global_back);
			AppCompatTextView textView = ((AppCompatTextView) view);
			String text = String.valueOf(progress);
			textView.setText(text);
		} else if (viewId != null && viewId == R.id.seekBar_global_light) {
			View view = findCachedView(ViewIds.tv_progress_all);
			AppCompatTextView textView = ((AppCompatTextView) view);
			// A focused label shows the bare number and an unfocused one adds a percent sign, so
			// progress 45 shows "45" or "45%"; the global rate label always shows the bare number.
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);

			}
		} else if (viewId != null && viewId == R.id.seekBar_middle_door) {
			View view = findCachedView(ViewIds.tv_progress_king);
			AppCompatTextView textView = ((AppCompatTextView) view);
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);
			}
		} else if (viewId != null && viewId == R.id.seekBar_left_front_door) {
			View view = findCachedView(ViewIds.tv_progress_vice_driver);
			AppCompatTextView textView = ((AppCompatTextView) view);
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);
			}
		} else if (viewId != null && viewId == R.id.seekBar_right_front_door) {
			View view = findCachedView(ViewIds.tv_progress_back_left);
			AppCompatTextView textView = ((AppCompatTextView) view);
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);
			}
		} else if (viewId != null && viewId == R.id.seekBar_left_back_door) {
			View view = findCachedView(ViewIds.tv_progress_back_right);
			AppCompatTextView textView = ((AppCompatTextView) view);
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);
			}
		} else if (viewId != null && viewId == R.id.seekBar_right_back_door) {
			View view = findCachedView(ViewIds.tv_progress_single_all);
			AppCompatTextView textView = ((AppCompatTextView) view);
			if (view.hasFocus()) {
				String text = String.valueOf(progress);
				textView.setText(text);
			} else {
				String text = progress + "%";
				textView.setText(text);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}


	/**
	 * 发送亮度设置
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Builds the command from the current values so that only the slot for the released bar
		// changes before sending.
		int[] values = viewModel.getCurrentValues();
		values[4] = 203;
		// The if chain tests for a null id, but the branches then read progress from the bar
		// itself.
		Integer viewId = (seekBar == null ? null : seekBar.getId());
		if (viewId != null && viewId == R.id.seekBar_global_rate) {
			//全局亮条
			values[10] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_global_light) {
			//全局亮度
			values[5] = seekBar.getProgress();
			// Writing the same level to indices 5 through 9 makes updateBrightnessUi show
			// single-control mode when this data comes back.
			values[6] = seekBar.getProgress();
			values[7] = seekBar.getProgress();
			values[8] = seekBar.getProgress();
			values[9] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_middle_door) {
			//中门
			values[5] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_left_front_door) {
			//左前门
			values[6] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_right_front_door) {
			//右前门
			values[7] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_left_back_door) {
			//左后门
			values[8] = seekBar.getProgress();
		} else if (viewId != null && viewId == R.id.seekBar_right_back_door) {
			//右后门
			values[9] = seekBar.getProgress();
		} else {
			// A bar whose id matches no branch sends nothing.
			return;
		}
		BluetoothHelper.INSTANCE.sendCommand(values);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onTabChanged(TabChangedEvent event) {
		// Position 3 runs the full onResume path, clearing the pause flag and sending the query
		// again; any other position pauses handling.
		if (event.getPosition() != 3) {
			isPaused = true;
		} else {
			onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BrightSettingFragment currentFragment = this;
		// Scoping the view model to the fragment keeps one instance across recreated views of the
		// same fragment.
		viewModel = ViewModelProviders.of(currentFragment).get(
				BrightSettingViewModel.class);
		View root = inflater.inflate(R.layout.fragment_bright_setting, container, false);
		// Observing with the view lifecycle owner stops UI updates once the view is destroyed, so
		// the cleared cache is not refilled from a dead hierarchy.
		viewModel.getBrightnessLiveData().observe(getViewLifecycleOwner(), (values) -> updateBrightnessUi(currentFragment, values));
		return root;
	}
}
