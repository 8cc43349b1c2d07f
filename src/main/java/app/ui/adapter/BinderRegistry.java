/*
 * Takes binders for T and returns a LinkerRegistry that callers must use.
 */
package app.ui.adapter;

import androidx.annotation.CheckResult;

public interface BinderRegistry<T> {
    @CheckResult
    LinkerRegistry<T> withBinders(InflatingItemBinder<T, ?>... inflatingItemBinders);
}
