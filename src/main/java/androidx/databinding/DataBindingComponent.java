package androidx.databinding;

/**
 * The component the Android build generates for an app's data binding. This app's layouts use no
 * binding adapter that needs an instance, so it has no members.
 */
public interface DataBindingComponent {
}
