/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package app.hilt.component;

public interface GeneratedComponent {
}
