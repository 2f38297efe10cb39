/*
 * Manages a merchant's banquet halls and dish categories. onCreate reads the merchant id, binds
 * three lists and wires the add buttons, then reloadData asks for the dishes and the halls at
 * once; the replies come back through HotelManageCallback with codes 9 and 7, in no fixed order.
 * onHallListLoaded installs the halls and ends the pull-to-refresh, and selectCategory fills the
 * dish list and records the category that the add-dish form preselects. The forms are built in
 * code from form() and field(), and dish images go through pickImage and onActivityResult into one
 * shared ImagePickerController.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogActionListener;
import unnamed.DialogConfirmListener;
import unnamed.EditDialogListener;
import unnamed.HotelRowAdapter;
import unnamed.HotelManageCallback;
import unnamed.ImageClickListener;
import unnamed.ImagePickerController;
import unnamed.ShopSession;

/**
 * Hotel / banquet management: the merchant's halls, and the dish categories with their dishes.
 * Requests and their replies go through HotelManageCallback (7 halls, 9 categories).
 */
public class HotelManageActivity extends AppCompatActivity {

    public int merchantId;
    public int hotelId;
    public List hallList = new ArrayList<>();
    public List packageList;
    public List categoryList = new ArrayList<>();
    public JsonObject selectedCategory;
    public RecyclerView hallRecyclerView;
    public RecyclerView categoryRecyclerView;
    public RecyclerView categoryDetailRecyclerView;
    public SwipeRefreshLayout hallRefreshLayout;
    public SwipeRefreshLayout packageRefreshLayout;
    // Image of the add-dish form (imageUrl) and of the edit-dish form (pendingImageUrl); an upload
    // goes to the edit form while dishImageView is set.
    public String imageUrl;
    public String pendingImageUrl;
    public ImageView primaryImageView;
    public ImageView dishImageView;
    public ImagePickerController imagePicker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_manage);
        try {
            // A missing or non-numeric id is swallowed and leaves merchantId at 0, which is then
            // sent in both requests.
            merchantId = Integer.parseInt(ShopSession.getMerchantId());
        } catch (Exception e) {
        }
        // The hall request uses hotelId, which is simply the merchant id here.
        hotelId = merchantId;

        hallRefreshLayout = findViewById(R.id.srl_hotel_hall);
        hallRecyclerView = findViewById(R.id.rv_hotel_hall);
        categoryRecyclerView = findViewById(R.id.rv_hotel_category);
        categoryDetailRecyclerView = findViewById(R.id.rv_hotel_dish);
        // All three lists scroll vertically; only the hall list has pull-to-refresh.
        for (RecyclerView rv : new RecyclerView[]{hallRecyclerView, categoryRecyclerView, categoryDetailRecyclerView}) {
            rv.setLayoutManager(new LinearLayoutManager(this));
        }
        hallRefreshLayout.setOnRefreshListener(() -> reloadData(this));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_hotel_add_hall).setOnClickListener(v -> showHallDialog());
        findViewById(R.id.tv_hotel_add_category).setOnClickListener(v -> showCategoryDialog());
        findViewById(R.id.tv_hotel_add_dish).setOnClickListener(v -> showDishDialog());
        reloadData(this);
    }

    public static void reloadData(HotelManageActivity activity) {
        // The two calls run independently, so the dish and hall lists may update in either order.
        RetrofitClient.getApiService().getBanquetDishes(activity.merchantId).enqueue(new HotelManageCallback(activity, 9));
        RetrofitClient.getApiService().getBanquetHallList(activity.hotelId).enqueue(new HotelManageCallback(activity, 7));
    }

    public static void onHallListLoaded(HotelManageActivity activity, List halls) {
        activity.hallList = halls;
        activity.hallRecyclerView.setAdapter(new HotelRowAdapter(activity, halls, 1));
        // Only the hall reply stops the refresh spinner, so a pull ends when the halls arrive even
        // if the dishes are still loading.
        activity.hallRefreshLayout.setRefreshing(false);
    }

    /** Shows the dishes of one category; the add and edit forms save into it. */
    public static void selectCategory(HotelManageActivity activity, JsonObject category) {
        activity.selectedCategory = category;
        List<JsonObject> dishes = new ArrayList<>();
        // A category with no "dishes" array shows an empty list rather than failing; adapter code
        // 2 marks dish rows, against 1 for halls.
        if (category.has("dishes")) {
            for (JsonElement dish : category.getAsJsonArray("dishes")) {
                dishes.add(dish.getAsJsonObject());
            }
        }
        activity.categoryDetailRecyclerView.setAdapter(new HotelRowAdapter(activity, dishes, 2));
    }

    /**
     * Both reload helpers refetch everything rather than editing the local lists.
     */
    public final void reloadAfterDelete() {
        reloadData(this);
    }

    public final void reloadAfterAction() {
        reloadData(this);
    }

    public final int dp(int value) {
        // The result is truncated, e.g. 20 dp at density 2.75 gives 55 px and 90 dp at 1.5 gives
        // 135 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Picks an image and uploads it; HotelManageCallback shows it in the open form. */
    public final void pickImage() {
        // The picker is made once and reused, keeping its "banquet" upload type and code-0
        // callback for every later pick.
        if (imagePicker == null) {
            imagePicker = new ImagePickerController(this);
            imagePicker.uploadType = "banquet";
            imagePicker.callback = new HotelManageCallback(this, 0);
        }
        imagePicker.pick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only once it exists, that is, after the first pickImage.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    private EditText field(LinearLayout form, String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        // Fields stack in the order they are created, which sets their order in the dialogs.
        form.addView(edit);
        return edit;
    }

    private LinearLayout form() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(20), dp(10), dp(20), 0);
        return form;
    }

    private void showHallDialog() {
        LinearLayout form = form();
        EditText name = field(form, "厅名称", InputType.TYPE_CLASS_TEXT);
        EditText tables = field(form, "桌数", InputType.TYPE_CLASS_NUMBER);
        // EditDialogListener gets the name and tables fields for the 保存 button; 取消 just dismisses.
        new AlertDialog.Builder(this).setTitle("添加宴会厅").setView(form)
                .setPositiveButton("保存", new EditDialogListener(this, name, tables, 0, 1))
                .setNegativeButton("取消", null).show();
    }

    private void showCategoryDialog() {
        EditText name = new EditText(this);
        name.setHint("分类名称");
        new AlertDialog.Builder(this).setTitle("添加菜品分类").setView(name)
                .setPositiveButton("保存", new DialogActionListener(this, 4, name))
                .setNegativeButton("取消", null).show();
    }

    private void showDishDialog() {
        // No dish can be added before a category exists, since the form needs one to choose from.
        if (categoryList.isEmpty()) {
            Toast.makeText(this, "请先添加菜品分类", Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout form = form();
        // Clearing imageUrl and dishImageView sends the next upload to this add form and starts it
        // with no image.
        imageUrl = "";
        dishImageView = null;
        primaryImageView = new ImageView(this);
        primaryImageView.setLayoutParams(new LinearLayout.LayoutParams(dp(90), dp(90)));
        primaryImageView.setImageResource(android.R.drawable.ic_menu_gallery);
        primaryImageView.setOnClickListener(new ImageClickListener(this, 1));
        form.addView(primaryImageView);
        EditText name = field(form, "菜品名称", InputType.TYPE_CLASS_TEXT);
        EditText price = field(form, "价格（元）", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        List<String> names = new ArrayList<>();
        // Spinner positions follow categoryList order, so a position maps straight back to its
        // category.
        for (Object category : categoryList) {
            names.add(((JsonObject) category).get("name").getAsString());
        }
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // indexOf gives -1 when no category is selected or it is not in the list, and Math.max
        // turns that into the first entry.
        spinner.setSelection(Math.max(0, categoryList.indexOf(selectedCategory)));
        form.addView(spinner);
        new AlertDialog.Builder(this).setTitle("添加菜品").setView(form)
                .setPositiveButton("保存", new DialogConfirmListener(this, name, price, spinner, 0))
                .setNegativeButton("取消", null).show();
    }
}
