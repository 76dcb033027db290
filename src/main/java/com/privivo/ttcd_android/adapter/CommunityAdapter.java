/*
 * Lists community posts with author, title, time, text, up and down vote counts, and zero, one or
 * several images. The two vote buttons first check for a stored apikey, then send the requested
 * vote state through CommunityAction.loadPraiseData. On a success code they update the entity's
 * counts and the row's icons in place, without reloading the list. The vote state in is_praise is
 * "1" for up, "0" for none and "-1" for down. Image clicks from the grid reach this adapter and
 * are passed on to the listener given to the constructor.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.core.CommunityAction;
import com.privivo.ttcd_android.core.CommunityActionImpl;
import com.privivo.ttcd_android.entity.CommunityEntity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.CustomImageView;
import com.privivo.ttcd_android.view.NineGridlayout;

import java.util.List;

import org.json.JSONObject;

public class CommunityAdapter extends BaseAdapter implements NineGridlayout.ImgClickListener {
    private Context context;
    private List<CommunityEntity> datas;
    /**
     * One CommunityActionImpl is created per adapter and used for every vote request.
     */
    private CommunityAction community;
    private NineGridlayout.ImgClickListener listener;

    public CommunityAdapter(Context context, List<CommunityEntity> datas, NineGridlayout.ImgClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.community = new CommunityActionImpl();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and the row is returned as far as it was filled,
        // so one bad entity does not stop the list from drawing.
        try {
            final ViewHolder vHolder;
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_community, parent, false);
                vHolder.title = (TextView) convertView.findViewById(R.id.user_title_tv);
                vHolder.user_nickname = (TextView) convertView.findViewById(R.id.user_nickname_tv);
                vHolder.publish_time = (TextView) convertView.findViewById(R.id.publish_time_tv);
                vHolder.user_msg = (TextView) convertView.findViewById(R.id.user_msg_tv);
                vHolder.up = (TextView) convertView.findViewById(R.id.up_tv);
                vHolder.down = (TextView) convertView.findViewById(R.id.comment_tv);
                vHolder.up_check = (TextView) convertView.findViewById(R.id.up_cb);
                vHolder.down_check = (TextView) convertView.findViewById(R.id.comment_cb);
                vHolder.nine_images = (NineGridlayout) convertView.findViewById(R.id.nine_images_ngl);
                vHolder.one_image = (CustomImageView) convertView.findViewById(R.id.one_image_civ);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            final CommunityEntity entity = datas.get(position);

            vHolder.user_nickname.setText(entity.getAuthor());
            // An empty or null title hides the title view; otherwise it is shown again, since a
            // recycled row may have hidden it.
            if (TextUtils.isEmpty(entity.getTitle())) {
                vHolder.title.setVisibility(View.GONE);
            } else {
                vHolder.title.setVisibility(View.VISIBLE);
                vHolder.title.setText(entity.getTitle());
            }
            vHolder.publish_time.setText(entity.getCreate_time());
            vHolder.user_msg.setText(entity.getContent());
            vHolder.up.setText("" + entity.getPraise_count());
            vHolder.down.setText("" + entity.getOppose_count());
            // Each of the three states sets both icons, so a row in one of these states never
            // keeps a recycled row's icons.
            if (entity.getIs_praise().equals("1")) {
                vHolder.up_check.setBackgroundResource(R.mipmap.up_selected_icon);
                vHolder.down_check.setBackgroundResource(R.mipmap.community_down_icon);
            }

            if (entity.getIs_praise().equals("0")) {
                vHolder.up_check.setBackgroundResource(R.mipmap.up_unselected_icon);
                vHolder.down_check.setBackgroundResource(R.mipmap.community_down_icon);
            }

            if (entity.getIs_praise().equals("-1")) {
                vHolder.up_check.setBackgroundResource(R.mipmap.up_unselected_icon);
                vHolder.down_check.setBackgroundResource(R.mipmap.community_down_selected);
            }
            // The vote callbacks update the icons and counts through this holder when the response
            // arrives.
            final ViewHolder holder = vHolder;
            vHolder.up_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is read again at click time, so the state check sees any value an
                    // earlier callback wrote.
                    final CommunityEntity entity = datas.get(position);
                    String apikey = getApikey();
                    // A missing or empty key sends the user to LoginActivity instead of voting.
                    if (TextUtils.isEmpty(apikey)) {
                        nextActivity(LoginActivity.class);
                    } else {
                        String code;
                        // Clicking up on a post already voted up sends "0" to take the vote back;
                        // any other state sends "1".
                        if (entity.getIs_praise().equals("1")) {
                            code = "0";
                        } else {
                            code = "1";
                        }
                        community.loadPraiseData(apikey, "" + entity.getArticle_id(), code,

                                new HttpEngine.ResultCallback() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        // "10000" is treated as success; any other code shows the
                                        // returned returnMsg in a toast and leaves the row
                                        // unchanged.
                                        if (result.optString("returnCode").equals("10000")) {
                                            String is_praise = result.optJSONObject("returnInfo").optString("is_praise");
                                            CommunityEntity entity = datas.get(position);
                                            if (is_praise.equals("1")) {
                                                holder.up_check.setBackgroundResource(R.mipmap.up_selected_icon);
                                                holder.down_check.setBackgroundResource(R.mipmap.community_down_icon);
                                                // The count is adjusted locally instead of being
                                                // reloaded: +1 when the result adds an up vote, -1
                                                // when it takes one back, so a repeated answer
                                                // changes nothing.
                                                entity.setPraise_count(entity.getPraise_count() + (entity.getIs_praise().equals("1") ? 0 : 1));
                                            } else {
                                                holder.up_check.setBackgroundResource(R.mipmap.up_unselected_icon);
                                                holder.down_check.setBackgroundResource(R.mipmap.community_down_icon);
                                                // For example, an old state of "1" with a result of
                                                // "0" lowers the count by one, while an old state of
                                                // "0" with a result of "0" leaves it as it is.
                                                entity.setPraise_count(entity.getPraise_count() - (entity.getIs_praise().equals("1") ? 1 : 0));
                                            }
                                            // Moving from a down vote to an up vote also removes
                                            // the down vote: an old state of "-1" with a result of
                                            // "1" gives praise +1 and oppose -1.
                                            if (entity.getIs_praise().equals("-1")) {

                                                entity.setOppose_count(entity.getOppose_count() - 1);
                                                holder.down.setText("" + entity.getOppose_count());
                                            }

                                            // Stored only after the count adjustments, which
                                            // compare the old state with the result; storing it
                                            // earlier would make each of them add or subtract
                                            // zero.
                                            entity.setIs_praise(is_praise);
                                            holder.up.setText("" + entity.getPraise_count());
                                        } else {
                                            Toast.makeText(context, result.optString("returnMsg", null), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(int error_code, String msg) {

                                    }
                                });
                    }
                }
            });

            vHolder.down_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommunityEntity entity = datas.get(position);
                    String apikey = getApikey();
                    if (TextUtils.isEmpty(apikey)) {
                        nextActivity(LoginActivity.class);
                    } else {
                        String code;
                        // Clicking down on a post already voted down sends "0"; any other state
                        // sends "-1".
                        if (entity.getIs_praise().equals("-1")) {
                            code = "0";
                        } else {
                            code = "-1";
                        }
                        community.loadPraiseData(apikey, "" + entity.getArticle_id(), code,

                                new HttpEngine.ResultCallback() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        if (result.optString("returnCode").equals("10000")) {
                                            String is_praise = result.optJSONObject("returnInfo").optString("is_praise");
                                            CommunityEntity entity = datas.get(position);
                                            // A "-1" result adds one oppose unless the post was
                                            // already down-voted. Any other result takes one back.
                                            if (is_praise.equals("-1")) {
                                                holder.up_check.setBackgroundResource(R.mipmap.up_unselected_icon);
                                                holder.down_check.setBackgroundResource(R.mipmap.community_down_selected);
                                                entity.setOppose_count(entity.getOppose_count() + (entity.getIs_praise().equals("-1") ? 0 : 1));
                                            } else {
                                                holder.up_check.setBackgroundResource(R.mipmap.up_unselected_icon);
                                                holder.down_check.setBackgroundResource(R.mipmap.community_down_icon);
                                                entity.setOppose_count(entity.getOppose_count() - (entity.getIs_praise().equals("-1") ? 1 : 0));
                                            }
                                            // Moving from an up vote to a down vote also removes
                                            // the up vote: an old state of "1" with a result of
                                            // "-1" gives oppose +1 and praise -1.
                                            if (entity.getIs_praise().equals("1")) {
                                                entity.setPraise_count(entity.getPraise_count() - 1);
                                                holder.up.setText("" + entity.getPraise_count());
                                            }
                                            // As on the up path, stored only after the counts are
                                            // adjusted against the old state.
                                            entity.setIs_praise(is_praise);

                                            holder.down.setText("" + entity.getOppose_count());
                                        } else {
                                            Toast.makeText(context, result.optString("returnMsg", null), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(int error_code, String msg) {

                                    }
                                });
                    }
                }
            });
            // Grid image clicks come to onImgClick below and are passed on to the outer listener.
            vHolder.nine_images.setListener(this);
            List<String> images = entity.getImages();
            // No images hides both image views; exactly one uses the single square image; two or
            // more use the grid.
            if (images.isEmpty()) {
                vHolder.nine_images.setVisibility(View.GONE);
                vHolder.one_image.setVisibility(View.GONE);
            } else if (images.size() == 1) {
                vHolder.nine_images.setVisibility(View.GONE);
                vHolder.one_image.setVisibility(View.VISIBLE);
                handlerOneImage(vHolder, images.get(0));
            } else {
                vHolder.nine_images.setVisibility(View.VISIBLE);
                vHolder.one_image.setVisibility(View.GONE);
                vHolder.nine_images.setImagesData(images);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void handlerOneImage(ViewHolder viewHolder, String image) {
        // The square's side is the screen width less AdaptiveEngine.dp2px(50): if that gives 150
        // on a screen 1080 pixels wide, the image is 930 by 930.
        int widthAndHeight = AdaptiveEngine.ScreenWidth;
        widthAndHeight = widthAndHeight - AdaptiveEngine.dp2px(50.0F);
        int imageWidth = widthAndHeight;
        int imageHeight = widthAndHeight;
        ViewGroup.LayoutParams layoutParams = viewHolder.one_image.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        viewHolder.one_image.setLayoutParams(layoutParams);
        viewHolder.one_image.setClickable(true);
        viewHolder.one_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.one_image.setImageUrl(image);
    }

    /**
     * The held list is cleared and refilled in place, so it stays the same object the caller
     * passed to the constructor; passing that same list here would empty it before the copy. A
     * null argument leaves the adapter empty.
     */
    public void resetData(List<CommunityEntity> datas) {
        this.datas.clear();
        if (datas != null)
            this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView title;
        private TextView user_nickname;
        private TextView up;
        private TextView down;
        private TextView publish_time;
        private TextView user_msg;
        private TextView up_check;
        private TextView down_check;
        private NineGridlayout nine_images;
        private CustomImageView one_image;
    }

    /**
     * Reads the key from the private "tiantian" preferences and returns null when none is stored,
     * which the vote handlers treat as not logged in.
     */
    public String getApikey() {
        SharedPreferences sp = context.getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        String apikey = sp.getString("apikey", null);
        return apikey;
    }

    /**
     * Starts the given activity from the adapter's context, with no extras.
     */
    public void nextActivity(Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * Passes the clicked image URL on unchanged.
     */
    @Override
    public void onImgClick(String url) {
        listener.onImgClick(url);
    }

    public interface OnImgClickListener {
        void onClick(int index, TextView v);
    }
}
