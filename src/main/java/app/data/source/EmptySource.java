/*
 * Empty placeholder type with only a no-argument constructor and no state.
 */
package app.data.source;

public class EmptySource {

    public EmptySource() {
    }
}
