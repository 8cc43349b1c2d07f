/*
 * Stores a Boolean-returning callback that callers invoke to ask whether a feature is enabled.
 */
package app.home;

import kotlin.jvm.functions.Function0;

public final class FeatureSwitch {

    public final Function0<Boolean> isEnable;

    public FeatureSwitch(int id, FeatureSwitch father, Function0<Boolean> isEnable) {
        this.isEnable = isEnable;
    }
}
