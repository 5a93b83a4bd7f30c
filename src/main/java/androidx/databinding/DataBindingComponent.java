package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler would generate. It is empty: no
 * layout here uses an instance binding adapter.
 */
public interface DataBindingComponent {
}
