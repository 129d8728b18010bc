package d.a.b;

/**
 * Stand-in for the JSON library's checked exception.
 */
public class c_2 extends Exception {

    public c_2(Throwable cause) {
        super(cause);
    }
}
