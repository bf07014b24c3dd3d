package functions;

/**
 * A task or value source run later, with no arguments and no checked exceptions.
 */
public interface Thunk {
    Object call();
}
