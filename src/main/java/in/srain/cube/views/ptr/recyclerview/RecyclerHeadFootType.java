/*
 * Holds the view-type ids that the adapters use to tell normal, header and footer rows apart.
 */
package in.srain.cube.views.ptr.recyclerview;

public class RecyclerHeadFootType {

    // 默认类型
    public static final int TYPE_RECYCLER_NORMAL = 100;

    // 标题行类型
    public static final int TYPE_RECYCLER_HEADER = 101;

    // 底部行类型
    public static final int TYPE_RECYCLER_FOOTER = 102;
}
