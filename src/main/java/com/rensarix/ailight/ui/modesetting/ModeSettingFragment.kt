/*
 * Runs a light-settings screen that sends commands to a device through BluetoothHelper and mirrors
 * the device's replies. The three expandable grids (reading light, light mode, color mode) and the
 * two switches write bytes into the array from modeSettingViewModel.commandState() and send it.
 * Replies come in as BrightnessMessage from ColorEventHub: those with byte 4 equal to 0xFB or 0xFA
 * go to the view model, whose LiveData calls onLightStateUpdated to refresh switches, labels and
 * selections. Replies with byte 4 equal to 0xAA set isRgbMode, which chooses between the compact
 * and the full effect lists. Both inbound paths are ignored while inactive is true; onResume
 * clears it, and tab events set it again.
 */
package com.rensarix.ailight.ui.modesetting

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ids.ViewIds
import app.ui.ColorSettingAdapter
import com.google.android.material.card.MaterialCardView
import com.rensarix.ailight.R
import base.BaseFragment
import app.message.BrightnessMessage
import model.ColorItem
import event.TabChangedEvent
import app.bluetooth2.BluetoothHelper
import app.bluetooth2.EffectCatalog
import decoration.SpacingItemDecoration
import app.event.ColorEventHub
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import viewmodel.ModeSettingViewModel
import app.util.DisplayUtils
import io.reactivex.disposables.Disposable

/**
 * One fragment handles clicks on all three header cards, dispatched by view id, and item clicks
 * from all three adapters, dispatched by the adapter's type number.
 */
class ModeSettingFragment : BaseFragment(), View.OnClickListener, ColorSettingAdapter.OnItemClickListener {

    /**
     * It is assigned in onCreateView, so initViews and every handler that touches it need
     * onCreateView to have run first.
     */
    private lateinit var modeSettingViewModel: ModeSettingViewModel

    /**
     * Each list is replaced with a new instance when the mode or the device type changes, and is
     * pushed to its adapter through replaceItems.
     */
    private lateinit var readLightList: MutableList<ColorItem>
    private lateinit var readLightAdapter: ColorSettingAdapter
    private lateinit var lightModeList: MutableList<ColorItem>
    private lateinit var lightModeAdapter: ColorSettingAdapter
    private lateinit var colorModelList: MutableList<ColorItem>
    private lateinit var colorModelAdapter: ColorSettingAdapter
    /**
     * It starts false, so the full lists are used until a 0xAA reply marks the device as RGB; 0xAA
     * replies that match neither byte pattern leave it unchanged.
     */
    private var isRgbMode = false
    /**
     * It is assigned in initViews and disposed in onDestroyView, so onDestroyView needs initViews
     * to have run.
     */
    private lateinit var hubSubscription: Disposable

    /**
     * A button counts only while it is pressed, so the isChecked writes in onLightStateUpdated
     * fire this listener without sending anything back to the device.
     */
    private val switchChangeListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
        if (buttonView == null || buttonView.isPressed) {
            val state = modeSettingViewModel.commandState()
            // Byte 4 is the command marker; the same slot is checked on incoming replies.
            state[4] = 0xFB
            val id = buttonView?.id
            if (id == R.id.mAtmosphereLampSwitchButton) {
                // Byte 5 carries the atmosphere lamp switch as 1 for on and 0 for off; byte 7
                // carries the door switch the same way.
                state[5] = if (isChecked)  1 else 0
                Log.e("wjj--->", "主动发送的isChecked111--->$isChecked")
                // 下发指令
                BluetoothHelper.sendCommand(
                    modeSettingViewModel.commandState()
                )
            } else if (id == R.id.mOpenDoorSwitchButton) {
                Log.e("wjj--->", "主动发送的isChecked222--->$isChecked")
                state[7] = if (isChecked)  1 else 0
                BluetoothHelper.sendCommand(
                    modeSettingViewModel.commandState()
                )
            }
        }
    }

    /**
     * It starts true so that replies arriving before the first onResume are dropped.
     */
    private var inactive: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to the fragment, so the command state
        // outlives view recreation.
        modeSettingViewModel =
            ViewModelProvider(this)[ModeSettingViewModel::class.java]
        val view = inflater.inflate(R.layout.fragment_mode_setting, container, false)
        // The check stops a second register call, which EventBus rejects, if the view is created
        // again before the fragment is unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun initViews() {
        readLightList = EffectCatalog.instance.getColorSelectItems(requireContext())
        lightModeList = EffectCatalog.instance.getSpecialModeItems(requireContext())
        colorModelList = EffectCatalog.instance.getEffectItems(requireContext(), 1)

        requireView().findViewById<MaterialCardView>(ViewIds.mReadLightCardView).setOnClickListener(this)
        requireView().findViewById<MaterialCardView>(ViewIds.mLightModeCardView).setOnClickListener(this)
        requireView().findViewById<MaterialCardView>(ViewIds.mColorModeCardView).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.mAtmosphereLampSwitchButton).setOnCheckedChangeListener(
            switchChangeListener
        )
        requireView().findViewById<Switch>(ViewIds.mOpenDoorSwitchButton).setOnCheckedChangeListener(
            switchChangeListener
        )
        // The third argument is the type that onItemClicked receives back: 0 reading light, 1
        // light mode, 2 color mode.
        readLightAdapter = ColorSettingAdapter(requireContext(), readLightList,0)
        readLightAdapter.run {
            // This and the next two defaults only set the first highlight; the first device reply
            // replaces them.
            setSelectedName(resources.getString(R.string.str_off)) //默认选择关灯
            setupRecyclerView(requireView().findViewById(ViewIds.rv_read_lamp), this)
            setOnItemClick(this@ModeSettingFragment)
        }

        lightModeAdapter = ColorSettingAdapter(requireContext(), lightModeList,1)
        lightModeAdapter.run {
            setSelectedName(resources.getString(R.string.str_single_color))
            setupRecyclerView(requireView().findViewById(ViewIds.rv_lamp_mode), this)
            setOnItemClick(this@ModeSettingFragment)
        }

        //颜色模式
        colorModelAdapter = ColorSettingAdapter(requireContext(), colorModelList,2)
        colorModelAdapter.run {
            setSelectedName(resources.getString(R.string.str_white)) //默认选择白光
            setupRecyclerView(requireView().findViewById(ViewIds.rv_color_mode), this)
            setOnItemClick(this@ModeSettingFragment)
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        modeSettingViewModel.stateLiveData().observe(viewLifecycleOwner) { state ->
            onLightStateUpdated(state)
        }

        hubSubscription = ColorEventHub.toObservable(BrightnessMessage::class.java)
            .subscribe(::onDeviceMessage)
    }

    override fun initData() {}

    private fun onLightStateUpdated(data: IntArray) {
        if (inactive) return
        // Other replies leave the screen untouched; values other than 0 and 1 in bytes 5 and 7
        // leave each switch as it is.
        if (data[4] == 0xFB || data[4] == 0xFA) {
            Log.i("wjj", "-----接受到消息了data.observe！！！！！")
            if (data[5] === 0) {//开关状态
                requireView().findViewById<Switch>(ViewIds.mAtmosphereLampSwitchButton).isChecked = false
            } else if (data[5] === 1) {
                requireView().findViewById<Switch>(ViewIds.mAtmosphereLampSwitchButton)!!.isChecked = true
            }
            if (data[7] === 0) {
                requireView().findViewById<Switch>(ViewIds.mOpenDoorSwitchButton).isChecked = false
            } else if (data[7] === 1) {
                requireView().findViewById<Switch>(ViewIds.mOpenDoorSwitchButton)!!.isChecked = true
            }
            /**
             * 255 对应 readLightList 的最后一项
             */
            val modeTemp = if (data[8] == 255) {
                readLightList.size - 1
            } else {
                data[8]
            }
            requireView().findViewById<TextView>(ViewIds.tv_read_lamp).text = readLightList[modeTemp].name
            readLightAdapter.setSelectedName(readLightList[modeTemp].name)
            readLightAdapter.notifyDataSetChanged()
            // The list is fetched again if an earlier call left it empty.
            if (lightModeList.isEmpty()) {
                lightModeList = EffectCatalog.instance.getSpecialModeItems(requireContext())
            }
            // The light-mode byte (data[6]) picks which effect list to build; the RGB branch uses
            // the compact catalog.
            if (isRgbMode) {
                // Only the adapter gets the copy without the item whose value is 4; lightModeList
                // keeps every item, and the name lookup further down indexes into it.
                val filtered = lightModeList.filter { it.value != 4 } as MutableList<ColorItem>
                lightModeAdapter.replaceItems(filtered)
                colorModelList.clear()
                colorModelList = EffectCatalog.instance.getCompactEffectItems(requireContext(), data[6])
                // The bounds check keeps an unknown color index from throwing here; the selection
                // is set again after the lists are replaced.
                if (data[9] < colorModelList.size) {
                    colorModelAdapter.setSelectedName(colorModelList[data[9]].name)
                }
                colorModelAdapter.replaceItems(colorModelList)
            } else {
                lightModeList.clear()
                lightModeList = EffectCatalog.instance.getSpecialModeItems(requireContext())
                lightModeAdapter.replaceItems(lightModeList)
                colorModelList.clear()
                colorModelList = EffectCatalog.instance.getEffectItems(requireContext(), data[6])
                if (data[9] < colorModelList.size) {
                    colorModelAdapter.setSelectedName(colorModelList[data[9]].name)
                }
                colorModelAdapter.replaceItems(colorModelList)
            }
            // An out-of-range mode falls back to the first item; with 5 modes, data[6] = 7 shows
            // item 0.
            if (data[6] < lightModeList.size) {
                val modeValueName = lightModeList[data[6]].name
                requireView().findViewById<TextView>(ViewIds.tv_lamp_mode).text = modeValueName
                lightModeAdapter.setSelectedName(modeValueName)
            } else {
                requireView().findViewById<TextView>(ViewIds.tv_lamp_mode).text = lightModeList[0].name
                lightModeAdapter.setSelectedName(lightModeList[0].name)
            }
            //颜色模式
            if (data[9] < colorModelList.size) {
                val colorModeValueName = colorModelList[data[9]].name
                requireView().findViewById<TextView>(ViewIds.tv_color_mode).setText(colorModeValueName)
                colorModelAdapter.setSelectedName(colorModeValueName)
            } else {
                requireView().findViewById<TextView>(ViewIds.tv_color_mode).text = colorModelList[0].name
                colorModelAdapter.setSelectedName(colorModelList[0].name)
            }
        }
    }

    /**
     * Only this method sets isRgbMode; it never touches the views directly and routes state
     * replies through the view model.
     */
    private fun onDeviceMessage(msg: BrightnessMessage) {
        if (inactive) return
        val data = msg.data
        when {
            data[4] == 0xFB || data[4] == 0xFA -> {
                modeSettingViewModel.updateState(data)
            }
            data[4] == 0xAA -> {
                // A device type is chosen only when bytes 5 to 7 match one of the two exact
                // three-byte patterns.
                if (data[5] == 0x52 && data[6] == 0x47 && data[7] == 0x42) {
                    isRgbMode = true
                } else if (data[5] == 0x48 && data[6] == 0x48 && data[7] == 0x43) {
                    isRgbMode = false
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChanged(event: TabChangedEvent) {
        // Any tab other than position 1 silences the screen; switching back calls onResume, which
        // clears inactive and queries the device again.
        if (event.position != 1) {
            inactive = true;
        } else {
            onResume()
        }
    }

    /**
     * Every resume sends two queries, so replies refresh the screen each time it becomes visible.
     */
    override fun onResume() {
        super.onResume()
        inactive = false
        // Query the device type, then the current mode after a short delay
        BluetoothHelper.sendCommand(intArrayOf(72, 89, 88, 0, 0xAA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        // The 150 ms delay on the main dispatcher sends the second query after the first, so the
        // device-type reply can set isRgbMode before the state reply picks its lists.
        GlobalScope.launch(Dispatchers.Main) {
            delay(150)
            BluetoothHelper.sendCommand(intArrayOf(72, 89, 88, 0, 0xFA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        }
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: ColorSettingAdapter
    ) {
        // Items are laid out 4 per row, with 10 dp spacing converted to pixels.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                requireContext(), RecyclerView.VERTICAL, DisplayUtils.COMPANION.dp2px(
                    requireContext(), 10f
                ),
                resources.getColor(R.color.colorWhite)
            )
        )
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // EventBus registration and the hub subscription are both undone here so that no events
        // reach a destroyed view.
        super.onDestroyView()
        // onCreateView and initViews register and subscribe again for the next view.
        EventBus.getDefault().unregister(this)
        hubSubscription.dispose()
    }

    /**
     * The card's tag holds the expanded state as text; any text other than "true" (ignoring case)
     * counts as collapsed.
     */
    private fun toggleExpand(scene: View, list: RecyclerView, arrow: ImageView) {
        val isExpanded = scene.tag.toString().toBoolean()
        val animator: ObjectAnimator
        // Expanding shows the grid and turns the arrow from 0° to 90°; collapsing reverses both
        // over the same 200 ms.
        if (!isExpanded) { // 展开
            list.visibility = View.VISIBLE
            animator = ObjectAnimator.ofFloat(arrow, "rotation", 0f, 90f)
        } else { // 折叠
            list.visibility = View.GONE
            animator = ObjectAnimator.ofFloat(arrow, "rotation", 90f, 0f)
        }
        animator.setDuration(200)
        animator.start()
        // The flipped Boolean is stored back so the next click toggles the other way.
        scene.tag = !isExpanded
    }

    /**
     * Each branch updates the header label right away instead of waiting for a device reply,
     * writes byte 4 as 0xFB and sends the command.
     */
    override fun onItemClicked(type: Int, position: Int, item: ColorItem) {
        when (type) {
            //展开的读模二级菜单
            0 -> {
                requireView().findViewById<TextView>(ViewIds.tv_read_lamp).setText(item.name)
                val state = modeSettingViewModel.commandState()
                state[4] = 0xFB
                // Byte 8 takes the chosen reading-light value, the same byte onLightStateUpdated
                // reads back.
                state[8] = item.value
                BluetoothHelper.sendCommand(
                    modeSettingViewModel.commandState()
                )
            }
            //展开的模式二级菜单
            1 -> {
                requireView().findViewById<TextView>(ViewIds.tv_lamp_mode).setText(item.name)
                val state = modeSettingViewModel.commandState()
                state[4] = 0xFB
                state[6] = item.value
                // The color index is reset to 0 because the color list is rebuilt for the new
                // mode, so index 0 is the first entry of that new list.
                state[9] = 0
                // 下发指令
                BluetoothHelper.sendCommand(
                    modeSettingViewModel.commandState()
                )
                // The color grid is rebuilt for the chosen mode using the same catalog choice as
                // onLightStateUpdated: compact when isRgbMode is true, full otherwise.
                colorModelList.clear()
                colorModelList = if (isRgbMode) {
                    EffectCatalog.instance.getCompactEffectItems(requireContext(), item.value)
                } else {
                    EffectCatalog.instance.getEffectItems(requireContext(), item.value)
                }
                colorModelAdapter.replaceItems(colorModelList)
            }
            //展开的颜色模式二级菜单
            2 -> {
                requireView().findViewById<TextView>(ViewIds.tv_color_mode).setText(item.name)
                val state = modeSettingViewModel.commandState()
                state[4] = 0xFB
                // Byte 9 takes the chosen color value and leaves the mode in byte 6 unchanged.
                state[9] = item.value
                BluetoothHelper.sendCommand(
                    modeSettingViewModel.commandState()
                )
            }
        }
    }

    override fun onClick(v: View) {
        val recyclerView: RecyclerView
        val arrowIcon: ImageView
        // Each card maps to its own grid and arrow; clicks on any other view return without
        // toggling.
        when (v.id) {
            R.id.mReadLightCardView -> {
                recyclerView = requireView().findViewById(ViewIds.rv_read_lamp)
                arrowIcon = requireView().findViewById(ViewIds.iv_arrow1)
            }
            R.id.mLightModeCardView -> {
                recyclerView = requireView().findViewById(ViewIds.rv_lamp_mode)
                arrowIcon = requireView().findViewById(ViewIds.iv_arrow2)
            }
            R.id.mColorModeCardView -> {
                recyclerView = requireView().findViewById(ViewIds.rv_color_mode)
                arrowIcon = requireView().findViewById(ViewIds.iv_arrow3)
            }
            else -> return
        }
        toggleExpand(v, recyclerView, arrowIcon)
    }
}
