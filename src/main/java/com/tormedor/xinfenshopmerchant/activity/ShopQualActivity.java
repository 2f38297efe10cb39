/*
 * Runs the shop qualification screen, where a merchant uploads a business license photo and an
 * optional food license photo. On create it requests the current qualification state through
 * ShopQualCallback with code 0. Tapping either image opens the gallery with request code 1001 or
 * 1002. onActivityResult copies the chosen image into the cache directory, stores the copy's path
 * in the matching field and shows a preview. Submit needs a license path, builds two multipart
 * parts and sends them with ShopQualCallback code 1.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.ShopQualCallback;

public class ShopQualActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backView;
    public ImageView licenseImage, foodLicenseImage;
    public TextView licenseNameView, foodNameView, qualStatusView, qualRemarkView;
    public Button submitButton;

    /**
     * Both paths are null until a pick succeeds, and they then point at the cache copies, never at
     * the gallery URIs.
     */
    public String licensePath, foodLicensePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_qual);

        backView = findViewById(R.id.iv_back);
        licenseImage = findViewById(R.id.iv_license);
        foodLicenseImage = findViewById(R.id.iv_food_license);
        licenseNameView = findViewById(R.id.tv_license_name);
        foodNameView = findViewById(R.id.tv_food_name);
        qualStatusView = findViewById(R.id.tv_qual_status);
        qualRemarkView = findViewById(R.id.tv_qual_remark);
        submitButton = findViewById(R.id.btn_submit_qual);

        backView.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        foodLicenseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 从服务器拉取资质状态
        RetrofitClient.getApiService()
                .getShopQual()
                .enqueue(new ShopQualCallback(this, 0));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_license) {
            // These request codes must match the branches in onActivityResult, or a picked image
            // is copied but never stored.
            pickImage(1001);
        } else if (id == R.id.iv_food_license) {
            pickImage(1002);
        } else if (id == R.id.btn_submit_qual) {
            // 提交资质, 不能为空
            if (TextUtils.isEmpty(licensePath)) {
                Toast.makeText(this, "请先选择营业执照照片", Toast.LENGTH_SHORT).show();
                return;
            }

            // The button stays disabled after sending, which blocks duplicate submissions, and
            // this class never enables it again.
            submitButton.setEnabled(false);
            Toast.makeText(ShopQualActivity.this, "提交中...", Toast.LENGTH_SHORT).show();

            // 转Multipart
            File licenseFile = new File(licensePath);
            RequestBody licenseBody = RequestBody.create(MediaType .parse("image/*"), licenseFile);
            MultipartBody.Part licensePart = MultipartBody.Part.createFormData("business_license", licenseFile.getName(), licenseBody);

            MultipartBody.Part foodLicensePart;
            if (!TextUtils.isEmpty(foodLicensePath)) {
                File foodLicenseFile = new File(foodLicensePath);
                RequestBody foodLicenseBody = RequestBody.create(MediaType .parse("image/*"), foodLicenseFile);
                foodLicensePart = MultipartBody.Part.createFormData("food_license", foodLicenseFile.getName(), foodLicenseBody);
            } else {
                // 空
                foodLicensePart = MultipartBody.Part.createFormData("food_license", "empty",
                        RequestBody.create(MediaType .parse("image/*"), new byte[0]));
            }

            // Code 1 tells the shared callback class that this reply belongs to the submit, as
            // opposed to the code 0 status load.
            RetrofitClient.getApiService()
                    .submitShopQual(licensePart, foodLicensePart)
                    .enqueue(new ShopQualCallback(this, 1));
        }
    }

    // 相片获取回调
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI changes nothing, and any earlier choice is
        // kept.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            String path = null;

            // The picked content URI is copied to a cache file because the multipart body is built
            // from a File. The timestamped name, e.g. "qual_" plus current millis plus ".jpg",
            // gives each pick its own file. Any exception leaves path null.
            // 通过ContentResolver读取图片; both streams are closed even when reading or writing fails.
            try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                if (is != null) {
                    // 复制到本地缓存目录
                    File destFile = new File(getCacheDir(), "qual_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(destFile)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        // read returns -1 at the end of the stream, which ends the loop, and each
                        // chunk writes only the len bytes actually read.
                        while ((len = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }

                    // The path is recorded only after the copy loop finishes without an exception.
                    path = destFile.getAbsolutePath();
                }
            } catch (Exception ignored) {}

            // On failure the toast is shown and the earlier selection for that slot stays as it
            // was.
            if (path == null) {
                Toast.makeText(this, "无法读取所选图片", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any request code other than 1001 or 1002 leaves both fields and previews unchanged.
            if (requestCode == 1001) {
                licensePath = path;
                licenseNameView.setText("已选择，点击可重新选择");
                try {
                    // decodeFile returns null for data it cannot decode, and then the old preview
                    // is kept while the path is still updated.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) licenseImage.setImageBitmap(bmp);
                } catch (Exception ignored) {}
            } else if (requestCode == 1002) {
                foodLicensePath = path;
                foodNameView.setText("已选择，点击可重新选择");
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp != null) foodLicenseImage.setImageBitmap(bmp);
                } catch (Exception ignored) {}
            }
        }
    }

    // 调用图库, 错误捕获
    public final void pickImage(int requestCode) {
        try {
            // The chooser asks for images from external storage, and any failure to start it, such
            // as no app to handle it, is caught and shown as a toast.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(this, "打开相册失败", Toast.LENGTH_SHORT).show();
        }
    }
}
