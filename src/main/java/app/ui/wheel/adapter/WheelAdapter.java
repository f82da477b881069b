package app.ui.wheel.adapter;

/**
 * Items shown by a WheelView. A Java interface, so Kotlin callers read the count as a property
 * ({@code adapter.itemCount}) while adapters override {@code getItemCount()}.
 */
public interface WheelAdapter<T> {

    int getItemCount();

    T getItem(int index);

    /**
     * A disabled item is still shown and can be selected; the wheel draws it faded and reports it
     * through WheelView.getCurrentEnabled().
     */
    boolean isEnabled(int index);
}
