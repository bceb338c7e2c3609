/*
 * Builds on the header and footer adapter with a list of model items. It reports the list size as
 * the data count, binds each row by passing its item and index to a RecyclerViewAdapterItem, and
 * treats every row as the normal type. The insert and addAll methods change the list under a lock,
 * then notify through the base insert, which adds the header offset. Rows bound past a rising
 * position mark can play a load animation once.
 */
package in.srain.cube.views.ptr.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel>
		extends BaseRecyclerViewAdapter {

	/**
	 * 提示数据源更改
	 */
	private OnDataSourceListener mOnDataSourceListener;

	/** 安全处理结果集 */
	private byte[] mLockTag = new byte[0];

	/** 默认显示动画的起始位置 */
	private int mShowAnimationLastPosition = 5;

	/** 结果集 */
	private List<T> mDataSource;

	protected Context mContext;

	private Animation mAnimation;

	/**
	 * Starts with an empty list so that insert and addAll work at once.
	 */
	public CommonRecyclerViewAdapter(Context context) {
		mContext = context;
		mDataSource = new ArrayList<T>();
	}

	public CommonRecyclerViewAdapter(Context context, List<T> dataSource) {
		mContext = context;
		// Keeps the caller's list itself; the methods that change the list need it to be non-null.
		mDataSource = dataSource;
	}

	/**
	 * 更新数据源
	 * @param dataSource
	 */
	public void updateData(List<T> dataSource) {
		mDataSource = dataSource;
		notifyDataSetChanged();
	}

	/**
	 * 数据源更改监听
	 * @param listener
     */
	public void setOnDataSourceListener(OnDataSourceListener listener) {
		mOnDataSourceListener = listener;
	}

	@Override
	public int getAdapterItemCount() {
		return (null != mDataSource && mDataSource.size() > 0) ? mDataSource.size() : 0;
	}

	@Override
	public int getAdapterItemType(int position) {
		return RecyclerHeadFootType.TYPE_RECYCLER_NORMAL;
	}

	@Override
	public void onBindItemHolder(RecyclerView.ViewHolder holder, int pos) {
		// Holders must come from initAdapterItem, or this cast fails.
		RecyclerViewAdapterItem adapterItem = (RecyclerViewAdapterItem) holder;
		adapterItem.setData(mDataSource.get(pos), pos);
		setAnimation(adapterItem.itemView, pos);
	}

	@Override
	public void onBindFooterHolder(RecyclerView.ViewHolder holder, int pos) {
		// The footer passes its adapter position, so it too can raise the animation mark.
		setAnimation(holder.itemView, pos);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(int viewType) {
		return initAdapterItem(viewType);
	}

	/** 初始化子项item */
	public abstract RecyclerViewAdapterItem initAdapterItem(int viewType);

	/** 插入新的结果集元素 */
	public void insert(T info) {
		// Locks on a private object, which orders these methods against each other only.
		synchronized (mLockTag) {
			mDataSource.add(info);
			// 新元素位于末尾
			int lastIndex = mDataSource.size() - 1;
			insert(lastIndex);
		}
	}

	/** 插入新的结果集元素 */
	public void insert(T info, final int position) {
		synchronized (mLockTag) {
			// Later items shift up by one; under the List contract, a position past the size
			// throws.
			mDataSource.add(position, info);
			insert(position);
		}
	}

	/**
	 * 添加list至现有结果集中
	 * @param collection 待添加的数据
	 */
	public void addAll(Collection<? extends T> collection) {
		synchronized (mLockTag) {
			// With 3 items and 2 added, the range starts at index 3 (position 4 with a header)
			// with a count of 2.
			int lastIndex = mDataSource.size();
			mDataSource.addAll(lastIndex, collection);
			insert(lastIndex, collection.size());
		}
	}

	/** 清楚结果集信息 */
	public void clear() {
		// A full change is notified so header and footer positions stay correct.
		mDataSource.clear();
		notifyDataSetChanged();
	}

	/**
	 * 子项添加动画
	 * 
	 * @param view
	 * @param position
	 */
	public void setAnimation(View view, int position) {
		// Only rows above the mark animate, and each one raises the mark. From the default of 5,
		// rows 0 to 5 never animate, and a row bound again at or below the mark does not replay.
		if (mAnimation != null && position > mShowAnimationLastPosition) {
			if (view != null) {
				view.startAnimation(mAnimation);
			}
			mShowAnimationLastPosition = position;
		}
	}
	
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (mAnimation != null && holder.itemView != null) {
			// Stops any running load animation on a row that leaves the window.
			holder.itemView.clearAnimation();
		}
	}

	/**
	 * 设置动画起始位置
	 * 
	 * @param position
	 */
	public void setShowAnimationLastPosition(int position) {
		// A value of -1 makes animation start from the first row.
		mShowAnimationLastPosition = position;
	}

	/**
	 * 子项添加动画
	 * 
	 * @param animation
	 */
	public void setItemLoadAnimation(Animation animation) {
		mAnimation = animation;
	}

	/**
	 * 子项添加动画
	 * 
	 * @param resId
	 */
	public void setItemLoadAnimation(int resId) {
		mAnimation = AnimationUtils.loadAnimation(mContext, resId);
	}

	public interface OnDataSourceListener{
		void checkIsEmpty();
	}
}
