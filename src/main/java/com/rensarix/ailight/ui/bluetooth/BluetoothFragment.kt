/*
 * Shows a pull-to-refresh list of Bluetooth scan results and reacts to scan and connection
 * callbacks from BluetoothHelper. initViews sets up the refresh layout and RecyclerView, registers
 * the fragment as BluetoothHelper.uiListener, and starts a refresh. Each refresh clears mList and
 * goes through BluetoothHelper's location permission check, after which found devices arrive
 * through onDeviceFound. A waiting dialog is shown when a connection starts and dismissed when it
 * succeeds or fails. Views are looked up through cachedViews, which is emptied when the view is
 * destroyed.
 */
package com.rensarix.ailight.ui.bluetooth

import app.ui.DeviceListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.bluetooth.ScanResult
import app.bluetooth2.BluetoothHelper
import org.greenrobot.eventbus.EventBus
import app.input.Controller
import com.rensarix.ailight.R
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import decoration.SpacingItemDecoration
import app.dialog.ConfirmDialog
import app.dialog.WaitingDialog
import event.TabChangedEvent
import header.RefreshHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import refresh.RefreshCallback
import app.util.DisplayUtils
import viewmodel.BluetoothViewModel
import ids.ViewIds

class BluetoothFragment : BaseFragment(), Controller, ConfirmDialog.DialogClickListener {
    /**
     * The same list instance is handed to DeviceListAdapter in initViews; it is changed in place
     * and every change is followed by notifyDataSetChanged.
     */
    lateinit var mList: MutableList<ScanResult>
    private lateinit var mAdapter: DeviceListAdapter
    private lateinit var mWaitDialog: WaitingDialog
    private lateinit var bluetoothViewModel: BluetoothViewModel
    /**
     * Keyed by view id; it holds views of the current layout only, which is why onDestroyView
     * clears it.
     */
    val cachedViews = LinkedHashMap<Int, View>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChanged(event: TabChangedEvent) {
        // Only the tab at position 0 re-runs this fragment's onResume; other tab changes are
        // ignored.
        if (event.position == 0) {
            onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy pairs with the isRegistered guard in onCreateView, which can
        // run again for the same instance when its view is recreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        bluetoothViewModel =
            ViewModelProviders.of(this).get(BluetoothViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_bluetooth, container, false)
        // Messages from the view model are observed but not acted on
        bluetoothViewModel.message.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
        })
        // Without this check a recreated view would register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return view
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun initViews() {
        val refreshHeader = RefreshHeader(activity)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout)
            .setHeaderView(refreshHeader)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setFloatRefresh(true)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setOverScrollRefreshShow(false)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setHeaderHeight(140F)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setMaxHeadHeight(140F)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setOverScrollHeight(0F)
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setEnableLoadmore(false)
        refreshHeader.setColorSchemeResources(R.color.Blue, R.color.Orange,
            R.color.Yellow, R.color.Green)
        (findViewCached(ViewIds.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        mList = ArrayList()
        (findViewCached(ViewIds.recyclerView) as RecyclerView)
            .addItemDecoration(SpacingItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL, DisplayUtils.COMPANION.dp2px(requireContext(), 10F),
                resources.getColor(R.color.colorF6F8FA)))
        mAdapter = DeviceListAdapter(requireContext(), mList)
        (findViewCached(ViewIds.recyclerView) as RecyclerView).adapter = mAdapter
        // The dialog is built once here and reused by onConnectStarted and both connect result
        // callbacks.
        mWaitDialog = WaitingDialog(requireContext(), getString(R.string.str_connecting))
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).setOnRefreshListener(
            object : RefreshCallback() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    super.onRefresh(refreshLayout)
                    // Each refresh starts from an empty list. Devices are added back through
                    // onDeviceFound.
                    mList.clear()
                    mAdapter.notifyDataSetChanged()
                    // The scan itself is not started here; it is reached through BluetoothHelper's
                    // permission check.
                    BluetoothHelper.checkLocationPermission(requireActivity())
                }
            })
        // From here on BluetoothHelper's callbacks land in this fragment; startRefresh then runs
        // the first refresh through the listener above.
        BluetoothHelper.uiListener = this
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout).startRefresh()
    }

    override fun initData() {
    }

    // Looks a view up by id once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        cachedViews[id]?.let {
            return it
        }
        // When the fragment has no view yet, or no longer has one, null is returned and nothing is
        // cached, so a later call tries the lookup again.
        val view = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = view
        return view
    }

    override fun onConnectFailed() {
        // The dialog and adapter work is posted to the main dispatcher, so it runs on the main
        // thread whichever thread reports the failure.
        GlobalScope.launch(Dispatchers.Main) {
            run {
                if (mWaitDialog.isShowing) {
                    mWaitDialog.dismiss()
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCancel() {

    }

    override fun onConnnectSucceed(device: ScanResult) {
        GlobalScope.launch(Dispatchers.Main) {
            run {
                if (mWaitDialog.isShowing) {
                    mWaitDialog.dismiss()
                }
                mAdapter.notifyDataSetChanged()
                val activity = requireActivity()
                // The toast is skipped when the activity is already finishing.
                if (!activity.isFinishing) {
                    Toast.makeText(activity,
                        R.string.str_connect_succeed,
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The nullable cast makes this do nothing when the fragment has no view.
     */
    override fun onScanFinished() {
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout?)?.finishRefreshing()
    }

    override fun onScanStarted() {
        (findViewCached(ViewIds.refreshLayout) as TwinklingRefreshLayout?)?.startRefresh()
    }

    override fun onConnectStarted() {
        // A repeated connect-start report does not show the dialog a second time.
        if (!mWaitDialog.isShowing) {
            mWaitDialog.show()
        }
    }

    override fun onConfirm() {

    }

    override fun onDeviceFound(device: ScanResult) {
        // contains uses ScanResult's equals, so a second report of an equal result neither adds a
        // row nor redraws the list.
        if (!mList.contains(device)) {
            mList.add(device)
            mAdapter.notifyDataSetChanged()
        }
    }
}
