/*
 * Lets the user cut a square out of an image file and hands the result back to the caller.
 * onCreate reads the source path from the starting intent, decodes it downsampled and upright, and
 * gives the bitmap to CropImageView; if that fails it shows a toast and finishes at once. On
 * confirm, saveAndFinish takes the view's square crop, shrinks it to at most 640 px, writes a JPEG
 * into the cache directory and returns its absolute path with RESULT_OK.
 */
package zs.weather.com.my_app.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.CompressImage;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 裁剪头像：extra "imageInfo" 为原图路径；确定后把正方形裁剪结果写入缓存目录，
 * 以 RESULT_OK 返回，extra "cropResult" 为结果文件路径
 */
public class CropActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE = "imageInfo";
    public static final String EXTRA_RESULT = "cropResult";
    /**
     * Longest side of the decoded source, and of the saved result.
     */
    private static final int MAX_SOURCE_SIDE = 2048;
    /**
     * Crops wider than this are scaled down to exactly this size on both sides.
     */
    private static final int MAX_RESULT_SIDE = 640;

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ((TextView) findViewById(R.id.title_text)).setText("裁剪图片");
        // Back and title_back return RESULT_CANCELED without data, which MySettingActivity
        // treats as "keep the old avatar".
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View confirm = findViewById(R.id.title_confirm);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        mCropImageView = findViewById(R.id.crop_image);

        String path = getIntent().getStringExtra(EXTRA_IMAGE);
        // A missing extra and an unreadable file end the same way below: a toast, then finish
        // without a result.
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            ToastUtils.showToast(this, "图片读取失败");
            finish();
            return;
        }
        mCropImageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes the image scaled down to at most MAX_SOURCE_SIDE and turned upright by its EXIF
     * orientation.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixels are allocated yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive sizes mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longer side fits. For example, with a 5000×3000 source,
        // 5000/1 and 5000/2=2500 are both over 2048, and 5000/4=1250 fits, so the decode is about
        // 1250×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SOURCE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // A rotate matrix in createBitmap yields the turned copy; for 90 or 270 degrees, width and
        // height swap.
        int degrees = CompressImage.readDegree(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private void saveAndFinish() {
        Bitmap cropped = mCropImageView.getCroppedBitmap();
        if (cropped == null) {
            ToastUtils.showToast(this, "裁剪失败");
            return;
        }
        // The crop is square, so checking the width is enough, and scaling to 640×640 keeps it
        // square.
        if (cropped.getWidth() > MAX_RESULT_SIDE) {
            cropped = Bitmap.createScaledBitmap(cropped, MAX_RESULT_SIDE, MAX_RESULT_SIDE, true);
        }
        // A timestamped name gives each crop its own file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "裁剪失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only reached after the JPEG was written and the stream closed.
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
