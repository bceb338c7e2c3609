/*
 * Base holder for data rows: subclasses build or receive a row view, get their model and index
 * through setData, and look up child views with getView.
 */
package in.srain.cube.views.ptr.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel>
        extends RecyclerView.ViewHolder {

    /**
     * 初始化并得到view
     * 
     * @param context
     * @param resID
     */
    public RecyclerViewAdapterItem(Context context, int resID) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are
        // ignored.
        super(LayoutInflater.from(context).inflate(resID, null));
    }
    
    public RecyclerViewAdapterItem(View itemView) {
        super(itemView);
    }
    
    public abstract void setData(T info, int physicsPosition);
    
    /**
     * 按id查找子view
     * 
     * @param id
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <K extends View> K getView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails where the result is used.
        return (K) itemView.findViewById(id);
    }
}
