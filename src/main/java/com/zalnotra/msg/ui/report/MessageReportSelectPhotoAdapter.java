/*
 * Feeds the strip of attached photos on the report screen and uploads each one. Each SelectedPhoto
 * holds a local path and, once its upload succeeds, the URL it received. getView inflates a
 * thumbnail row, hooks up its delete button and starts the upload through the registered
 * IUploadPicture service, while getUploadedImageList joins the URLs for the submit request.
 * Deletes and failed uploads remove the photo from the list, and a delete also asks the owning
 * fragment to update its photo and submit state.
 */
package com.zalnotra.msg.ui.report;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotra.msg.ui.open.IUploadPicture;
import com.shop.sellercenter.R;

import java.io.File;
import java.util.ArrayList;

import app.chat.service.CustomerRegistry;

public class MessageReportSelectPhotoAdapter extends BaseAdapter {

    /**
     * uploadedUrl stays null until the upload service returns a result. Photos without a URL are
     * left out of the submit request.
     */
    public static class SelectedPhoto {
        public String path;
        public String uploadedUrl;
    }

    /**
     * Stored as the row's tag. Its path decides whether a recycled row can be reused for a given
     * position.
     */
    public static class PhotoViewHolder {
        public ImageView imageView;
        public int position;
        public String path;
    }

    public ArrayList<SelectedPhoto> mData;
    public MessageReportFragment mFragment;

    /**
     * Copies the initial photos into a list the adapter owns. The fragment passes an empty list.
     */
    public MessageReportSelectPhotoAdapter(MessageReportFragment parent, ArrayList<SelectedPhoto> photos) {
        mData = new ArrayList<>();
        mData.clear();
        mData.addAll(photos);
        mFragment = parent;
    }

    public void addPicture(SelectedPhoto photo) {
        mData.add(photo);
    }

    /**
     * Returns the live list, not a copy, so counts read by the fragment reflect every add and
     * remove.
     */
    public ArrayList<SelectedPhoto> getAllPicked() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Joins uploaded URLs with commas and removes the trailing comma. For example, URLs "a" and
     * "b" plus a photo still uploading give "a,b", and with nothing uploaded the result is empty.
     */
    public String getUploadedImageList() {

        String imageList = "";

        for (SelectedPhoto photo : mData) {
            if (TextUtils.isEmpty(photo.uploadedUrl)) {
                continue;
            }
            imageList += photo.uploadedUrl + ",";
        }

        if (imageList.endsWith(",")) {
            imageList = imageList.substring(0, imageList.length() - 1);
        }


        return imageList;
    }

    private void uploadImage(SelectedPhoto photo, PhotoViewHolder holder) {

        // Uploads under the "im_message_report" tag through whichever IUploadPicture
        // implementation the registry returns.
        CustomerRegistry.getInstance().getCustomer(IUploadPicture.class).uploadImage(photo.path, "im_message_report", new IUploadPicture.UploadPictureListener() {
            @Override
            public void onSuccess(String s) {

                // An empty URL counts as a failure, so the photo is removed and the strip redrawn.
                // If the fragment has no activity at that point, the empty value is stored
                // instead, and the URL join skips it.
                if (TextUtils.isEmpty(s) && mFragment.getActivity() != null) {
                    Toast.makeText(mFragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
                    mData.remove(photo);
                    notifyDataSetChanged();
                } else {
                    photo.uploadedUrl = s;
                }
            }

            @Override
            public void onError(String s, String s1) {
                // Without an activity no toast can be shown, so in that case the photo stays in
                // the list.
                if (mFragment.getActivity() == null) {
                    return;
                }
                Toast.makeText(mFragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
                mData.remove(photo);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused only when it was built for the same path. In every other case a
        // fresh row is inflated, so an existing row is never rebound to a different photo.
        if (view != null && view.getTag() != null && TextUtils.equals(((PhotoViewHolder)view.getTag()).path, mData.get(position).path)) {
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_im_select_photo, null);
            PhotoViewHolder viewHolder = new PhotoViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.content);
            viewHolder.position = position;
            viewHolder.path = mData.get(position).path;
            final SelectedPhoto photo = mData.get(position);
            view.findViewById(R.id.report_delete_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the photo by object, so the right one goes even if positions have
                    // shifted. updateSubmitState(true) then resizes the grid and may show the
                    // picker tile again.
                    mData.remove(photo);
                    mFragment.updateSubmitState(true);
                    notifyDataSetChanged();
                }
            });
            view.setTag(viewHolder);
            viewHolder.imageView.setImageURI(Uri.fromFile(new File(viewHolder.path)));
            // The upload starts here, so it runs each time a fresh row is inflated for this photo,
            // not once when the photo is added.
            uploadImage(photo, viewHolder);
        }
        return view;
    }
}
