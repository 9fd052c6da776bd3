/*
 * Lets the user pick JPEG and PNG images listed in the MediaStore, or take a new photo, and
 * returns the chosen file paths as a string list in the result Intent. The paths are read on a
 * background thread and shown by the inner adapter, which shifts positions by one when the camera
 * cell is present. Taps go through onCellClick, which either finishes at once or toggles the
 * selection in mSelected; that selection and the pending camera file survive recreation through
 * the saved state.
 */
package com.zentalia.library.photopicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentalia.futures.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks pictures from the device's MediaStore (newest first) and returns their file paths as the
 * string list extra {@link #KEY_RESULT}. Extras: {@link #EXTRA_SHOW_CAMERA} puts a "take photo"
 * cell first (the photo goes to the app's pictures folder through the
 * {@code <package>.basefileprovider} FileProvider); {@link #EXTRA_SELECT_MODE} {@link #MODE_SINGLE}
 * returns the first picture tapped, {@link #MODE_MULTI} lets up to {@link #EXTRA_MAX_NUM} be
 * checked and returns them with the done button.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int DEFAULT_NUM = 9;

    private static final int REQUEST_CAMERA = 1;

    /**
     * Paths shown in the grid, newest first; replaced only on the main thread once loading ends.
     */
    private final List<String> mPhotos = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private boolean mShowCamera;
    private int mSelectMode;
    private int mMaxNum;
    /**
     * Target of the running camera capture, kept until onActivityResult so the photo can be
     * returned or the empty file deleted.
     */
    private File mCameraFile;
    private PhotoAdapter mAdapter;
    private Button mDoneButton;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_w_photo_picker);
        mShowCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        mSelectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // A cap of zero or below becomes 1, so a multi-select launch can always pick at least one
        // picture.
        mMaxNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_NUM, DEFAULT_NUM));
        // After recreation the pending camera path is restored, otherwise a photo taken while the
        // activity was gone could not be found in onActivityResult; the selection is restored too.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("cameraFile");
            mCameraFile = cameraPath != null ? new File(cameraPath) : null;
            ArrayList<String> selected = savedInstanceState.getStringArrayList("selected");
            if (selected != null) {
                mSelected.addAll(selected);
            }
        }

        mDoneButton = findViewById(R.id.lib_w_photo_done);
        mDoneButton.setVisibility(mSelectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(new ArrayList<>(mSelected));
            }
        });
        mEmptyView = findViewById(R.id.lib_w_photo_empty);
        GridView grid = findViewById(R.id.lib_w_photo_grid);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Called before loading so the done button starts disabled, or shows the count of a
        // restored selection.
        updateDone();
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString("cameraFile", mCameraFile.getAbsolutePath());
        }
        outState.putStringArrayList("selected", mSelected);
    }

    /** Reads the pictures' paths from the MediaStore off the main thread. */
    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> photos = queryPhotos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is swapped on the main thread because the adapter reads it
                        // there; the empty view depends on the photos only, so it also shows
                        // beside a lone camera cell.
                        mPhotos.clear();
                        mPhotos.addAll(photos);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }, "PhotoPicker").start();
    }

    private List<String> queryPhotos() {
        List<String> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg", "image/png"};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is missing or no longer names a file are skipped, so each path
                // handed to Glide or returned existed at query time.
                if (path != null && new File(path).isFile()) {
                    photos.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no readable media store: no pictures to offer
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the query throws partway, the paths read so far are still returned.
        return photos;
    }

    private void onCellClick(int position) {
        // With the camera cell shown, position 0 is the camera and getItem maps position n to
        // photo n - 1.
        if (mShowCamera && position == 0) {
            openCamera();
            return;
        }
        String path = mAdapter.getItem(position);
        // Single mode returns the tapped path at once as a one-item list.
        if (mSelectMode != MODE_MULTI) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        // A tap on a checked picture always unchecks it, even at the cap; with a cap of 9 and 9
        // checked, tapping a tenth only shows the toast.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxNum) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, String.format(Locale.getDefault(), "最多选择%d张", mMaxNum), Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDoneButton.setEnabled(!mSelected.isEmpty());
        // With 3 of 9 picked the label is the done string followed by (3/9); with none it is the
        // plain string and the button is disabled.
        mDoneButton.setText(mSelected.isEmpty() ? getString(R.string.lib_w_photo_picker_done)
                : String.format(Locale.getDefault(), "%s(%d/%d)", getString(R.string.lib_w_photo_picker_done),
                mSelected.size(), mMaxNum));
    }

    private void openCamera() {
        // getExternalFilesDir returns null when external storage is unavailable, so the photo then
        // goes to a pictures folder in internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".basefileprovider", mCameraFile)
                    : Uri.fromFile(mCameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // Cleared so onSaveInstanceState does not keep a file no capture will fill.
            mCameraFile = null;
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Besides RESULT_OK the file itself must exist, because the camera writes straight to
        // mCameraFile; the scan registers it with the MediaStore so later loads of the picker list
        // it.
        if (resultCode == RESULT_OK && mCameraFile != null && mCameraFile.isFile()) {
            MediaScannerConnection.scanFile(this, new String[]{mCameraFile.getAbsolutePath()}, null, null);
            ArrayList<String> result = new ArrayList<>();
            result.add(mCameraFile.getAbsolutePath());
            finishWith(result);
        } else if (mCameraFile != null) {
            // the camera was left without a photo
            mCameraFile.delete();
            mCameraFile = null;
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // Every result, single or multi, is a list under KEY_RESULT with RESULT_OK; backing out
        // without picking leaves the default cancelled result.
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // null marks the camera cell, which getView uses to choose the camera look.
            return mShowCamera ? (position == 0 ? null : mPhotos.get(position - 1)) : mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so each branch below resets what the cell's previous use left
            // visible.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.lib_w_photo_picker_item, parent, false);
            ImageView image = view.findViewById(R.id.lib_w_photo_image);
            TextView camera = view.findViewById(R.id.lib_w_photo_camera);
            CheckBox check = view.findViewById(R.id.lib_w_photo_check);
            String path = getItem(position);
            boolean isCamera = path == null;
            camera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            check.setVisibility(!isCamera && mSelectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            if (isCamera) {
                // Clearing the Glide request keeps a picture still loading into a recycled cell
                // from landing on the camera cell.
                Glide.with(PhotoPickerActivity.this).clear(image);
                image.setImageDrawable(null);
            } else {
                check.setChecked(mSelected.contains(path));
                Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
            }
            return view;
        }
    }
}
