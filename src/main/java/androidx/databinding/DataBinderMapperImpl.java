/*
 * Registers the app's generated mapper on the merged mapper, so bindings for the app's layouts
 * resolve through it.
 */
package androidx.databinding;

/** The mapper DataBindingUtil loads: the app's own mapper (which adds the data binding adapters' one). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ralrobex.master.DataBinderMapperImpl());
    }
}
