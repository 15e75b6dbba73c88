/*
 * Stand-in for BSImagePicker (com.asksira.bsimagepicker, not served by any registry): a dialog
 * listing the device's images from MediaStore, newest first, for picking between the minimum and
 * maximum count; the chosen URIs go to the host's OnMultiImageSelectedListener. Only the members
 * the app calls.
 */
package com.asksira.bsimagepicker;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(Uri imageUri, ImageView ivImage);
    }

    private String providerAuthority;
    private int minimumCount = 1;
    private int maximumCount = Integer.MAX_VALUE;
    private int multiSelectTextColor = android.R.color.black;
    private int overSelectTextColor = android.R.color.holo_red_dark;
    private final List<Uri> images = new ArrayList<>();
    private final List<Uri> selected = new ArrayList<>();
    private TextView countView;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadImages();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(getContext());
        root.addView(countView);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = images.get(position);
            if (!selected.remove(uri)) selected.add(uri);
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            updateCount();
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        doneButton = new Button(getContext());
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(v -> {
            OnMultiImageSelectedListener listener = host(OnMultiImageSelectedListener.class);
            if (listener != null) listener.onMultiImageSelected(new ArrayList<>(selected), getTag());
            dismiss();
        });
        root.addView(doneButton);
        updateCount();
        return root;
    }

    private void loadImages() {
        images.clear();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = requireContext().getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
            }
        }
    }

    private void updateCount() {
        countView.setText(selected.size() + "/" + maximumCount);
        countView.setTextColor(ContextCompat.getColor(requireContext(),
                selected.size() > maximumCount ? overSelectTextColor : multiSelectTextColor));
        doneButton.setEnabled(selected.size() >= minimumCount && selected.size() <= maximumCount);
    }

    private <T> T host(Class<T> type) {
        if (type.isInstance(getParentFragment())) return type.cast(getParentFragment());
        if (type.isInstance(getActivity())) return type.cast(getActivity());
        return null;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAlpha(selected.contains(images.get(position)) ? 0.5f : 1f);
            ImageLoaderDelegate loader = host(ImageLoaderDelegate.class);
            if (loader != null) loader.loadImage(images.get(position), imageView);
            return imageView;
        }
    }

    public static class Builder {
        private final BSImagePicker picker = new BSImagePicker();

        /** The authority of the app's FileProvider, for pictures taken from the picker. */
        public Builder(String providerAuthority) {
            // In this stub, providerAuthority is stored but never read, and the picker offers no
            // camera tile; in the library, the authority is used to take a new picture from within
            // the picker.
            picker.providerAuthority = providerAuthority;
        }

        /**
         * Does nothing in this stub, where several images can always be picked; in the library,
         * this call switches on multi-select, which is otherwise off.
         */
        public Builder isMultiSelect() {
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            picker.minimumCount = count;
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            picker.maximumCount = count;
            return this;
        }

        public Builder setMultiSelectTextColor(int colorRes) {
            picker.multiSelectTextColor = colorRes;
            return this;
        }

        public Builder setOverSelectTextColor(int colorRes) {
            picker.overSelectTextColor = colorRes;
            return this;
        }

        public BSImagePicker build() {
            return picker;
        }
    }
}
