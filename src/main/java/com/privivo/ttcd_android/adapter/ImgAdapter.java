/*
 * Shows the image files of one folder in a grid and lets the user pick up to 15 of them. convert
 * builds each file's full path as folder plus '/' plus name, and wires a click that toggles that
 * path in mSelectedImage. The click also darkens or clears the picture and reports the outcome to
 * the listener. Selections are stored as full paths, so they survive resetDatas switching to
 * another folder.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.CommonAdapter;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImgAdapter extends CommonAdapter<String> {
    /**
     * 已选择图片的路径
     */
    public List<String> mSelectedImage = new LinkedList<>();
    /**
     * 文件夹路径
     */
    private String mDirPath;
    /**
     * Receives type 0 after a deselect, 1 after a select, and 2 when a pick is refused because 15
     * are already chosen, each time with the current count.
     */
    private onImageClickListener listener;

    public ImgAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
    }

    public void setListener(onImageClickListener listener) {
        this.listener = listener;
    }

    public List<String> getmSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        // Views are recycled, so the placeholder, the unselected mark and a cleared filter are set
        // first. The selected look is re-applied at the end only if the path is in mSelectedImage.
        helper.setImageResource(R.id.id_item_image, R.mipmap.pictures_no);
        helper.setImageResource(R.id.id_item_select, R.mipmap.picture_unselected);
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                Log.e("ImgAdapter",mDirPath + "/" + item);
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.mipmap.picture_unselected);
                    mImageView.setColorFilter(null);
                    listener.onImageClick(0,mSelectedImage.size());

                } else {
                    // Cap of 15: with 15 chosen, the 16th click adds nothing and reports type 2.
                    if(mSelectedImage.size() < 15){
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.mipmap.pictures_selected);
                        // A semi-transparent black filter marks the picture as selected.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                        listener.onImageClick(1,mSelectedImage.size());
                    }else {
                        listener.onImageClick(2,mSelectedImage.size());
                    }
                }

            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.mipmap.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    /**
     * Changes the folder and its items but keeps mSelectedImage as it is.
     */
    public void resetDatas(List<String> mDatas, String mDirPath) {
        this.mDirPath = mDirPath;
        setmDatas(mDatas);

    }


    public interface onImageClickListener {

        void onImageClick(int type,int selectedCount);
    }
}
