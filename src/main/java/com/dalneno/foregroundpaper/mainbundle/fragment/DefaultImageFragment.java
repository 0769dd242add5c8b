/*
 * Shows a grid of built-in thumbnail images and passes a tapped image to the host activity.
 * onAttach requires the host to implement OnImageSelectedListener and keeps it until onDetach.
 * onCreateView inflates the layout, starts a fetch whose callback reloads the repository and
 * redraws the grid, then builds the grid and its adapter. The adapter keeps no list of its own:
 * count, items and rows are read from the repository field on every call, so the grid shows
 * whatever the repository held at its last load.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.logic.DefaultImageRepository;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;

public class DefaultImageFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in setupGridView and also used by the fetch callback, which redraws the grid through
     * it.
     */
    private ImageGridAdapter imageAdapter;
    private OnImageSelectedListener listener;

    /**
     * Holds the image list that the adapter reads for count, item lookup and row binding.
     */
    private DefaultImageRepository repository = new DefaultImageRepository();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_default_images, container, false);
        loadImages();
        setupGridView(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnImageSelectedListener) {
            listener = (OnImageSelectedListener) context;
        } else {
            // Failing here means a host without the listener breaks as soon as the fragment is
            // attached, not later on the first tap.
            throw new RuntimeException(context.toString() + " must implement OnImageSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap after detaching does not reach the old activity; onItemClick checks for
        // null before calling it.
        listener = null;
    }

    private void loadImages() {
        DefaultImageRepository.fetch(getActivity(), 0L, new DefaultImageRepository.DataLoadCallback() {
            @Override
            public void onLoaded() {
                // The adapter's count comes from the repository, so the repository must be
                // reloaded before the redraw for the new images to show.
                repository.load();
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupGridView(View rootView) {
        GridView gvDefaultImages = (GridView) rootView.findViewById(R.id.fp_default_image_grid);
        gvDefaultImages.setOnItemClickListener(this);
        imageAdapter = new ImageGridAdapter(getActivity());
        gvDefaultImages.setAdapter(imageAdapter);
        gvDefaultImages.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultImage image = imageAdapter.getImage(position);
        if (listener != null) listener.onImageSelected(image);
    }

    /**
     * The list handed to ArrayAdapter stays empty; getCount, getItem and getView are overridden to
     * read the repository instead.
     */
    class ImageGridAdapter extends ArrayAdapter {

        ImageGridAdapter(Context context) {
            // The layout id given to super goes unused for rows, because getView inflates the item
            // layout itself.
            super(context, R.layout.fp_view_default_image_item);
        }

        @Override
        public int getCount() {
            return repository.getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        public DefaultImage getImage(int location) {
            return repository.getImage(location);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, so position 3 has id 3.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder viewHolder;

            // On first use a row is inflated and its holder is stored as the view's tag; a
            // recycled row gets its holder back from the tag without looking up its views again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.fp_view_default_image_item, parent, false);
                viewHolder = new ImageViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageViewHolder) convertView.getTag();
            }

            viewHolder.bind(repository.getImage(position));

            return convertView;
        }

        private class ImageViewHolder {

            ImageView thumbView;

            ImageViewHolder(View itemView) {
                thumbView = (ImageView) itemView.findViewById(R.id.fp_iv_default_image);
            }

            void bind(DefaultImage defaultImage) {
                // A null image leaves the ImageView as it was, so a recycled row keeps its
                // previous bitmap.
                if (defaultImage != null) {
                    // The bitmap is decoded from the thumbnail file on every bind; decodeFile
                    // returns null when the file cannot be decoded, and setting null clears the
                    // image.
                    Bitmap bitmap = BitmapFactory.decodeFile(defaultImage.getLocalThumbPath());
                    thumbView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * The host activity must implement this; onAttach casts the context to it.
     */
    public interface OnImageSelectedListener {
        void onImageSelected(DefaultImage image);
    }
}
