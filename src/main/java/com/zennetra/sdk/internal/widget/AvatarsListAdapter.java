/*
 * Shows avatars in a grid that mixes upload entries with selectable avatars. convertView binds
 * each cell's image, in-use badge and background. Clicking an upload entry opens the album from
 * the hosting Activity. Clicking an avatar resets the selection flags, repaints the visible cells
 * and then notifies the listener. GridViewUtils sets the grid's height so that a given number of
 * square rows fits without scrolling.
 */
package com.zennetra.sdk.internal.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.core.basics.Optional;
import com.zennetra.core.basics.android.IntentHelper;
import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.core.widget.SampleAdapter;
import com.zennetra.sdk.internal.mvp.entity.Avatar;
import com.zennetra.sdk.internal.net.JoyoImageLoader;

import java.util.List;

public class AvatarsListAdapter extends SampleAdapter<Avatar> {
    public static final class GridViewUtils {

        /**
         * 设置高度，实现完全展示GridView数据
         * @param grid {@link GridView}
         * @param rowCount 总共要展示的行数
         */
        public static void setHeightToRows(GridView grid, int rowCount) {
            // A zero or negative row count leaves the height unchanged.
            if (rowCount <= 0) return;

            // Posted to the view's message queue so it runs after pending layout, when getWidth
            // reflects the laid-out size.
            grid.post(() -> {
                int columns = grid.getNumColumns();
                // AUTO_FIT or an unset column count falls back to one column, giving one
                // full-width cell per row.
                if (columns <= 0 || columns == GridView.AUTO_FIT) {
                    columns = 1;
                }
                int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
                int hSpacing = grid.getHorizontalSpacing();
                int vSpacing = grid.getVerticalSpacing();

                // 计算总水平间距
                int totalHSpacing = (columns - 1) * hSpacing;

                // Item边长
                int sideLength = (width - totalHSpacing) / columns;

                // Cells are treated as square, with integer division: a width of 300, 3 columns
                // and hSpacing 10 give (300 - 20) / 3 = 93. The side is kept at least 1.
                sideLength = Math.max(1, sideLength);

                // 设置总高度
                int totalHeight = (sideLength * rowCount) + ((rowCount - 1) * vSpacing) + grid.getPaddingTop() + grid.getPaddingBottom();
                JoyoLogger.d("sideLength = %d, vSpacing = %d, totalHeight = %d, columns = %d, rows = %d",
                        sideLength, vSpacing, totalHeight, columns, rowCount);
                // Writing the height back through setLayoutParams requests a new layout. For 2
                // rows of side 93, vSpacing 10 and no padding, the height is 93*2 + 10 = 196.
                ViewGroup.LayoutParams layoutParams = grid.getLayoutParams();
                layoutParams.height = totalHeight;
                grid.setLayoutParams(layoutParams);
            });
        }

    }

    /**
     * 选中头像后回调
     */
    public interface OnItemSelectListener {
        /**
         * 选取头像
         * @param v 点击的 {@link View}
         * @param avatar {@link Avatar}
         * @param position 索引位置
         */
        void onItemSelect(View v, Avatar avatar, int position);
    }

    /**
     * Notified only after the selection flags and visible backgrounds have been updated.
     */
    private OnItemSelectListener mOnItemSelectListener;

    /**
     * Used to reach the on-screen cells so their backgrounds can be repainted at once, without
     * calling notifyDataSetChanged.
     */
    private final GridView mGridView;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public AvatarsListAdapter(Context context, GridView gridView, List<Avatar> data) {
        super(context, data);
        mGridView = gridView;
    }

    @Override
    protected View convertView(int position, View convertView, ViewGroup parent) {
        final Avatar avatar = mData.get(position);
        ViewHolder holder;
        // A new cell is inflated and tagged with its holder once; recycled cells read the holder
        // back from the tag.
        if (convertView == null) {
            int layoutId = ResourceHelper.getLayoutId("joyo_item_header");
            convertView = getLayoutInflater().inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 展示头像
        JoyoImageLoader.loadImage(getContext(), holder.ivImage, avatar.getUri());
        // 是否正在使用的头像
        holder.tvInUse.setVisibility(avatar.isInUse() ? View.VISIBLE : View.GONE);

        // 注入外部属性：item类型（头像或添加）、是否选中
        if (avatar.isUploadItem()) {
            // The upload entry gets no frame and shows the upload icon; every other entry gets the
            // selected or default frame, chosen by its flag.
            holder.contentView.setBackground(null);
            holder.ivImage.setImageResource(ResourceHelper.getDrawableId("joyo_ic_upload_header"));
        } else {
            if (avatar.isSelected()) {
                updateSelectAvatar(holder);
            } else {
                updateDefaultBackground(holder);
            }
        }

        final ViewHolder viewHolder = holder;
        // The listener re-reads mData at click time for the captured position, so it sees the
        // current flags.
        holder.contentView.setOnClickListener(view -> {
            Avatar currentAvatar = mData.get(position);
            if (currentAvatar.isUploadItem()) {
                IntentHelper.openAlbumIntent((Activity) getContext());
            } else {
                clickAvatar(currentAvatar, viewHolder, position);
            }
        });

        return convertView;
    }

    /**
     * 更新默认背景
     */
    private static void updateDefaultBackground(ViewHolder holder) {
        holder.contentView.setBackgroundResource(ResourceHelper.getDrawableId("joyo_shape_bg_black_box"));
    }

    /**
     * 更新选中头像的背景
     */
    private void updateSelectAvatar(ViewHolder holder) {
        holder.contentView.setBackgroundResource(ResourceHelper.getDrawableId("joyo_layer_list_bg_header"));
    }

    /**
     * 点击头像
     */
    private void clickAvatar(Avatar avatar, ViewHolder holder, int position) {
        // Flags are reset before repainting and notifying, so both the cells and the listener see
        // the new selection.
        resetFlags(position);
        updateItem(position);
        // 选择完毕，触发外界监听
        Optional.of(mOnItemSelectListener)
                .action(l -> l.onItemSelect(holder.contentView, avatar, position));
    }

    /**
     * 重置选中标记
     */
    private void resetFlags(int pos) {
        // 第 0 项是上传按钮，不参与选中
        for (int i = mData.size() - 1; i > 0; i--) {
            // Walks from the last index down to 1 and marks only pos as selected; index 0 is never
            // touched. Clicking 3 in a list of 5 leaves 3 selected and 1, 2 and 4 cleared.
            Avatar avatar = mData.get(i);
            avatar.setSelected(pos == i);
        }
    }

    /**
     * 实时更新Item的显示
     */
    private void updateItem(int i) {
        // 可见Item的个数
        final int count = mGridView.getChildCount();
        // Only attached children are visited, and child j is paired with both the position and
        // mData entry j. Upload entries keep their frameless look.
        for (int j = 0; j < count; j++) {
            View item = mGridView.getChildAt(j);
            ViewHolder holder = (ViewHolder) item.getTag();
            if (holder == null) {
                continue;
            }

            if (i == j) {
                updateSelectAvatar(holder);
            } else if (!mData.get(j).isUploadItem()) {
                updateDefaultBackground(holder);
            }
        }
    }

    @Override
    public Avatar getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Caches the cell views looked up by id; the in-use badge starts hidden until convertView sets
     * it.
     */
    public static final class ViewHolder {
        public View contentView;
        public ImageView ivImage;
        public TextView tvInUse;

        private ViewHolder(View contentView) {
            this.contentView = contentView;
            ivImage = contentView.findViewById(ResourceHelper.getViewId("joyo_iv_image"));
            tvInUse = contentView.findViewById(ResourceHelper.getViewId("joyo_tv_in_use"));
            tvInUse.setVisibility(View.GONE);
        }

    }

}
