/**
 * A loader; only its type is used so far.
 */
public class Loader {

}
