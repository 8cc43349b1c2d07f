/*
 * A ViewModel that carries no state and adds no behaviour.
 */
package app.home;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
