/*
 * Lists saved logins by phone number. Each row has a delete button whose click is passed to a
 * listener as the row view and its position. The adapter itself changes no data, so removing the
 * entry is up to that listener.
 */
package com.zennetra.sdk.internal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.persistence.db.LoginInfoContract;
import com.zennetra.core.widget.JoyoImageView;
import com.zennetra.core.widget.SampleAdapter;

import java.util.List;

public class LocalAccountAdapter extends SampleAdapter<LoginInfoContract.LoginInfoEntry> {
    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    /**
     * May be null, in which case delete clicks are ignored. It is public, so it can also be set
     * without the setter.
     */
    public OnItemDeleteListener mOnItemListener;

    public void setOnItemListener(OnItemDeleteListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public LocalAccountAdapter(Context context, List<LoginInfoContract.LoginInfoEntry> data) {
        super(context, data);
    }

    @Override
    protected View convertView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A holder is created and tagged only for newly inflated rows; recycled rows reuse the
        // tagged one.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(ResourceHelper.getLayoutId("joyo_item_local_user"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoginInfoContract.LoginInfoEntry loginInfo = mData.get(position);
        holder.tvName.setText(loginInfo.mPhoneNum);

        // The row view and position are captured at each bind, so a recycled row's button reports
        // the position it was last bound to.
        final View delegateView = convertView;
        holder.ivDelete.setOnClickListener(view -> {
            if (mOnItemListener != null) {
                mOnItemListener.onItemDelete(delegateView, position);
            }
        });

        return convertView;
    }

    public static final class ViewHolder {
        public TextView tvName;
        public JoyoImageView ivDelete;

        private ViewHolder(View view) {
            tvName = view.findViewById(ResourceHelper.getViewId("joyo_iv_local_user"));
            ivDelete = view.findViewById(ResourceHelper.getViewId("joyo_iv_local_delete"));
        }

    }

}
