/**
 * Base of records kept in a preference or settings store.
 */
public class Storable {

}
