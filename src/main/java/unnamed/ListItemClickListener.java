/*
 * A single click listener whose action code selects one of several unrelated behaviours: redrawing
 * a banner row, confirming a banner deletion, opening a goods category dialog, showing
 * rename/delete menus for hotel categories and dishes, connecting a Bluetooth printer, filling in
 * a withdrawal amount, or routing a workbench quick-tool tap. Each branch casts target and data to
 * its own types, so a caller must pass the objects that its action expects or the click throws
 * ClassCastException. The Bluetooth branch works through the shared BluetoothPrintHelper instance,
 * connects on a background thread and posts the outcome to the main looper.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.BusinessStatsActivity;
import com.tormedor.xinfenshopmerchant.activity.ExternalOrderActivity;
import com.tormedor.xinfenshopmerchant.activity.HelpCenterActivity;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.bean.QuickToolBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public final class ListItemClickListener implements View.OnClickListener {

    /**
     * Values 0 through 6 have their own case, and any other value falls to the quick-tool default
     * branch.
     */
    public final int action;
    /**
     * Its type depends on action, for example BannerAdapter for 0 and 1, GoodsFragment for 2 and
     * MineFragment for 5 and 6.
     */
    public final Object target;
    /**
     * A per-action payload, such as a BannerViewHolder, a JSONObject or Gson JsonObject row, a
     * TextView, an EditText or a QuickToolBean.
     */
    public final Object data;

    /**
     * Fixes action at 7, which matches no case, so onClick always takes the default quick-tool
     * branch.
     */
    public ListItemClickListener(MultiTypeAdapter adapter, QuickToolBean tool, int i) {
        this.action = 7;
        this.target = adapter;
        this.data = tool;
    }

    public ListItemClickListener(Object target, int action, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0:
                BannerAdapter rounds = (BannerAdapter) target;
                // getAdapterPosition gives the holder's current place in the adapter, not the
                // position it was bound at.
                int position = ((BannerViewHolder) data).getAdapterPosition();
                // -1 (NO_POSITION) means the holder has no position, so nothing is redrawn.
                if (position != -1) {
                    rounds.notifyItemChanged(position);
                }
            break;
            case 1:
                rounds = (BannerAdapter) target;
                JSONObject roundItem = (JSONObject) data;
                // optInt yields 0 when id is missing or not numeric, so such a row passes id 0 to
                // the delete listener.
                final int id = roundItem.optInt("id");

                AlertDialog.Builder builder = new AlertDialog.Builder(rounds.context);
                builder.setTitle("删除");
                builder.setMessage("确定删除这条轮播吗？");
                // The round is deleted only if the user confirms; DeleteRoundListener receives the
                // adapter and the id read above.
                builder.setPositiveButton("删除", new DeleteRoundListener(rounds, id));
                // A null listener only dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
            break;
            case 2:
                ((GoodsFragment) target).showCategoryDialog(null, (MultiTypeAdapter) data);
            break;
            case 3:
                HotelRowAdapter categoryAdapter = (HotelRowAdapter) target;
                JsonObject category = (JsonObject) data;

                final HotelManageActivity activity = categoryAdapter.activity;

                // Gson's get returns null for a missing key, so a row without categoryId or name
                // throws NullPointerException here.
                final int categoryId = category.get("categoryId").getAsInt();
                final String categoryName = category.get("name").getAsString();
                String[] categoryOptions = {"重命名", "删除分类"};
                // Menu index 0 is rename and 1 is delete; CategoryMenuListener gets the name and
                // id captured above.
                new AlertDialog.Builder(activity)
                        .setTitle(String.format(Locale.CHINESE, "%s：%s", "分类", categoryName))
                        .setItems(categoryOptions, new CategoryMenuListener(activity, categoryName, categoryId, 0))
                        .setNegativeButton("取消", null)
                        .show();
            break;
            case 4:
                HotelRowHolder dishHolder = (HotelRowHolder) target;
                JsonObject dish = (JsonObject) data;
                final HotelManageActivity activity2 = dishHolder.activity;

                final int dishId = dish.get("dishId").getAsInt();
                final String dishName = dish.get("name").getAsString();
                // price must be numeric: getAsDouble on a non-numeric string throws
                // NumberFormatException.
                final double dishPrice = dish.get("price").getAsDouble();
                // imageUrl is optional. A missing key and a JSON null both become "", for example
                // {"imageUrl":null} gives "".
                final String dishImageUrl = dish.has("imageUrl") && !dish.get("imageUrl").isJsonNull() ? dish.get("imageUrl").getAsString() : "";
                String[] options = {"编辑菜品", "删除菜品"};
                new AlertDialog.Builder(activity2)
                        .setTitle(String.format(Locale.CHINESE, "%s：%s", "菜品", dishName))
                        .setItems(options, new DishEditDialogListener(activity2, dishId, dishName, dishPrice, dishImageUrl))
                        .setNegativeButton("取消", null)
                        .show();
            break;
            case 5:
                MineFragment attached = (MineFragment) target;
                TextView statusView = (TextView) data;

                // The status is set before any check so the search shows at once; every failure
                // path below overwrites it in red.
                statusView.setText("搜索中...");

                statusView.setTextColor(attached.getResources().getColor(R.color.text_secondary));

                // Its adapter, socket, outputStream and connected fields are written here and read
                // by whatever else uses getInstance().
                BluetoothPrintHelper inst = BluetoothPrintHelper.getInstance();

                FragmentActivity activity3 = attached.getActivity();
                // Read again on every click; getDefaultAdapter returns null on a device without
                // Bluetooth.
                inst.adapter = BluetoothAdapter.getDefaultAdapter();

                if (inst.adapter == null) {
                    Log.e("BluetoothPrintHelper", "设备不支持蓝牙");
                    statusView.setText("蓝牙不可用");
                    statusView.setTextColor(attached.getResources().getColor(R.color.shop_red));
                    break;
                }

                // From API level S, Bluetooth access needs runtime permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionUtil.check(activity3, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1001. This tap ends after the request, so the user has to
                        // tap again once permission is granted.
                        PermissionUtil.request(activity3, new String[]{
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.BLUETOOTH_SCAN
                        }, 1001);
                        statusView.setText("蓝牙不可用");
                        statusView.setTextColor(attached.getResources().getColor(R.color.shop_red));
                        break;
                    }
                }

                if (inst.adapter != null && !inst.adapter.isEnabled()) {
                    // enable() is asynchronous and returns before the radio reports that it is on.
                    inst.adapter.enable();
                }
                // Paired devices are only listed once the radio is on, so until then the user is
                // asked to tap again.
                if (!inst.adapter.isEnabled()) {
                    statusView.setText("蓝牙正在开启，请稍后重试");
                    statusView.setTextColor(attached.getResources().getColor(R.color.shop_red));
                    break;
                }

                Set<BluetoothDevice> bondedDevices = null;
                // The permission is checked again because getBondedDevices needs BLUETOOTH_CONNECT
                // from S on; below S no runtime check applies.
                if (inst.adapter != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        PermissionUtil.check(attached.getActivity(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                    bondedDevices = inst.adapter.getBondedDevices();
                }

                if (bondedDevices == null || bondedDevices.isEmpty()) {
                    statusView.setText("未找到已配对设备");
                    statusView.setTextColor(attached.getResources().getColor(R.color.shop_red));
                    Toast.makeText(attached.context, "请先在系统设置中配对蓝牙打印机", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Takes the first device that the set's iterator yields, so with several devices
                // paired the choice depends on the set's order.
                BluetoothDevice device = bondedDevices.iterator().next();
                String address = device.getAddress();

                // A null or empty address stops the attempt with a retry message.
                if (inst.adapter == null || address == null || address.isEmpty()) {
                    statusView.setText("连接失败，请重试");
                    statusView.setTextColor(attached.getResources().getColor(R.color.shop_red));
                    break;
                }

                // attached is assigned again in case 6 of the same switch, so it is not
                // effectively final and the lambdas below cannot capture it; this local can be
                // captured.
                MineFragment connecting = attached;
                Handler main = new Handler(Looper.getMainLooper());
                // connect() blocks until it connects or throws IOException, so the attempt runs
                // off the UI thread and its outcome is shown back on it.
                new Thread(() -> {
                    try {
                        // Drops any earlier connection first, so each tap starts from a cleared
                        // state.
                        inst.disconnect();
                        // Opens an RFCOMM socket to the serial-port UUID.
                        inst.socket = inst.adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(BluetoothPrintHelper.serialPortUuid);
                        inst.socket.connect();
                        inst.outputStream = inst.socket.getOutputStream();
                        // connected becomes true only after connect() and getOutputStream() have
                        // both succeeded.
                        inst.connected = true;
                        Log.d("BluetoothPrintHelper", "蓝牙打印机连接成功: " + address);
                    } catch (IOException e) {
                        Log.e("BluetoothPrintHelper", "连接失败: " + e.getMessage());
                        // A failed attempt closes its socket and clears connected.
                        inst.disconnect();
                        main.post(() -> {
                            statusView.setText("连接失败，请重试");
                            statusView.setTextColor(connecting.getResources().getColor(R.color.shop_red));
                        });
                        return;
                    }
                    // Reached only when no IOException was thrown.
                    main.post(() -> {
                        statusView.setText("已连接：" + device.getName());
                        statusView.setTextColor(connecting.getResources().getColor(R.color.success_color));

                        // Also updates the fragment's own print-status label.
                        connecting.printStatusView.setText("已连接");
                        Toast.makeText(connecting.context, "蓝牙打印机连接成功", Toast.LENGTH_SHORT).show();
                    });
                }).start();
            break;
            case 6:
                attached = (MineFragment) target;
                EditText input = (EditText) data;
                // Formats with two decimals in the default locale. For example, 12.5 gives
                // "12.50", or "12,50" in a locale whose decimal separator is a comma.
                input.setText(String.format("%.2f", attached.withdrawableBalance));
                // Puts the cursor after the inserted amount.
                input.setSelection(input.getText().length());
            break;
            default:
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                QuickToolBean tool = (QuickToolBean) data;
                // extra holds the workbench callback. When it is null the click does nothing.
                WorkbenchCallbackAdapter callback = (WorkbenchCallbackAdapter) adapter.extra;
                if (callback != null) {
                    WorkbenchFragment fragment = callback.fragment;
                    String name = tool.getName();
                    Intent intent = null;

                    // Tool names are compared as exact text. A name not listed leaves intent null
                    // and ends in the "in development" toast.
                    if ("商品管理".equals(name)) {
                        // If the activity is gone or the tab view is not found, control falls
                        // through with intent still null, so the fallback toast shows instead.
                        if (fragment.getActivity() != null) {
                            View tabGoods = fragment.getActivity().findViewById(R.id.tab_goods);
                            if (tabGoods != null) {
                                tabGoods.performClick();
                                return;
                            }
                        }
                    } else if ("营销活动".equals(name)) {
                        if (fragment.getActivity() != null) {
                            View tabMarketing = fragment.getActivity().findViewById(R.id.tab_marketing);
                            if (tabMarketing != null) {
                                tabMarketing.performClick();
                                return;
                            }
                        }
                    } else if ("经营统计".equals(name)) {
                        intent = new Intent(fragment.context, BusinessStatsActivity.class);
                    } else if ("帮助客服".equals(name)) {
                        intent = new Intent(fragment.context, HelpCenterActivity.class);
                    } else if ("打印设置".equals(name) || "蓝牙小票".equals(name)) {
                        if (fragment.getActivity() != null) {
                            View tabMine = fragment.getActivity().findViewById(R.id.tab_mine);
                            if (tabMine != null) {
                                tabMine.performClick();
                                Toast.makeText(fragment.context, "请在「我的」页面点击「打印配置」", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else if ("提现结算".equals(name)) {
                        if (fragment.getActivity() != null) {
                            View tabMine = fragment.getActivity().findViewById(R.id.tab_mine);
                            if (tabMine != null) {
                                tabMine.performClick();
                                Toast.makeText(fragment.context, "请在「我的」页面点击「申请提现」", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else if ("门店设置".equals(name)) {
                        if (fragment.getActivity() != null) {
                            View tabMine = fragment.getActivity().findViewById(R.id.tab_mine);
                            if (tabMine != null) {
                                tabMine.performClick();
                                Toast.makeText(fragment.context, "请在「我的」页面点击「门店设置」", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else if ("录外部单".equals(name)) {
                        intent = new Intent(fragment.context, ExternalOrderActivity.class);
                    } else if ("酒店管理".equals(name)) {
                        intent = new Intent(fragment.context, HotelManageActivity.class);
                    } else if ("售后处理".equals(name)) {
                        intent = new Intent(fragment.context, MessageCenterActivity.class);
                    }

                    // Only the branches that built an Intent start an activity; the tab branches
                    // either returned already or fell through to the toast.
                    if (intent != null) {
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(fragment.context, name + "（开发中）", Toast.LENGTH_SHORT).show();
                    }
                }
            break;
        }
    }
}
