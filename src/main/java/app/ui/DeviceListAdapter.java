/*
 * Lists scanned Bluetooth devices in a RecyclerView and toggles a device's connection when its row
 * is tapped. Binding stores each row's position as the row view's tag and captures the saved MAC
 * address. A tap reads the tag back to find the device. If that device is connected and matches
 * the MAC, the tap disconnects it; otherwise it connects the device through BluetoothHelper after
 * a short delay. Preferences under DeviceInfo.macKey() hold the address of the device the adapter
 * treats as connected.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ble.BleManager;

import app.bluetooth.ScanResult;

import com.rensarix.ailight.R;

import app.device.DeviceInfo;

import app.bluetooth2.BluetoothHelper;

import app.util.Preferences;

import java.util.List;
import java.util.Objects;

public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    public Context context;
    public List<ScanResult> devices;

    public DeviceListAdapter(Context mContext, List<ScanResult> mList) {
        this.context = mContext;
        this.devices = mList;
    }

    public static final void handleItemClick(DeviceListAdapter adapter, final String mac, View v) {
        // The tag is the Integer position set in onBindViewHolder, so index points into devices as
        // the list stood at bind time.
        final int index = Integer.parseInt(String.valueOf(v == null ? null : v.getTag()));

        final ScanResult dev = adapter.devices.get(index);

        // Disconnect only when the device is connected and its address equals the MAC captured
        // when the row was bound; otherwise the tap means connect.
        if (BleManager.getInstance().isConnected(dev) && Objects.equals(dev.getAddress(), mac)) {
            // toggle disconnect
            BleManager.getInstance().disconnect();
            BluetoothHelper.INSTANCE.setConnectedDevice(null);
            BluetoothHelper.INSTANCE.onConnectionChanged(false);
            // Blanking the saved MAC makes later binds draw this row as disconnected, since the
            // address no longer matches.
            Preferences.INSTANCE.put(adapter.context, DeviceInfo.macKey(), "");
            return;
        }

        // The connect runs 200 ms later on the view's message queue rather than inside the click
        // callback.
        v.postDelayed(() -> connectDelayed(adapter, dev), 200L);
    }

    public static final void connectDelayed(DeviceListAdapter adapter, ScanResult dev) {
        // Requires the adapter's context to be a FragmentActivity; any other Context makes this
        // cast throw ClassCastException.
        BluetoothHelper.INSTANCE.connectDevice((FragmentActivity) adapter.context, dev);
    }

    @Override
    public DeviceListAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_item_bluetooth, null, true);
        return  new DeviceViewHolder(inflate);

    }

    @Override
    public int getItemCount() {
        List<ScanResult> list = this.devices;
        return list == null ? null : list.size();
    }

    @Override
    public void onBindViewHolder(DeviceListAdapter.DeviceViewHolder holder, int position) {
        ScanResult itemBean = this.devices.get(position);

        holder.getNameView().setText(itemBean.getDevice().getName());
        holder.getAddressView().setText(itemBean.getDevice().getAddress());
        holder.getRootView().setTag(Integer.valueOf(position));

        // Read once per bind; the click listener below reuses this value, so a MAC saved after
        // binding is not seen until the row rebinds.
        String mac = Preferences.INSTANCE.get(this.context, DeviceInfo.macKey(), "");

        // Both branches show the second icon and hide the first; only the drawable differs,
        // connected or disconnected.
        if (BleManager.getInstance().isConnected(itemBean) && Objects.equals(itemBean.getAddress(), mac)) {
            holder.getSecondIconView().setVisibility(View.VISIBLE);
            holder.getIconView().setVisibility(View.GONE);
            holder.getSecondIconView().setImageResource(R.drawable.icon_connected);
            // Binding a connected row also records it as BluetoothHelper's connected device.
            BluetoothHelper.INSTANCE.setConnectedDevice(itemBean);
        } else {
            holder.getSecondIconView().setVisibility(View.VISIBLE);
            holder.getIconView().setVisibility(View.GONE);
            holder.getSecondIconView().setImageResource(R.drawable.icon_disconnect);
        }

        holder.getRootView().setOnClickListener(v -> handleItemClick(this, mac, v));

    }

    /**
     * Caches the row's five child views, looked up once by id so that binds skip repeated
     * findViewById calls.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView iconView;
        public final ImageView secondIconView;
        public final TextView addressView;
        public final TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tv_name);
            this.nameView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tv_address);
            this.addressView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.item);
            this.rootView = findViewById3;
            View findViewById4 = itemView.findViewById(R.id.iv_img);
            this.iconView = (ImageView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.iv_img2);
            this.secondIconView = (ImageView) findViewById5;
        }

        public final View getRootView() {
            return this.rootView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final ImageView getSecondIconView() {
            return this.secondIconView;
        }

        public final TextView getAddressView() {
            return this.addressView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }
}
