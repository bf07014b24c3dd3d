package h2;

/**
 * A screen that a presenter drives.
 */
public interface BaseView {
}
