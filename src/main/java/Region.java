/**
 * A map region.
 */
public class Region {

}
