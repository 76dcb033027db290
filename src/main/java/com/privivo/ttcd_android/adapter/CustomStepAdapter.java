/*
 * Shows the steps of a loan as a vertical list. Each row has a formatted date, a description, an
 * optional reason, and an icon and date color that mark the steps whose status is "1". The
 * connecting line under each row is hidden on the last row. resetDatas replaces the contents of
 * the held list and redraws.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.UserLoanStatueEntity;
import com.privivo.ttcd_android.utils.DeviceUtils;

import java.util.List;

public class CustomStepAdapter extends BaseAdapter {

    private Context context;
    private List<UserLoanStatueEntity> datas;

    public CustomStepAdapter(Context context, List<UserLoanStatueEntity> datas) {
        this.context = context;
        this.datas = datas;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_step, parent, false);
            vHolder.item_time = (TextView) convertView.findViewById(R.id.item_time_tv);
            vHolder.custom_stag_status = (TextView) convertView.findViewById(R.id.custom_stag_status_tv);
            vHolder.status_reason = (TextView) convertView.findViewById(R.id.status_reason_tv);
            vHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img_iv);
            vHolder.line = convertView.findViewById(R.id.item_line_v);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        UserLoanStatueEntity entity = datas.get(position);
        // An empty formatted result is replaced by a fixed placeholder, so a row with no date
        // still shows text.
        String text = DeviceUtils.formatData("yyyy.MM.dd", entity.getTime());
        if(TextUtils.isEmpty(text)) {
            text = "暂未办理";
        }
        vHolder.item_time.setText(text);
        vHolder.custom_stag_status.setText(entity.getDescription());

        // An empty message is set to empty text explicitly, so a recycled row does not keep
        // another step's reason.
        if (TextUtils.isEmpty(entity.getMessage())) {
            vHolder.status_reason.setText("");
        } else {
            vHolder.status_reason.setText(entity.getMessage());
        }
        // Status "1" gets the current-step icon and the app color; any other value gets the
        // preview icon and gray, and a null status throws.
        if (entity.getStatus().equals("1")) {
            vHolder.item_img.setImageResource(R.mipmap.custom_step_now);
            vHolder.item_time.setTextColor(context.getResources().getColor(R.color.app_color));
        } else {
            vHolder.item_img.setImageResource(R.mipmap.custom_preview);
            vHolder.item_time.setTextColor(context.getResources().getColor(R.color.gray_bbbbbb));
        }
        // Only the last row hides its line: with four steps, position 3 gives 3 + 1 == 4.
        if (position + 1 == datas.size()) {
            vHolder.line.setVisibility(View.GONE);
        } else {
            vHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The held list is cleared before addAll, so a null argument throws after the list is already
     * empty, and passing the held list itself leaves it empty.
     */
    public void resetDatas(List<UserLoanStatueEntity> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Caches the child views so that binding a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        private TextView item_time;
        private TextView custom_stag_status;
        private TextView status_reason;
        private ImageView item_img;
        private View line;
    }
}
