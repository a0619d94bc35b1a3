/*
 * Edits six colour slots held in an activity-scoped PaletteViewModel and sends them to a device as
 * a 20-element command through BluetoothHelper. Slot 0 is the single colour used when the switch
 * is off, and slots 1–5 belong to the five ViewPager pages when it is on. The colour wheel, the
 * three RGB fields and the keyboard-hidden callback write into the slots and then call
 * applyColorToDevice. Device replies arrive on ColorEventHub as BrightnessMessage and are copied
 * into the view model, and the colorsLiveData observer redraws the switch, wheel and fields from
 * it. Both inbound paths are ignored while suppressUpdates is true, which holds until onResume or
 * onTabChanged(2) clears it.
 */
package com.rensarix.ailight.ui.palette

import app.ui.FragmentListAdapter
import app.ui.TabAdapter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import base.BaseFragment
import app.bluetooth2.BluetoothHelper
import app.event.ColorEventHub
import com.google.android.material.card.MaterialCardView
import com.rensarix.ailight.HomeActivity
import com.rensarix.ailight.R
import com.rensarix.ailight.component.pickColor.ColorWheelView
import app.message.BrightnessMessage
import event.ColorItem
import event.TabChangedEvent
import ids.ViewIds
import app.input.ColorInputBinder
import app.input.KeyboardVisibilityWatcher
import listener.ColorWheelListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.palette.ColorPageFragment
import app.palette.PaletteViewModel
import app.util.KeyboardUtils
import io.reactivex.disposables.Disposable

class PaletteFragment : BaseFragment(), ColorWheelListener, HomeActivity.TouchListener,  CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Time in milliseconds of the last send made by onColorChanged. It starts at 0, so the first
     * wheel change always passes the 50 ms check.
     */
    private var lastUpdateTime = 0L
    /**
     * Starts true, so neither the hub subscription nor the LiveData observer touches the views
     * before onResume. onTabChanged sets it again whenever another tab is reported.
     */
    private var suppressUpdates = true

    private lateinit var paletteViewModel: PaletteViewModel
    /**
     * Holds the red, green and blue fields in that order. Both onKeyboardHidden and clearEditFocus
     * rely on all three being present.
     */
    private lateinit var edtList: List<AppCompatEditText>
    private lateinit var hubSubscription: Disposable

    override fun initViews() {
        // initViews can run again for each new view. EventBus throws when the same subscriber is
        // registered twice, so the registration is checked first.
        if( !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        val titles = arrayOf(
            getString(R.string.str_mid_control),
            getString(R.string.str_left_control),
            getString(R.string.str_right_front),
            getString(R.string.str_left_back),
            getString(R.string.str_right_back)
        )
        // The page at pager position p is built with p + 1. That is the same offset used elsewhere
        // when reading colorItems[currentItem + 1].
        val fragments = arrayListOf<Fragment>(
            ColorPageFragment(1),
            ColorPageFragment(2),
            ColorPageFragment(3),
            ColorPageFragment(4),
            ColorPageFragment(5)
        )
        edtList = arrayOf<AppCompatEditText>(
            requireView().findViewById(ViewIds.edtRed),
            requireView().findViewById(ViewIds.edtGreen),
            requireView().findViewById(ViewIds.edtBlue)
        ).toList()
        requireView().findViewById<ViewPager>(ViewIds.mViewPager)
            .setAdapter(FragmentListAdapter(childFragmentManager, fragments))
        // Keeps pages up to three positions away from the current one alive, so most of the five
        // pages are not recreated when swiping.
        requireView().findViewById<ViewPager>(ViewIds.mViewPager).setOffscreenPageLimit(3)

        val navigator = CommonNavigator(requireContext())
        navigator.setAdapter(TabAdapter(titles, requireView().findViewById(ViewIds.mViewPager)))
        requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).navigator = navigator
        // Links the tab indicator to the pager so that scrolling and selection stay in step both
        // ways.
        ViewPagerHelper.bind(requireView().findViewById(ViewIds.magicIndicator), requireView().findViewById(ViewIds.mViewPager))

        requireView().findViewById<Switch>(ViewIds.mColorSwitch).setOnCheckedChangeListener(this)

        edtList.forEach { edt ->
            bindFocusListener(edt)
            // Each field is bound with the range 0 to 255 and is given the shared view model and
            // the mode switch.
            ColorInputBinder.Companion!!.bindColorInput(
                edt,
                0,
                255,
                paletteViewModel,
                requireView().findViewById<Switch>(ViewIds.mColorSwitch)
            )

        }


        KeyboardVisibilityWatcher.Companion!!.attach(
            requireActivity(),
            object :KeyboardVisibilityWatcher.KeyboardListener{
                // Commits the typed RGB values once the keyboard closes. With the switch off, all
                // six slots get the same colour. With it on, only the current page's slot changes.
                // The colours are then sent.
                override fun onKeyboardHidden(height: Int) {
                    clearEditFocus()
                    if( !requireView().findViewById<Switch>(ViewIds.mColorSwitch).isChecked ){
                        for (i in 0 until 6){
                            val colorItem = paletteViewModel.colorItems[i]
                            colorItem?.setColor(Color.rgb(requireView().findViewById<AppCompatEditText>(ViewIds.edtRed).text.toString().toInt(), requireView().findViewById<AppCompatEditText>(ViewIds.edtGreen).text.toString().toInt(),
                                requireView().findViewById<AppCompatEditText>(ViewIds.edtBlue).text.toString().toInt())) //设置colorList
                        }
                    }else{
                        // Pager position 0 maps to slot 1, and position 4 maps to slot 5.
                        val colorItem = paletteViewModel.colorItems[requireView().findViewById<ViewPager>(ViewIds.mViewPager).currentItem + 1]
                        colorItem?.setColor(Color.rgb(requireView().findViewById<AppCompatEditText>(ViewIds.edtRed).text.toString().toInt(), requireView().findViewById<AppCompatEditText>(ViewIds.edtGreen).text.toString().toInt(),
                            requireView().findViewById<AppCompatEditText>(ViewIds.edtBlue).text.toString().toInt())) //设置colorList
                    }
                    applyColorToDevice()
                }

                override fun onKeyboardShown(height: Int) { }
            })

        requireView().findViewById<ViewPager>(ViewIds.mViewPager).addOnPageChangeListener(this)

        requireView().findViewById<ColorWheelView>(ViewIds.colorWheel)?.subscribe(this)

        requireView().findViewById<Switch>(ViewIds.mColorSwitch).setOnCheckedChangeListener(this)


        // Receives device frames. Elements 5–19 hold five RGB triples.
        hubSubscription = ColorEventHub.toObservable(BrightnessMessage::class.java).subscribe { msg ->

            if(suppressUpdates)
                return@subscribe
            val data = msg.data
            // Drops a frame whose element 4 is neither 186 nor 202 when its last triple is all
            // zero. For example, element 4 = 187 with elements 17–19 = 0,0,0 is dropped, while 187
            // with 5,0,0 is accepted.
            if (data[4] != 186 && data[4] != 202 && data[17] == 0 && data[18] == 0
                && data[19] == 0){
                return@subscribe
            }
            // Stores the raw frame. The observer checks its element 4, and applyColorToDevice
            // compares its outgoing frame against it.
            paletteViewModel.setData(msg.data)
            val color0 = Color.argb(0xFF, data[5], data[6], data[7])
            val color1 = Color.argb(0xFF, data[8], data[9], data[10])
            val color2 = Color.argb(0xFF, data[11], data[12], data[13])
            val color3 = Color.argb(0xFF, data[14], data[15], data[16])
            val color4 = Color.argb(0xFF, data[17], data[18], data[19])
            // The first triple fills both slot 0 and slot 1, so the single colour and the first
            // zone agree. For example, elements 5–7 = 255,0,0 make both slots red.
            paletteViewModel.setColor(color0, 0)
            paletteViewModel.setColor(color0, 1)
            paletteViewModel.setColor(color1, 2)
            paletteViewModel.setColor(color2, 3)
            paletteViewModel.setColor(color3, 4)
            paletteViewModel.setColor(color4, 5)
            Log.i("PaletteFragment", "接受到数据回调了")
        }
    }

    override fun initData() { }

    override fun onResume() {
        super.onResume()
        // Clears the suppression flag so that replies to the request below are accepted.
        suppressUpdates = false
        //设置更新数据
        paletteViewModel.setData(intArrayOf())
        // Requests the current state. The frame is 'H','Y','X', 0, then 186 at element 4, followed
        // by fifteen zeros for the colour triples.
        BluetoothHelper.sendCommand(intArrayOf('H'.toInt(), 'Y'.toInt(), 'X'.toInt(), 0, 186, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    /**
     * Compares the event's x and y with the field's rectangle in window coordinates from
     * getLocationInWindow. The bounds are exclusive, and a null view or event gives false.
     * Example: a field at (100, 200) sized 300×80 contains a touch at (150, 250), but not one at
     * (100, 250) on its left edge.
     */
    private fun isTouchInside( view: EditText?, ev: MotionEvent?): Boolean{
        if(null == view){ return false }
        return if( null == ev){ false }else{
            // 检查触摸事件是否在对应的 Button 内
            val locations = intArrayOf(0, 0)
            view.getLocationInWindow(locations)
            (ev.x > locations[0] && ev.x < (locations[0] + view.width) && ev.y > locations[1] && ev.y < (locations[1] + view.height))
        }
    }


    /**
     * For each field, this drops its focus, gives focus to the root layout so that no field
     * regains it, and hides the keyboard.
     */
    private fun clearEditFocus() {
        edtList.forEach {
            it.clearFocus()
            requireView().findViewById<ConstraintLayout>(ViewIds.rootLayout).requestFocus()
            KeyboardUtils.hideKeyboard(it)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) { }

    /**
     * Loads the slot shown by the new page into the RGB fields and the wheel. It reads slot 0 in
     * single mode and currentItem + 1 otherwise, mirroring the observer.
     */
    override fun onPageSelected(position: Int) {
        val color = if( !requireView().findViewById<Switch>(ViewIds.mColorSwitch).isChecked ){ paletteViewModel.colorItems[0]?.color }else{ paletteViewModel.colorItems[requireView().findViewById<ViewPager>(ViewIds.mViewPager).currentItem + 1]?.color }
        if (color != null) {
            requireView().findViewById<AppCompatEditText>(ViewIds.edtRed).setText(Color.red(color).toString())
            requireView().findViewById<AppCompatEditText>(ViewIds.edtGreen).setText(Color.green(color).toString())
            requireView().findViewById<AppCompatEditText>(ViewIds.edtBlue).setText(Color.blue(color).toString())
        }
        val wheelColor = if( !requireView().findViewById<Switch>(ViewIds.mColorSwitch).isChecked ){
                    paletteViewModel.colorItems[0]?.color //设置颜色
                }else{
                    paletteViewModel.colorItems[requireView().findViewById<ViewPager>(ViewIds.mViewPager).currentItem + 1]?.color //设置颜色
                }
        if (wheelColor != null) {
            requireView().findViewById<ColorWheelView>(ViewIds.colorWheel).setColor(wheelColor, false, true)
        }
    }


    /**
     * On gaining focus, the cursor moves to the end of the text. On losing focus, the same text is
     * set again, so the field's text-change listeners run once more with the final value.
     */
    private val onEditFocusChanged = { v: View, hasFocus: Boolean ->
        val editText = v as AppCompatEditText
        if (hasFocus) {
            // 获得焦点时，将文本游标移到末尾
            val text = editText.text
            text?.let { editText.setSelection(it.length) }
        } else {
            // 失去焦点时，更新自身的 value
            val currentText = editText.text.toString()
            editText.setText(currentText)
        }
    }

    private fun bindFocusListener(edt: AppCompatEditText){ // 绑定监听
        // All three fields share the one lambda, which casts its view to AppCompatEditText.
        edt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onEditFocusChanged(v, hasFocus) }
    }

    /**
     * Called with touches forwarded by HomeActivity. A touch outside all three fields ends editing
     * and hides the keyboard, and the keyboard-hidden callback then commits and sends the colour.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) {
        if (
            !isTouchInside(
                requireView().findViewById(ViewIds.edtRed),
                ev
            ) &&
            !isTouchInside(
                requireView().findViewById(ViewIds.edtGreen),
                ev
            ) &&
            !isTouchInside(
                requireView().findViewById(ViewIds.edtBlue),
                ev
            )
        ) {
            clearEditFocus()
        }
    }

    /**
     * Builds a frame with the header 'H','Y','X', 0, then 187 at element 4. Five RGB triples
     * follow at elements 5–19. The first triple comes from slot 0 in single mode or slot 1 in
     * per-zone mode, and slots 2–5 fill the rest. Example: in single mode, slot 0 = rgb(10, 20,
     * 30) puts 10, 20, 30 at elements 5, 6 and 7. Every slot read here must be non-null.
     */
    fun applyColorToDevice() {
        // There is nothing to compare against before a reply has been stored, for example just
        // after onResume, so nothing is sent.
        if(paletteViewModel.data.isEmpty()){
            return
        }
        val dataToSend =  intArrayOf('H'.toInt(), 'Y'.toInt(), 'X'.toInt(), 0,187,0,0,0,
            0, 0, 0,
            0, 0, 0,
            0, 0, 0,
            0, 0, 0
        )
        if( !requireView().findViewById<Switch>(ViewIds.mColorSwitch).isChecked){
            val color0 = paletteViewModel.colorItems[0]!!
            dataToSend[5] = Color.red(color0.color)
            dataToSend[6] = Color.green(color0.color)
            dataToSend[7] = Color.blue(color0.color)
        }else{
            val color0 = paletteViewModel.colorItems[1]!!
            dataToSend[5] = Color.red(color0.color)
            dataToSend[6] = Color.green(color0.color)
            dataToSend[7] = Color.blue(color0.color)
        }
        val color1 = paletteViewModel.colorItems[2]!!
        dataToSend[8] = Color.red(color1.color)
        dataToSend[9] = Color.green(color1.color)
        dataToSend[10] = Color.blue(color1.color)
        val color2 = paletteViewModel.colorItems[3]!!
        dataToSend[11] = Color.red(color2.color)
        dataToSend[12] = Color.green(color2.color)
        dataToSend[13] = Color.blue(color2.color)
        val color3 = paletteViewModel.colorItems[4]!!
        dataToSend[14] = Color.red(color3.color)
        dataToSend[15] = Color.green(color3.color)
        dataToSend[16] = Color.blue(color3.color)
        val color4 = paletteViewModel.colorItems[5]!!
        dataToSend[17] = Color.red(color4.color)
        dataToSend[18] = Color.green(color4.color)
        dataToSend[19] = Color.blue(color4.color)

        // Element 4 of the outgoing frame is 187. A stored frame with 186 or 202 never matches it,
        // so the send is skipped only when the stored frame is a 187 frame with identical colours.
        if(!dataToSend.contentEquals(paletteViewModel.data))
            BluetoothHelper.sendCommand(dataToSend)
    }

    // 模式切换
    private fun updateModeViews(useSwitch: Boolean) {
        // When true, the pager and indicator replace the single-colour card for editing each zone.
        // When false, the card returns and the slot 0 colour is spread to all slots.
        if (useSwitch) {
            requireView().findViewById<MaterialCardView>(ViewIds.cardSingleColor).visibility = View.GONE
            requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).visibility = View.VISIBLE
            requireView().findViewById<ViewPager>(ViewIds.mViewPager).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialCardView>(ViewIds.cardSingleColor).visibility = View.VISIBLE
            requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).visibility = View.GONE
            requireView().findViewById<ViewPager>(ViewIds.mViewPager).visibility = View.GONE

            // Copies slot 0 into all six slots, so that slots 2–5 are sent with the same colour.
            for(i in 0 until 6) {
                paletteViewModel.colorItems[0]?.color?.let { color ->
                    paletteViewModel.setColor(color, i)
                }
            }
            // The send runs 200 ms later on the card's message queue, after the slot updates
            // above.
            requireView().findViewById<MaterialCardView>(ViewIds.cardSingleColor).postDelayed({ applyColorToDevice() }, 200)
        }
    }

    /**
     * Handles wheel changes. It mirrors the colour into the RGB fields, then writes it to all six
     * slots in single mode or only to the current page's slot. After that, the throttled send
     * below may run.
     */
    override fun onColorChanged(color: Int, fromUser: Boolean, force: Boolean) { //设置颜色
        requireView().findViewById<AppCompatEditText>(ViewIds.edtRed).setText(Color.red(color).toString())
        requireView().findViewById<AppCompatEditText>(ViewIds.edtGreen).setText(Color.green(color).toString())
        requireView().findViewById<AppCompatEditText>(ViewIds.edtBlue).setText(Color.blue(color).toString())
        if( !requireView().findViewById<Switch>(ViewIds.mColorSwitch).isChecked){
            for(i in 0 until 6) {
                paletteViewModel.setColor(color, i) //设置颜色
            }
        }else {
            paletteViewModel.setColor(color, requireView().findViewById<ViewPager>(ViewIds.mViewPager).currentItem + 1) //设置颜色
        }

        // 节流：50ms 内仅发送一次
        val nowMs = System.currentTimeMillis()
        // lastUpdateTime is the time of the last send. With changes at 0, 30 and 60 ms, those at 0
        // and 60 ms are sent; a forced change is always sent.
        if (force || nowMs - lastUpdateTime > 50) {
            applyColorToDevice()
            lastUpdateTime = nowMs
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to the activity, so other fragments of the same activity that
        // request PaletteViewModel get this same instance.
        paletteViewModel = ViewModelProviders.of(requireActivity())[PaletteViewModel::class.java]
        val view = inflater.inflate(R.layout.fragment_palette, container, false)

        // Redraws the views from the slots. It returns early while suppressed, when fewer than
        // five elements are stored, or when element 4 is neither 186 nor 202, so a stored 187
        // frame never changes the UI.
        paletteViewModel.colorsLiveData.observe(viewLifecycleOwner) { map: Map<Int, ColorItem> ->

            if(suppressUpdates)
                return@observe
            if(paletteViewModel.data.size < 5)
                return@observe
            if( paletteViewModel.data[4] != 186 && paletteViewModel.data[4] != 202)
                return@observe

            map[0]?.color?.let { colorInt ->
                requireView().findViewById<CardView>(ViewIds.cardColor).setCardBackgroundColor(colorInt)
            }

            val switchView = requireView().findViewById<Switch>(ViewIds.mColorSwitch)
            // The switch is set off only when all six slots hold the same colour. For example, six
            // red slots select single mode, while one blue zone selects per-zone mode. Setting it
            // in code fires onCheckedChanged, which ignores the change because the switch is not
            // pressed.
            switchView.isChecked = !(map[0]?.color == map[1]?.color &&  map[1]?.color == map[2]?.color && map[2]?.color == map[3]?.color
                    && map[3]?.color == map[4]?.color && map[4]?.color == map[5]?.color)
            Log.i("PaletteFragment", "数据发生改变了")
            val colorInt = (if( switchView.isChecked ){
                requireView().findViewById<MaterialCardView>(ViewIds.cardSingleColor).visibility = View.GONE
                requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(ViewIds.mViewPager).visibility = View.VISIBLE
                paletteViewModel.colorItems[requireView().findViewById<ViewPager>(ViewIds.mViewPager).currentItem + 1]?.color
            }else{
                requireView().findViewById<MaterialCardView>(ViewIds.cardSingleColor).visibility = View.VISIBLE
                requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).visibility = View.GONE
                requireView().findViewById<ViewPager>(ViewIds.mViewPager).visibility = View.GONE
                paletteViewModel.colorItems[0]?.color
            }) ?: return@observe
            requireView().findViewById<ColorWheelView>(ViewIds.colorWheel).setColor(colorInt, false, true)
            requireView().findViewById<AppCompatEditText>(ViewIds.edtRed).setText(Color.red(colorInt).toString())
            requireView().findViewById<AppCompatEditText>(ViewIds.edtGreen).setText(Color.green(colorInt).toString())
            requireView().findViewById<AppCompatEditText>(ViewIds.edtBlue).setText(Color.blue(colorInt).toString())
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initViews registers and subscribes again for the next view.
        EventBus.getDefault().unregister(this)
        // Stops device frames from reaching views of the destroyed layout. A new subscription is
        // made the next time initViews runs.
        hubSubscription.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<ColorWheelView>(ViewIds.colorWheel)?.unsubscribe(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only changes made by a touch on the switch switch modes, so changes made in code by the
        // observer do not rewrite the slots or send. A null button still passes.
        if (buttonView != null && !buttonView.isPressed) return
        updateModeViews(isChecked)
    }


    /**
     * Runs on the main thread. Any position other than 2 suppresses inbound updates. Position 2
     * calls onResume directly, which clears the flag, resets the stored frame and requests the
     * state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onTabChanged(event: TabChangedEvent){
        if(event.position != 2){
            suppressUpdates = true
        }else{
            onResume()
        }
    }

}
