package welnovex.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import taldabex.bin.HBGLoadBitmapManager;
import taldabex.impl.HBGCallbackImpl;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.list.HBGRecyclerView;

import java.util.ArrayList;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.ImageDialog;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.RepairImageItemViewHolder;
import welnovex.custom.listener.OnReturnBoolListener;
import welnovex.data.define.StmProperties;

/**
 * 定义一个 图片列表 的 视图(界面)
 */
public
class ImageListView extends LinearLayout {
    public ImageListView(Context context) {
        this(context, null);
    } // ImageListView

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 加入 对应的 布局
        inflate(context, R.layout.view_imagelist, this);
        this.mCameraButton = findViewById(R.id.button_camera);
        this.mFileButton = findViewById(R.id.button_file);
        this.mImageListView = findViewById(R.id.list_content);
        // ---------- 相关初始化 ----------
        // 调整 按钮 显示方式
        {
            // 修改 排列方式
            setOrientation(LinearLayout.VERTICAL);
        }
        // 初始化 图片列表 内的 适配器(数据)
        LinearLayoutManager lManager = new LinearLayoutManager(context);
        lManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mImageListView.setLayoutManager(lManager);
        this.mImageListView.setAdapter(this.mImageListAdapter);
        // 设置 组件 - 相机按钮 点击监听器
        this.mCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do nothing until a listener is set.
                if(mOnCameraClickListener != null) {
                    mOnCameraClickListener.run();
                }
            }
        });
        // 设置 组件 - 文件按钮 点击监听器
        this.mFileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnFileClickListener != null) {
                    mOnFileClickListener.run();
                }
            }
        });
    } // ImageListView

    /**
     * 组件 - 相机按钮
     */
    private HBGButton mCameraButton;
    /**
     * 组件 - 文件按钮
     */
    private HBGButton mFileButton;

    /**
     * 封装 - 图片列表 内容适配器(数据)
     */
    private ImageListAdapter mImageListAdapter = new ImageListAdapter();
    /**
     * 组件 - 文件按钮 响应事件监听器
     */
    private Runnable mOnFileClickListener;
    /**
     * 组件 - 相机按钮 响应事件监听器
     */
    private Runnable mOnCameraClickListener;

    /**
     * 设置 文件按钮 响应事件
     * @param listener 需要处理事件的监听器
     */
    public void setOnFileClickListener(Runnable listener) {
        this.mOnFileClickListener = listener;
    } // setOnFileClickListener

    /**
     * 设置 相机按钮 响应事件
     * @param listener 需要处理事件的监听器
     */
    public void setOnCameraClickListener(Runnable listener) {
        this.mOnCameraClickListener = listener;
    } // setOnCameraClickListener

    /**
     * 封装 - 预览提示框
     */
    private ImageDialog mPreviewImageDialog;
    /**
     * 获取 图片预览提示框 组件，并进行相关初始化
     * @return 已初始化好的 组件
     */
    protected
    ImageDialog getPreviewImageDialog() {
        // 如果不存在，则创建实例
        if(this.mPreviewImageDialog == null) {
            // 创建实例，并使用 当前界面上下文 来构造实例
            this.mPreviewImageDialog = new ImageDialog(getContext());
        }

        // Created on first use and reused for every preview.
        return this.mPreviewImageDialog;
    } // getPreviewImageDialog

    /**
     * 封装 - 删除操作 二次确认提示框
     */
    private RecheckDialog mDeleteDialog;
    /**
     * 获取 二次确认提示框 组件，并进行相关初始化
     * @return 已初始化好的 组件
     */
    protected
    RecheckDialog getDeleteDialog() {
        // 如果不存在，则创建实例
        if(this.mDeleteDialog == null) {
            // 创建实例，并使用 当前界面上下文 来构造实例
            this.mDeleteDialog = new RecheckDialog(getContext());
            // 初始化 二次确认提示框 相关信息
            {
                this.mDeleteDialog.setTitle(getContext().getString(R.string.n_image_delete));
                this.mDeleteDialog.setText("");
                // 设置 提示框 结束(确认)响应回调
                this.mDeleteDialog.setOnDoneClickListener(new Runnable() {
                    @Override
                    public void run() {
                        // The cast unboxes the Integer stored by onImageItemLongClick, so this
                        // dialog must not be confirmed before that tag is set.
                        int lDeletePosition = (int) mDeleteDialog.getTag(R.id.jaldaria_tag_position);
                        onImageItemDelete(lDeletePosition);
                    }
                });
            }
        }

        return this.mDeleteDialog;
    } // getDeleteDialog

    /**
     * 获取 组件 - 页头 图片列表 开放 给外部的编辑状态
     */
    private boolean mEditable = true;
    /**
     * 获取 图片列表 开放 给外部的编辑状态
     * @return true:可编辑，false:仅查看
     */
    public boolean getEditable() {
        return this.mEditable;
    } // getEditable

    /**
     * 设置 图片列表 开放 给外部的编辑状态
     * 状态将影响 图片列表隐藏按钮的 显示情况
     * @param editable true:可编辑，false:仅查看
     */
    public void setEditable(boolean editable) {
        // 组件 图片列表 开放编辑状态
        this.mEditable = editable;
        // 根据 当前是否允许编辑，来调整对应按钮的显示情况
        this.mFileButton.setVisibility(editable ? VISIBLE : GONE);
        // Hiding the buttons is not the only effect; mEditable also blocks long-press deletion in
        // onImageItemLongClick.
        this.mCameraButton.setVisibility(editable ? VISIBLE : GONE);
    } // setEditable

    /**
     * 封装 图片列表所允许存在图片的最大数量
     * （小于0则为不限制上限）
     */
    private int mMaxImageCount = -1;
    /**
     * 获取 图片列表所允许存在图片的最大数量
     * @return 最大数量（小于0则为不限制上限）
     */
    public int getMaxImageCount() {
        return this.mMaxImageCount;
    } // getMaxImageCount

    /**
     * 设置 图片列表所允许存在图片的最大数量（添加图片时有效验证）
     * （若值小于0，则为不限制，若按原有数量已超出上限，则将裁切未超出上限内容）
     * @param maxImageCount 最大数量（小于0则为不限制上限）
     */
    public void setMaxImageCount(int maxImageCount) {
        // Zero counts as unlimited too, so setMaxImageCount(0) leaves getMaxImageCount() at -1
        // rather than blocking all images.
        if(maxImageCount <= 0) {
            // 如果为小于等于 0 的情况，都将视为要设置为无限制
            maxImageCount = -1;
        }

        // The limit is stored before trimming. Only a positive limit below the current count
        // trims, keeping the first entries: 5 paths with limit 3 keep positions 0 to 2. Otherwise
        // the limit is checked only when adding.
        this.mMaxImageCount = maxImageCount;

        // 如果 新设置的上限 有效，并且 已设置的图片数量已超出上限，则进行超出上限的图片裁切
        if(maxImageCount != -1 && maxImageCount < this.mImageListAdapter.getItemCount()) {
            // 对 图片列表 内容(数据)的 图片路径 进行超出上限的图片裁切
            this.mImageListAdapter.setItems(this.mImageListAdapter.getItems().subList(0, maxImageCount));
        }
    } // setMaxImageCount

    /**
     * 获取 图片列表所设置内容
     * @return 当前所设置的所有内容（字符串为文件路径）
     */
    public List<String> getData() {
        // A new list is returned, so callers changing it do not alter the adapter's items.
        return new ArrayList<>(this.mImageListAdapter.getItems());
    } // getData

    /**
     * 设置 图片列表所设置内容
     * @param data 需要设置的所有内容（字符串为文件路径）
     */
    public void setData(List<String> data) {
        // Unlike addData, this skips the blank, duplicate and limit checks.
        this.mImageListAdapter.setItems(data);
    } // setData

    /**
     * 添加 单个数据内容 到 图片列表内容
     * @param item 需要添加的数据内容
     */
    public void addData(String item) {
        // 如果 该数据内容 为有效内容(非空)，并且满足 该图片列表 的最大数量限制
        if(item != null && !item.trim().isEmpty() && (this.mMaxImageCount == -1 || this.mImageListAdapter.getItemCount() < this.mMaxImageCount)) {
            // 如果该数据项不存在于 数据源 中，则进行添加
            if(!this.mImageListAdapter.getItems().contains(item)) {
                // Reached only for a non-blank path that is not already listed, while below the
                // limit. Paths are matched exactly, so the same path with surrounding spaces is
                // added again.
                this.mImageListAdapter.insertItem(item, false);
            }
        }
    } // addData

    /**
     * 添加 多个数据内容 到 图片列表内容
     * @param items 需要添加的多个数据内容
     */
    public void addData(List<String> items) {
        // 如果 数据源 无效，则不进行操作，直接结束
        if(items == null) { return; }
        // 遍历 数据源 各项内容进行添加
        for(String lItem : items) {
            // Each item passes the single-item checks, so items beyond the remaining capacity are
            // dropped without notice: limit 3 with 2 stored adds only the first acceptable item.
            addData(lItem);
        }
    } // addData

    /**
     * 组件 - 视图区域 底部 图片列表区域
     */
    private HBGRecyclerView mImageListView;
    /**
     * 内部封装类 - 图片列表 的 适配器(数据)
     */
    private
    class ImageListAdapter extends HBGRecyclerView.Adapter<String> {
        /**
         * All holders share the same listeners, which find each row's position from its layout
         * params.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 获取 父容器视图
            Context lContext = parent.getContext();
            // 根据父容器 来创建对应的布局，并转换成界面数据项(数据)
            RepairImageItemViewHolder lHolder = new RepairImageItemViewHolder(lContext);
            // 注册 界面对应数据项(数据)的 点击响应事件监听器
            lHolder.itemView.setOnClickListener(this.mOnItemClick);
            lHolder.itemView.setOnLongClickListener(this.mOnItemLongClick);
            return lHolder;
        } // onCreateViewHolder

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // 获取 该卡片数据组 位置 对应的 数据源内容（文件路径）
            String lImage = getItem(position);
            // 进行 卡片数据 - 数据绑定(按具体对应数据项转换)
            RepairImageItemViewHolder lHolder = (RepairImageItemViewHolder) holder;

            // 设置 对应组件 的 信息数据
            lHolder.setItem(null);
            // 根据 绑定的位置缓存 对应 卡片数据缓存
            int lOldIndex = this.mItemViewHolderMap.indexOfValue(lHolder);
            if(lOldIndex >= 0) {
                this.mItemViewHolderMap.removeAt(lOldIndex);
            }
            this.mItemViewHolderMap.put(position, lHolder);

            // 获取 该卡片数据组 位置 对应的 图片加载请求(数据)
            HBGLoadBitmapManager.CallImpl lCache = this.mImageCallMap.get(position);
            // A cached request is reused only if it was made for the same path. After items shift,
            // the request held for this position is dropped and a new one is made.
            if(lCache != null && !HBGStringUtils.equals(lCache.getPath(), lImage)) {
                lCache = null;
            }

            // 如果不存在 当前卡片数据位置 对应的 图片加载请求，则进行初始化处理
            if(lCache == null) {
                // The position tag is how onCompleted finds the row again. Bitmaps are capped at
                // PREVIEW_BITMAP_MAX_SIZE and kept in both memory and disk cache.
                lCache = StmApplication.instance().getStmManager().getLoadBitmapManager()
                        .load(lImage, this.mImageCallback)
                        .setCacheMemory(true).setCacheDisk(true)
                        .setBitmapMaxSize(StmProperties.APP_CONFIG.PREVIEW_BITMAP_MAX_SIZE).setTag(position);
                // 缓存 卡片数据位置 对应的 图片加载请求 到其它队列，方便根据异步情况处理异常情况
                this.mImageCallMap.put(position, lCache);
            }

            // ---------- 加载请求 ----------
            lCache.enqueue();
        } // onBindViewHolder

        // ---------- 数据项 组件 界面适配处理 ----------

        /**
         * 封装 用于界面展示的 数据显示项(界面)
         */
        private SparseArray<RepairImageItemViewHolder> mItemViewHolderMap = new SparseArray<>();

        // ---------- 加载位图 相关处理 ----------

        /**
         * 封装 数据位置 与 图片加载请求 对应关系集合
         * 方便 对 异步请求加载图片进行中断处理
         */
        private SparseArray<HBGLoadBitmapManager.CallImpl> mImageCallMap = new SparseArray<>();
        /**
         * 图片加载 回调接口 的实现 实例
         */
        private HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap> mImageCallback = new HBGCallbackImpl<HBGLoadBitmapManager.CallImpl, Bitmap>() {
            @Override
            public void onStart(HBGLoadBitmapManager.CallImpl call) {
                // 不进行特殊处理
            } // onStart

            // The list may change while loading, so the bitmap is applied only if the item now at
            // the tagged position still has the requested path. It goes to the holder last bound
            // at that position.
            @Override
            public void onCompleted(HBGLoadBitmapManager.CallImpl call, Bitmap result, boolean success, Throwable throwable) {
                // 获取 卡片数据位置 - 信息
                int lPosition = call.getTag();
                // 获取 卡片数据位置 对应的 加载请求(数据源 内容)
                String lImage = ImageListAdapter.this.getItem(lPosition);
                // 获取 当前请求的 数据源 内容
                String lRequestImage = call.getPath();

                // 检测 位置数据源 内容 与 加载数据源 内容 是否一致，如果一致再进行数据修改
                if(lImage != null && lImage.equals(lRequestImage)) {
                    // 获取 对应组件，并设置 图片 信息
                    RepairImageItemViewHolder lHolder = ImageListAdapter.this.mItemViewHolderMap.get(lPosition);
                    if(lHolder != null) {
                        lHolder.setItem(result);
                    }
                }
            } // onCompleted
        }; // mImageCallback

        // ---------- 数据项 界面背后 相关处理 ----------

        /**
         * 封装 行项目 组件 点击事件监听器
         */
        private OnClickListener mOnItemClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time, not at bind time, so it follows
                // inserts and removals. RecyclerView reports -1 when the position is unknown.
                int lPosition = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                // 处理 图片点击响应
                onImageItemClick(lPosition);
            } // onClick
        };
        /**
         * 封装 行项目 长按事件监听器
         */
        private OnLongClickListener mOnItemLongClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int lPosition = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                // 处理 图片长按响应
                onImageItemLongClick(lPosition);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
    } // ImageListAdapter

    /**
     * 处理 图片预览 点击响应 相关处理
     * @param position 图片预览 对应位置 - 信息
     */
    protected
    void onImageItemClick(int position) {
        // 获取 需要预览的 图片信息（图片路径）
        String lImage = this.mImageListAdapter.getItem(position);
        // 设置 预览组件 要显示的图片路径
        getPreviewImageDialog().setImage(lImage);
        // 将 预览组件 显示
        getPreviewImageDialog().show();
    } // onImageItemClick

    /**
     * 处理 图片 长按响应 相关处理
     * @param position 图片预览 对应位置 - 信息
     */
    protected
    void onImageItemLongClick(int position) {
        // 获取 长按的 图片信息（图片路径）
        String lImage = this.mImageListAdapter.getItem(position);
        // 检测 该处 是否允许其进行删除操作（由外部调用者决定，若没设定则为允许删除）
        boolean lCanDelete = this.mEditable && (this.mOnCanDeleteListener == null || this.mOnCanDeleteListener.onExecute(lImage));
        // 如果允许删除，则弹出 二次确认提示框 进行操作
        if(lCanDelete) {
            // One dialog is reused for every deletion; each long press overwrites the position tag
            // it will delete.
            RecheckDialog lDeleteDialog = getDeleteDialog();
            // 缓存 要删除的位置 - 信息
            lDeleteDialog.setTag(R.id.jaldaria_tag_position, position);
            // 显示 提示框 进行 删除确认 相关处理
            lDeleteDialog.show();
        }
    } // onImageItemLongClick

    /**
     * 处理 图片内容 删除响应 相关处理
     * @param deletePosition 图片预览 对应位置 - 信息
     */
    protected
    void onImageItemDelete(int deletePosition) {
        // 删除 对应位置 的 图片数据内容
        this.mImageListAdapter.removeItem(deletePosition, false);
    } // onImageItemDelete

    /**
     * 封装 是否要允许删除 的 检测回调
     */
    private OnReturnBoolListener<String> mOnCanDeleteListener = new OnReturnBoolListener<String>() {
        @Override
        public boolean onExecute(String s) {
            // 如果 为空，则不可删除
            if(s == null) { return false; }
            s = s.trim();
            // 只有 通过相机拍摄 或 通过文件选择 的图片才可进行删除
            return s.startsWith("file://") || s.startsWith("content://");
        } // onExecute
    }; // mOnCanDeleteListener

    /**
     * 设置 是否要允许删除 的 检测回调
     * @param listener 需要进行检测的回调（为空则允许删除）
     */
    public void setOnCanDeleteListener(OnReturnBoolListener<String> listener) {
        this.mOnCanDeleteListener = listener;
    } // setOnCanDeleteListener
} // ImageListView
