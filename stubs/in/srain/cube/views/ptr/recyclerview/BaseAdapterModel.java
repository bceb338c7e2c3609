// Stand-in for the base of a list item's data in this fork of ultra-ptr's recycler-view support
// (in.srain.cube.views.ptr.recyclerview), which no registry serves; the in-tree adapters bound their
// item type by it.
package in.srain.cube.views.ptr.recyclerview;

public class BaseAdapterModel {
}
