/*
 * A RecyclerView subclass that draws a centred hint string whenever its adapter holds no items,
 * paints an optional drawable behind its content box, and can intercept every touch event when
 * asked. Its constructor reads hint, background and divider settings from XML and turns the
 * divider setting into one of three static item decorations. An adapter data observer, registered
 * by setAdapter, switches the hint on or off from the item count. The nested list Adapter keeps a
 * private item list and sends RecyclerView change notifications, and the drag helper reorders that
 * list through moveItem. CanScrollItemDecoration overlays an arrow strip on one edge while more
 * items lie beyond it.
 */
package jaldaria.bin.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;

import jaldaria.method.HBGCatchTouchMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liten.hbg_widget.R;

public class HBGRecyclerView extends RecyclerView implements HBGCatchTouchMethod
{
	/**
	 * When true, onInterceptTouchEvent claims every touch so children never receive it; read and
	 * written through the HBGCatchTouchMethod getter and setter.
	 */
	private boolean mCatchInterceptTouch = false;
	/**
	 * Paint for the hint string; gray by default, then overwritten by the constructor with the XML
	 * size and colour.
	 */
	private Paint mHintTextPaint = HBGBuilderUtils.getBuilder(new Paint()).setColor(Color.GRAY).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16).setAntiAlias(true).build();
	private String mHintText = "";
	/**
	 * Starts true, so the hint can show before any adapter arrives; after that the adapter
	 * observer sets it true only while the item count is zero or less.
	 */
	private boolean mHintTextVisibility = true;
	/**
	 * Drawn in onDraw beneath the list; its bounds track the padded content area through the
	 * layout listener and setContentBackground.
	 */
	private Drawable mContentBackground = null;


	/**
	 * 创建拖拽网格排序列表的 ItemTouchHelper
	 */
	public static ItemTouchHelper createMoveItemTouchHelper()
	{
		// The callback enables dragging only, never swiping, and leaves reordering to the list
		// Adapter so the item list and the displayed order stay in step.
		ItemTouchHelper.Callback callback=new ItemTouchHelper.Callback()
		{
			@Override
			public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder)
			{
				int dragFlags=0;
				int swipeFlags=0;
				RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
				// GridLayoutManager extends LinearLayoutManager, so the grid test has to come
				// first; swapped, grids would only get vertical drag. Any other layout manager
				// gets no flags and cannot be dragged.
				if(layoutManager instanceof GridLayoutManager)
					dragFlags = ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT;
				else if(layoutManager instanceof LinearLayoutManager)
				{
					dragFlags = ItemTouchHelper.UP|ItemTouchHelper.DOWN;
					swipeFlags = 0;
				}
				return makeMovementFlags(dragFlags, swipeFlags);
			}
			@Override
			public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target)
			{
				// Swapping across view types is refused, and adapters that are not
				// HBGRecyclerView.Adapter return false, so ItemTouchHelper sees no move for them;
				// a true return tells it the data has already moved.
				RecyclerView.Adapter adapter = recyclerView.getAdapter();
				if(adapter==null)
					return false;
				// 只有同类型的项目才能互换顺序
				if(adapter instanceof Adapter && source.getItemViewType() == target.getItemViewType())
				{
					((Adapter)adapter).moveItem(source.getAdapterPosition(), target.getAdapterPosition());
					return true;
				}
				return false;
			}
			// Swipe flags are always zero, so no swipe completes and this stays empty.
			@Override
			public void onSwiped(ViewHolder viewHolder, int i) 
			{
				// 无需滑动
			}
		};
		return new ItemTouchHelper(callback);
	}
	/**
	 * 为垂直列表添加分割线条
	 * @param color 颜色
	 * @param height 高度
	 */
	public static ItemDecoration createVerticalDivider(final int color, final int height)
	{
		// The offset reserves `height` pixels above every item except adapter position 0, and
		// onDraw fills that gap below each visible child with the colour.
		ItemDecoration itemDecoration = new ItemDecoration()
		{
			private Paint mPaint = HBGBuilderUtils.getBuilder(new Paint()).setAntiAlias(false).setColor(color).build();
			@Override
			public void onDraw(Canvas c, RecyclerView parent, State state)
			{
				// A colour whose alpha byte is zero would be invisible, so drawing is skipped; the
				// offsets are still applied.
				if((mPaint.getColor() & 0xff000000) != 0)
				{
					int childCount = parent.getChildCount();
					int left = parent.getPaddingLeft();
					// Used as the upper clamp for the strips, so nothing is drawn into the top
					// padding.
					int maxLeft = parent.getPaddingTop();
					int right = parent.getWidth() - parent.getPaddingRight();
					int maxBottom = parent.getHeight() - parent.getPaddingBottom();
					// The last visible child gets no strip under it, since the gap belongs above
					// the next item.
					for(int idx=0;idx<childCount-1;++idx)
					{
						View child = parent.getChildAt(idx);
						int top = child.getBottom();
						int bottom = top + height;
						// Clamping keeps strips out of the padding: with height 600, bottom
						// padding 10 and divider height 4, a child ending at 588 draws 588 to 590,
						// while one ending at 592 draws nothing because top is not less than
						// bottom.
						top = (top < maxLeft ? maxLeft : top);
						bottom = (bottom > maxBottom ? maxBottom : bottom);
						if(top < bottom)
							c.drawRect(left, top, right, bottom, mPaint);
					}
				}
			}
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
			{
				// Adapter position 0 gets no offset, so the first item sits flush with the top and
				// each later item is pushed down by the divider height.
				if(((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition()!=0)
					outRect.set(0, height, 0, 0);
			}
		};
		return itemDecoration;
	}
	/**
	 * 为水平列表添加分割线条
	 * @param color 颜色
	 * @param width 宽度
	 */
	public static ItemDecoration createHorizontalDivider(final int color, final int width)
	{
		// Mirrors the vertical divider on the x axis: a gap of `width` pixels left of every item
		// but position 0, filled by a strip right of each visible child but the last.
		ItemDecoration itemDecoration = new ItemDecoration()
		{
			private Paint mPaint = HBGBuilderUtils.getBuilder(new Paint()).setAntiAlias(false).setColor(color).build();
			@Override
			public void onDraw(Canvas c, RecyclerView parent, State state)
			{
				if((mPaint.getColor() & 0xff000000) != 0)
				{
					int childCount = parent.getChildCount();
					int maxLeft = parent.getPaddingLeft();
					int top = parent.getPaddingTop();
					int maxRight = parent.getWidth() - parent.getPaddingRight();
					int bottom = parent.getHeight() - parent.getPaddingBottom();
					// Skips the final visible child and clamps each strip between maxLeft and
					// maxRight; strips run the full padded height.
					for(int i=0;i<childCount-1;++i)
					{
						View child = parent.getChildAt(i);
						int left = child.getRight();
						int right = left + width;
						left = (left < maxLeft ? maxLeft : left);
						right = (right > maxRight ? maxRight : right);
						if(left < right)
							c.drawRect(left, top, right, bottom, mPaint);
					}
				}
			}
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
			{
				// Only adapter position 0 keeps a zero left offset, as in the vertical divider.
				if(((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition()!=0)	
					outRect.set(width, 0, 0, 0);
			}
		};
		return itemDecoration;
	}
	/**
	 * 为视图添加网格线条
	 * @param color 颜色
	 * @param width 宽度
	 */
	public static ItemDecoration createGridDivider(final int color, final int width)
	{
		// Grid lines for a GridLayoutManager: getItemOffsets spreads a gap between cells, and
		// onDraw paints a line right of each cell outside the last column and below each cell
		// outside the last row. Each position is treated as one cell, so its column is position %
		// spanCount.
		ItemDecoration itemDecoration = new ItemDecoration()
		{
			Paint paint = HBGBuilderUtils.getBuilder(new Paint()).setAntiAlias(false).setColor(color).build();
			// Half the line width goes on each side of a shared edge; width 6 gives radius 3, so
			// two neighbours leave 6 pixels between them, while width 5 leaves 4.
			int radius = width >> 1;

			@Override
			public void onDraw(Canvas canvas, RecyclerView parent, State state)
			{
				// With no adapter, no items, a layout manager that is not a grid, a fully
				// transparent colour or a width of zero or less, nothing is drawn.
				int itemCount = 0;
				RecyclerView.Adapter adapter = parent.getAdapter();
				if(adapter != null)
					itemCount = adapter.getItemCount();
				if(itemCount == 0)
					return;

				int spanCount;
				LayoutManager layoutManager = parent.getLayoutManager();
				if(layoutManager instanceof GridLayoutManager)
					spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
				else
					return;

				if((paint.getColor() & 0xff000000) == 0 || width <= 0)
					return;

				int childCount = parent.getChildCount();
				int childSpanIndex, viewPosition;
				View child;
				boolean lastRow;// 是否为最后一行
				int maxBottom;
				int top, bottom, left, right;
				int lastColumn = spanCount - 1;
				for(int i = 0; i < childCount; ++i)
				{
					child = parent.getChildAt(i);
					lastRow = false;
					viewPosition = ((RecyclerView.LayoutParams)child.getLayoutParams()).getViewAdapterPosition();
					// The last row starts at ((2n - 1) / (2s)) * s with integer division: for 7
					// items in 3 columns that is 13 / 6 = 2, times 3 = 6, so only position 6 is in
					// the last row; for 6 items it is 11 / 6 = 1, times 3 = 3, so positions 3 to 5
					// are.
					if(viewPosition >= ((itemCount << 1) - 1) / (spanCount << 1) * spanCount )
						lastRow = true;
					childSpanIndex = viewPosition % spanCount;
					// The last column draws no right-hand line; other cells extend theirs down by
					// `width` unless in the last row, so it also covers the crossing with the line
					// below.
					if(childSpanIndex != lastColumn)
					{
						left = child.getRight();
						top = child.getTop();
						right = left + width;
						bottom = child.getBottom() + (lastRow ? 0 : width);
						canvas.drawRect(left, top, right, bottom, paint);
					}
					// Cells in the last row draw no bottom line; others draw one across their own
					// width, clamped so it does not enter the bottom padding.
					if(!lastRow)
					{
						maxBottom = parent.getHeight() - parent.getPaddingBottom();
						top = child.getBottom();
						bottom = top + width;
						bottom = (bottom > maxBottom ? maxBottom : bottom);
						if(bottom > top)
							canvas.drawRect(child.getLeft(), top, child.getRight(), bottom, paint);
					}
				}
			}
			
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
			{
				int spanCount, childSpanIndex, viewPosition, itemCount;
				LayoutManager layoutManager = parent.getLayoutManager();
				if(layoutManager instanceof GridLayoutManager)
				{
					RecyclerView.Adapter adapter = parent.getAdapter();
					if(adapter == null)
						return;
					itemCount = adapter.getItemCount();
					if(itemCount == 0)
						return;
					spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
				}
				else
					return;

				viewPosition = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
				childSpanIndex = viewPosition % spanCount;
				// Same last-row start as in onDraw: 6 for 7 items in 3 columns.
				int itemSpaceH = ((itemCount << 1) - 1) / (spanCount << 1) * spanCount ;
				// Offsets are left, top, right, bottom: with 3 columns, 7 items and radius 3,
				// position 4 gets 3 on all sides, position 0 gets 0, 0, 3, 3, and position 6 gets
				// 0, 3, 3, 0.
				outRect.set(childSpanIndex > 0 ? radius : 0, viewPosition >= spanCount ? radius : 0, childSpanIndex != spanCount - 1 ? radius : 0, viewPosition < itemSpaceH ? radius : 0);
			}
		};
		return itemDecoration;
	}


	/**
	 * 构造函数
	 */
	public HBGRecyclerView(Context context)
	{
		this(context, null);
	}

	/**
	 * 构造函数
	 */
	public HBGRecyclerView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * 构造函数
	 */
	public HBGRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * 构造函数
	 */
	public HBGRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr);

		// The attributes are resolved against defStyleAttr and defStyleRes; every lookup has to
		// finish before the array is recycled.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HBGRecyclerView, defStyleAttr, defStyleRes);
		// 提示文字
		setHintText(typedArray.getString(R.styleable.HBGRecyclerView_mHintText));
		// Without an XML size, the paint's current size is passed back in pixels, keeping the
		// field's default.
		setHintTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.HBGRecyclerView_mHintTextSize, mHintTextPaint.getTextSize()));
		// Only the default colour of the state list is used, so state-specific colours have no
		// effect; gray applies when the attribute is absent.
		setHintTextColor(typedArray.getColorStateList(R.styleable.HBGRecyclerView_mHintTextColor), Color.GRAY);
		// 内容区域的背景
		setContentBackground(typedArray.getDrawable(R.styleable.HBGRecyclerView_mContentBackground));
		// 分割线
		setDivider(typedArray.getInt(R.styleable.HBGRecyclerView_mDividerType, -1), typedArray.getColor(R.styleable.HBGRecyclerView_mDividerColor, 0), typedArray.getDimensionPixelSize(R.styleable.HBGRecyclerView_mDividerWidth, 0));
		// Recycled only after the divider attributes are read; with their defaults of type -1,
		// colour 0 and size 0, setDivider adds nothing.
		typedArray.recycle();

		// 内容改变时候，重新计算内容区大小
		addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// Bounds are in the view's own coordinates: a 400 by 300 view with padding 10 on
				// every side gives 10, 10, 390, 290.
				if(mContentBackground != null)
					mContentBackground.setBounds(getPaddingLeft() + 0, getPaddingTop() + 0, right - left - getPaddingRight() + 0, bottom - top - getPaddingBottom() + 0);
			}
		});
		// A linear layout is set as the default when none was declared; callers may replace it.
		if(getLayoutManager() == null)
			setLayoutManager(new LinearLayoutManager(context));
	}

	@Override
	public boolean getCatchChildTouch()
	{
		// Consulted by onInterceptTouchEvent on every event.
		return mCatchInterceptTouch;
	}

	@Override
	public void setCatchChildTouch(boolean flag)
	{
		mCatchInterceptTouch = flag;
	}

	/**
	 * 设置 提示字符串
	 */
	public void setHintText(String hintText)
	{
		// The test compares references, so an equal string held in another object still counts as
		// a change; null is stored as the empty string so measureText and drawText in dispatchDraw
		// never get null.
		if(mHintText != hintText)
		{
			mHintText = (hintText == null ? "" : hintText);
			invalidate();
		}
	}

	/**
	 * 设置 提示字符串尺寸
	 */
	public void setHintTextSize(int unit, float size)
	{
		// The unit and size go through HBGConvertUtils.getPx and the result is set on the paint in
		// pixels; a redraw happens only while the hint is showing.
		float pxSize = HBGConvertUtils.getPx(unit, size);
		mHintTextPaint.setTextSize(pxSize);
		if(mHintTextVisibility)
			invalidate();
	}

	/**
	 * 设置 提示字符串颜色
	 */
	public void setHintTextColor(int hintTextColor)
	{
		mHintTextPaint.setColor(hintTextColor);
		if(mHintTextVisibility)
			invalidate();
	}

	/**
	 * 设置 提示字符串颜色
	 */
	public void setHintTextColor(ColorStateList list, int defaultColor)
	{
		// Collapses a state list to its default colour; a null list falls back to the given
		// colour.
		if(list != null)
			setHintTextColor(list.getDefaultColor());
		else
			setHintTextColor(defaultColor);
	}

	/**
	 * 设置 文字可见性
	 */
	protected void setHintTextVisibility(boolean visibility)
	{
		// Redraws only on an actual change; the adapter observer calls this with itemCount <= 0.
		if(mHintTextVisibility != visibility)
		{
			mHintTextVisibility = visibility;
			invalidate();
		}
	}

	/**
	 * 获取、设置内容区域的背景
	 */
	public void setContentBackground(Drawable background)
	{
		if(mContentBackground != background)
		{
			// Before the first layout width and height are 0, giving bounds such as 10, 10, -10,
			// -10 for padding 10; the layout listener sets the real bounds afterwards.
			int newWidth = getWidth();
			int newHeight = getHeight();
			mContentBackground = background;
			if(background != null)
				mContentBackground.setBounds(getPaddingLeft(), getPaddingTop(), newWidth - getPaddingRight(), newHeight - getPaddingBottom());
			invalidate();
		}
	}

	/**
	 * 获取、设置内容区域的背景
	 */
	public Drawable getContentBackground()
	{
		return mContentBackground;
	}

	/**
	 * 绘制 实现
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		getPaddingRight();

		// Painted first, so it lies under what RecyclerView.onDraw paints, such as item
		// decorations' onDraw, and under the children drawn later in dispatchDraw.
		if(mContentBackground != null)
		{
			mContentBackground.draw(canvas);
 		}

		super.onDraw(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		// A hidden view or a set catch flag takes the whole gesture: later events go to this
		// view's onTouchEvent and children see none of them.
		if(getCatchChildTouch() || getVisibility() != VISIBLE)
			return true;
		else
			return super.onInterceptTouchEvent(e);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		// Drawn after super.dispatchDraw, so the hint sits above the children.
		if(mHintTextVisibility)
		{
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			float textWidth = mHintTextPaint.measureText(mHintText);
			// Centred by halving: a 600 px wide view with 200 px of text starts at x 200, and with
			// height 400 and ascent -20 the baseline is (400 + 20) >> 1 = 210.
			canvas.drawText(mHintText, (int) (viewWidth - textWidth) >> 1, (int) (viewHeight - mHintTextPaint.ascent()) >> 1, mHintTextPaint);
		}
	}

	/**
	 * 设置列表分割线
	 * @param dividerType 分割线类型：
	 *  -1: 不显示分割线；
	 *   0: 垂直列表分割线；
	 *   1: 水平列表分割线；
	 *   2: 网格分割线；
	 * @param dividerColor 分割线颜色
	 * @param dividerSize 分割线尺寸
	 */
	protected void setDivider(int dividerType, int dividerColor, int dividerSize)
	{
		// 不显示、无效尺寸
		if(dividerSize <= 0 || dividerType == -1)
			return;

		// Types other than 0, 1 and 2 leave this null and nothing is added; each successful call
		// appends another decoration, and earlier ones stay in place.
		ItemDecoration itemDecoration = null;
		switch(dividerType)
		{
			case 0:// 垂直列表分割线
				itemDecoration = createVerticalDivider(dividerColor, dividerSize);
				break;

			case 1:// 水平列表分割线
				itemDecoration = createHorizontalDivider(dividerColor, dividerSize);
				break;

			case 2:// 网格分割线
				itemDecoration = createGridDivider(dividerColor, dividerSize);
				break;
		}
		// 添加分割线
		if(itemDecoration != null)
			addItemDecoration(itemDecoration);
	}

	/**
	 * 设置配置器，能够自动设置列表视图的、当前子项已经改变的效果
	 */
	@Override
	public void setAdapter(RecyclerView.Adapter adapter)
	{
		// In the layout editor the adapter is dropped, so previews show an empty list with the
		// hint.
		if(isInEditMode())
			adapter = null;
		RecyclerView.Adapter oldAdapter = getAdapter();
		// Detaches the observer from the outgoing adapter so its later changes no longer touch
		// this view's hint.
		if(oldAdapter != adapter && oldAdapter != null)
			oldAdapter.unregisterAdapterDataObserver(mAdapterObserver);
		super.setAdapter(adapter);
		// The adapter is read back from RecyclerView, and the observer is registered only when it
		// really changed, so setting one adapter twice does not register it twice.
		RecyclerView.Adapter newAdapter = getAdapter();
		if(oldAdapter != newAdapter && newAdapter != null)
			newAdapter.registerAdapterDataObserver(mAdapterObserver);
		// Syncs the hint with the new item count at once, since no notification may arrive; a null
		// adapter counts as zero items and shows the hint.
		mAdapterObserver.onChanged();
	}
	/**
	 * One observer for the view: setAdapter moves it from the old adapter to the new one.
	 */
	private RecyclerView.AdapterDataObserver	mAdapterObserver = new RecyclerView.AdapterDataObserver()
	{// 监听数据源的改变
		
		// notifyDataSetChanged (as sent by setItems) and item insertions or removals refresh the
		// hint. Other range notifications leave it as it was.
		@Override
		public void onChanged()
		{
			// 数据项为空的时候，显示默认文字
			int itemCount = getAdapter() != null ? getAdapter().getItemCount() : 0;
			// Zero or fewer items show the hint; any item hides it.
			setHintTextVisibility(itemCount <= 0);
		};
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			onChanged();
		}
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount)
		{
			onChanged();
		}
	};


	/**
	 * 列表适配器
	 * @param <Item> 项目元素的类型
	 */
	public static abstract class Adapter<Item> extends RecyclerView.Adapter
	{
		// 项目列表
		private List<Item> mItems = new ArrayList<Item>();
		/**
		 * Set by onAttachedToRecyclerView and cleared on detach, so it is null while the adapter
		 * is attached to no view.
		 */
		private RecyclerView mParentView	= null;

		public Adapter()
		{
			super();
		}
		/**
		 * Copies the given items through setItems, which also sends notifyDataSetChanged.
		 */
		public Adapter(List<Item> items)
		{
			this();
			setItems(items);
		}
		/**
		 * 获取、设置视图项目列表
		 */
		public List<Item> getItems()
		{
			return mItems;
		}
		/**
		 * 设置视图项目列表
		 */
		@SuppressWarnings("unchecked")
		public void setItems(Item... items)
		{
			// A null array becomes a null list, which setItems turns into an empty list;
			// Arrays.asList wraps the array, and the List overload then copies it.
			setItems(items != null ? Arrays.asList(items) : null);
		}
		public void setItems(List<Item> items)
		{
			// The copy is made before clearing, so passing getItems() itself does not end up empty
			// after mItems.clear().
			if(items == null)
				items = new ArrayList<>();
			else
				items = new ArrayList<>(items);
			// mItems is refilled rather than replaced, so a list obtained earlier from getItems
			// stays the live list.
			mItems.clear();
			mItems.addAll(items);
			notifyDataSetChanged();
		}

		/**
		 * 获取关联的父类视图
		 */
		public RecyclerView getParentView()
		{
			return mParentView;
		}
		/**
		 * 获取指定项的位置
		 * @param item 项目元素
		 * @return 位置，-1 表示不存在
		 */
		public int getPosition(Item item)
		{
			// indexOf matches by equals, so the first equal item wins; -1 if none.
			return mItems.indexOf(item);
		}
		/**
		 * 获取指定位置的项目元素
		 * @param pos 项目位置
		 * @return 项目元素，null 表示 pos 错误
		 */
		public Item getItem(int pos)
		{
			// Out-of-range positions return null instead of throwing, so a null result can also
			// mean a stored null item.
			if(pos < 0 || pos >= mItems.size())
				return null;
			return mItems.get(pos);
		}
		/**
		 * 获取项目的数量
		 */
		@Override
		public int getItemCount()
		{
			return mItems.size();
		}


		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView)
		{
			mParentView = recyclerView;
		}
		@Override
		public void onDetachedFromRecyclerView(RecyclerView recyclerView)
		{
			mParentView = null;
		}


		/**
		 * 更新项
		 * @param position 要更新项的位置
		 * @param item 更新项中填入的数据对象
		 * @return 成功还是失败
		 */
		public boolean updateItem(int position, Item item)
		{
			// Bounds-checked like getItem; a false return means nothing changed and no
			// notification was sent.
			if(position<0 || position>=mItems.size())
				return false;
			mItems.set(position, item);
			notifyItemChanged(position);
			return true;
		}
		/**
		 * 移动元素位置，需要由 ItemTouch 调用
		 * @param from 源位置
		 * @param to 目标位置
		 */
		public void moveItem(int from, int to)
		{
			moveItem(from, to, true);
		}
		/**
		 * 移动元素位置，需要由 ItemTouch 调用
		 * @param from 源位置
		 * @param to 目标位置
		 * @param smoothPlay 流畅移动还是整列表刷新
		 */
		public void moveItem(int from, int to, boolean smoothPlay)
		{
			// Only `from` is checked; `to` indexes the list after the removal, so for 5 items
			// valid targets are 0 to 4, and any other value makes ArrayList.add throw
			// IndexOutOfBoundsException after the item is already removed.
			if(from < 0 || from >= mItems.size())
				return;
			Item item  = mItems.remove(from);
			mItems.add(to, item);
			if(smoothPlay)
				notifyItemMoved(from, to);
			else
				notifyDataSetChanged();
		}
		/**
		 * 根据项目的位置删除视图项
		 * @param position 视图项目的位置
		 * @param smoothPlay true：流畅播放移出动画；false：整列表刷新
		 */
		public void removeItem(int position, boolean smoothPlay)
		{
			// Positions outside the list are ignored, with no notification.
			if(position >= 0 && position < mItems.size())
			{
				mItems.remove(position);
				if(smoothPlay)
					notifyItemRemoved(position);
				else
					notifyDataSetChanged();
			}
		}
		/**
		 * 在末尾添加一项
		 * @param smoothPlay true：流畅播放添加动画：false：整列表刷新
		 */
		public void insertItem(Item newItem, boolean smoothPlay)
		{
			// getItems returns mItems itself, so the item is appended to the live list and its
			// position is size - 1 after the add.
			getItems().add(newItem);
			if(smoothPlay)
    			notifyItemInserted(getItems().size() - 1); // 最后一个
			else
				notifyDataSetChanged();
		}
		/**
		 * 添加一项
		 * @param position 要添加项的位置
		 * @param newItem 新增的项
		 * @param smoothPlay true：流畅播放添加动画：false：整列表刷新
		 */
		public void insertItem(int position, Item newItem, boolean smoothPlay)
		{
    		// The position is not checked; ArrayList.add throws for a value below 0 or above the
    		// current size.
    		mItems.add(position, newItem);
			if(smoothPlay)
    			notifyItemInserted(position);
			else
				notifyDataSetChanged();
		}
		/**
		 * 清空视图项目列表
		 */
		public void clearItems()
		{
			// The cast selects the List overload; a bare null would be ambiguous between it and
			// the varargs form.
			setItems((List<Item>)null);
		}
	}


	/**
	 * 支持滚动的装饰项
	 */
	public static class CanScrollItemDecoration extends ItemDecoration
	{
		/**
		 * Edge on which the arrow strip appears, passed to the constructor.
		 */
		public static final int ORIENTATION_LEFT	= 0;
		public static final int ORIENTATION_TOP		= 1;
		public static final int ORIENTATION_RIGHT	= 2;
		public static final int ORIENTATION_BOTTOM	= 3;
		@IntDef({ORIENTATION_LEFT, ORIENTATION_RIGHT, ORIENTATION_TOP, ORIENTATION_BOTTOM})
		@Retention(RetentionPolicy.SOURCE)
		public @interface Orientation{}

		/**
		 * -1 matches none of the four constants, so the first setOrientation call always builds
		 * the arrow; any other unknown value leaves mArrowPath null, and onDrawOver then draws
		 * nothing because its switch matches no case.
		 */
		private int mOrientation = -1;
		/**
		 * Arrow box as width then height in pixels: 10 dp by 30 dp for left and right, 30 dp by 10
		 * dp for top and bottom.
		 */
		private int[] mArrowSize = new int[2];
		/**
		 * Space around the arrow inside the strip; the 15 dp side faces the content, making the
		 * strip 30 dp deep along its axis.
		 */
		private Rect mArrowPadding = new Rect();
		private Path mArrowPath;
		private Paint mArrowPaint;
		/**
		 * Replaced by a gradient for each of the four orientations.
		 */
		private Drawable mBackground = new ColorDrawable(0x88000000);
		private Paint mBackgroundPaint = new Paint();

		@SuppressWarnings("ResultOfAllocationIgnored")
		public CanScrollItemDecoration(int orientation)
		{
			super();
			mBackgroundPaint.setColor(0x66000000);
			mArrowPaint = new Paint();
			mArrowPaint .setColor(0xffffffff);
			mArrowPaint .setStyle(Paint.Style.STROKE);
			mArrowPaint .setAntiAlias(true);
			// White 3 dp stroke for the open chevron path.
			mArrowPaint .setStrokeWidth(HBGConvertUtils.getPxByDp(3));
			setOrientation(orientation);
		}

		@SuppressWarnings("SuspiciousNameCombination")
		protected void setOrientation(int orientation)
		{
			if(mOrientation != orientation)
			{
				// One dp in pixels, used to scale every arrow size and padding.
				int dp = HBGConvertUtils.getPxByDp(1);
				mOrientation = orientation;
				switch(mOrientation)
				{
					case ORIENTATION_LEFT:
						mArrowSize[0] = dp * 10;
						mArrowSize[1] = dp * 30;
						mArrowPadding.set(dp * 5, 0, dp * 15, 0);
						// The path goes from 0, 0 to -10 dp, 15 dp and on to 0, 30 dp; the offset
						// then shifts it right by 10 dp to 10, 0 then 0, 15 then 10, 30, a chevron
						// pointing left inside its box.
						mArrowPath = new Path();
						mArrowPath.lineTo(-mArrowSize[0], mArrowSize[1] >> 1);
						mArrowPath.lineTo(0, mArrowSize[1]);
						mArrowPath.offset(mArrowSize[0], 0);
						//设置渐变模式
						GradientDrawable gradientDrawable = new GradientDrawable();
						// The first colour sits at the start of the gradient, which for RIGHT_LEFT
						// is the right side, so the strip fades out toward the content and is
						// darkest at the left edge.
						gradientDrawable.setColors(new int[]{Color.TRANSPARENT, 0x66000000, 0x66000000, 0x66000000});
						gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
						mBackground = gradientDrawable;
						break;

					case ORIENTATION_RIGHT:
						mArrowSize[0] = dp * 10;
						mArrowSize[1] = dp * 30;
						mArrowPadding.set(dp * 15, 0, dp * 5, 0);
						mArrowPath = new Path();
						// No offset needed: 0, 0 then 10 dp, 15 dp then 0, 30 dp already fit the
						// box and point right.
						mArrowPath.lineTo(mArrowSize[0], mArrowSize[1] >> 1);
						mArrowPath.lineTo(0, mArrowSize[1]);
						//设置渐变模式
						gradientDrawable = new GradientDrawable();
						gradientDrawable.setColors(new int[]{Color.TRANSPARENT, 0x66000000, 0x66000000, 0x66000000});
						gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
						mBackground = gradientDrawable;
						break;

					case ORIENTATION_TOP:
						mArrowSize[0] = dp * 30;
						mArrowSize[1] = dp * 10;
						mArrowPadding.set(0, dp * 5, 0, dp * 15);
						mArrowPath = new Path();
						// Points 0, 0 then 15 dp, -10 dp then 30 dp, 0, shifted down by 10 dp to
						// 0, 10 then 15, 0 then 30, 10: pointing up.
						mArrowPath.lineTo(mArrowSize[0] >> 1, -mArrowSize[1]);
						mArrowPath.lineTo(mArrowSize[0], 0);
						mArrowPath.offset(0, mArrowSize[1]);
						//设置渐变模式
						gradientDrawable = new GradientDrawable();
						gradientDrawable.setColors(new int[]{Color.TRANSPARENT, 0x66000000, 0x66000000, 0x66000000});
						gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
						mBackground = gradientDrawable;
						break;

					case ORIENTATION_BOTTOM:
						mArrowSize[0] = dp * 30;
						mArrowSize[1] = dp * 10;
						mArrowPadding.set(0, dp * 15, 0, dp * 5);
						mArrowPath = new Path();
						// Points 0, 0 then 15 dp, 10 dp then 30 dp, 0 already fit the box and
						// point down.
						mArrowPath.lineTo(mArrowSize[0] >> 1, mArrowSize[1]);
						mArrowPath.lineTo(mArrowSize[0], 0);
						//设置渐变模式
						gradientDrawable = new GradientDrawable();
						gradientDrawable.setColors(new int[]{Color.TRANSPARENT, 0x66000000, 0x66000000, 0x66000000});
						gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
						mBackground = gradientDrawable;
						break;
				}
			}
		}
		/**
		 * Runs after the children are drawn, so the strip overlays the items; it needs an adapter
		 * and a LinearLayoutManager, grids included, and uses the full canvas size rather than the
		 * padded area.
		 */
		@Override
		public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
		{
			RecyclerView.Adapter adapter = parent.getAdapter();
			if(adapter==null)
				return;
			LayoutManager layoutManager = parent.getLayoutManager();
			if(layoutManager instanceof LinearLayoutManager)
			{
				int height = canvas.getHeight();
				int width = canvas.getWidth();
				switch (mOrientation)
				{
					case ORIENTATION_LEFT:
						// 已经到了开头
						int lastChildVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
						// The strip appears only when the first visible position is above 0,
						// meaning items lie before the viewport; 0 and NO_POSITION (-1) both hide
						// it.
						if(lastChildVisiblePos <= 0)
							break;

						// Strip width is the arrow plus both paddings, 10 + 5 + 15 = 30 dp on the
						// left edge; the arrow sits 5 dp from the edge, centred vertically.
						int viewWidth = mArrowSize[0] + mArrowPadding.left + mArrowPadding.right;
						mBackground.setBounds(0, 0, viewWidth, height);
						mBackground.draw(canvas);
						canvas.save();
						canvas.translate(mArrowPadding.left, (height - mArrowSize[1])  >> 1);
						canvas.drawPath(mArrowPath, mArrowPaint);
						canvas.restore();
						break;

					case ORIENTATION_RIGHT:
						// 已经到了末尾
						int itemCount = adapter.getItemCount();
						lastChildVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
						// Hidden when the final item is the last visible one: 10 items with
						// position 9 visible give 10 == 9 + 1.
						if(itemCount == lastChildVisiblePos + 1)
							break;

						viewWidth = mArrowSize[0] + mArrowPadding.left + mArrowPadding.right;
						mBackground.setBounds(width - viewWidth, 0, width, height);
						mBackground.draw(canvas);
						canvas.save();
                        // The arrow's left edge sits at width minus 10 dp minus 5 dp, so it ends 5
                        // dp from the right edge.
                        canvas.translate(width - mArrowSize[0] - mArrowPadding.right, (height - mArrowSize[1]) >> 1);
						canvas.drawPath(mArrowPath, mArrowPaint);
						canvas.restore();
						break;

					case ORIENTATION_TOP:
						// 已经到了开头
						lastChildVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
						if(lastChildVisiblePos <= 0)
							break;

						int viewHeight = mArrowSize[1] + mArrowPadding.top + mArrowPadding.bottom;
						mBackground.setBounds(0, 0, width, viewHeight);
						mBackground.draw(canvas);
						canvas.save();
                        // Subtraction binds tighter than the shift, so this is (width - arrow
                        // width) >> 1: a 1080 px canvas and a 90 px arrow put the arrow at 495.
                        canvas.translate(width - mArrowSize[0]>> 1, mArrowPadding.top);
						canvas.drawPath(mArrowPath, mArrowPaint);
						canvas.restore();
						break;

					case ORIENTATION_BOTTOM:
						// 已经到了末尾
						itemCount = adapter.getItemCount();
						lastChildVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
						if(itemCount == lastChildVisiblePos + 1)
							break;

						viewHeight = mArrowSize[1] + mArrowPadding.top + mArrowPadding.bottom;
						mBackground.setBounds(0, height - viewHeight, width, height);
						mBackground.draw(canvas);
						canvas.save();
                        // Same horizontal centring; vertically the arrow box ends
                        // mArrowPadding.bottom, 5 dp, above the bottom edge.
                        canvas.translate(width - mArrowSize[0] >> 1, height - mArrowSize[1] - mArrowPadding.bottom);
						canvas.drawPath(mArrowPath, mArrowPaint);
						canvas.restore();
						break;
				}
			}
		}
	}
}
